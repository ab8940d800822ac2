/*
 * Wraps the registration response: Gson maps the top-level message, status and result keys onto
 * these fields, with result parsed as the SuccessRegister Result in this package, not the user
 * type Result.
 */
package com.chat.loha.ui.models.Apis.UserTypeApi.SuccessRegister;

import com.google.gson.annotations.SerializedName;

public class Register {

    @SerializedName("message")
    private String mMessage;
    @SerializedName("result")
    private Result mResult;
    @SerializedName("status")
    private Boolean mStatus;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Result getResult() {
        return mResult;
    }

    public void setResult(Result result) {
        mResult = result;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

}
