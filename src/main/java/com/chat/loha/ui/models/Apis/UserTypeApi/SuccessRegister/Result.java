/*
 * Carries the registered user's details from the result object of a registration response, filled
 * by Gson from the snake_case keys named in each annotation. Keys missing from the JSON leave
 * their fields null, and ids and types stay as strings.
 */
package com.chat.loha.ui.models.Apis.UserTypeApi.SuccessRegister;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("email")
    private String mEmail;
    @SerializedName("full_name")
    private String mFullName;
    @SerializedName("mobile")
    private String mMobile;
    /**
     * The type is this same class, so a result object nested inside this one is parsed with the
     * same field mapping, to whatever depth the JSON has; it is null when the key is absent.
     */
    @SerializedName("result")
    private Result mResult;
    /**
     * Boxed Boolean, so it is null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("user_status")
    private String mUserStatus;
    @SerializedName("user_type")
    private String mUserType;
    @SerializedName("user_type_name")
    private String mUserTypeName;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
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

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserStatus() {
        return mUserStatus;
    }

    public void setUserStatus(String userStatus) {
        mUserStatus = userStatus;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        mUserType = userType;
    }

    public String getUserTypeName() {
        return mUserTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        mUserTypeName = userTypeName;
    }

}
