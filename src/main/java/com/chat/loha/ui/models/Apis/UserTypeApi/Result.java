/*
 * Holds one user type entry, an id and a display name, which Gson fills from the JSON keys
 * user_type_id and user_type_name; Usertype carries a list of these.
 */
package com.chat.loha.ui.models.Apis.UserTypeApi;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("user_type_id")
    private String mUserTypeId;
    @SerializedName("user_type_name")
    private String mUserTypeName;

    public String getUserTypeId() {
        return mUserTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        mUserTypeId = userTypeId;
    }

    public String getUserTypeName() {
        return mUserTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        mUserTypeName = userTypeName;
    }

}
