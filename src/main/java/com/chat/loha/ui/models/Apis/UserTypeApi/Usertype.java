/*
 * Top-level user type list response: Gson fills mResult with one Result per element of the JSON
 * result array and mStatus from status; either stays null if its key is absent.
 */
package com.chat.loha.ui.models.Apis.UserTypeApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Usertype {

    @SerializedName("result")
    private List<Result> mResult;
    @SerializedName("status")
    private Boolean mStatus;

    public List<Result> getResult() {
        return mResult;
    }

    public void setResult(List<Result> result) {
        mResult = result;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

}
