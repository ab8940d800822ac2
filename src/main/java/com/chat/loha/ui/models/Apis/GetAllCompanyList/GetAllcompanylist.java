/*
 * Holds a response made of a boolean status and a list of Result entries, filled by Gson from the
 * "status" and "result" keys and passed between Android components by writing both fields to a
 * Parcel and reading them back.
 */
package com.chat.loha.ui.models.Apis.GetAllCompanyList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllcompanylist implements Parcelable {
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("result")
    private List<Result> mResult;

    protected GetAllcompanylist(Parcel in) {
        // The fields must be read in the same order that writeToParcel writes them, status first
        // and then the list.
        mStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Result.CREATOR rebuilds each list entry. A null list written by writeTypedList comes
        // back as null.
        mResult = in.createTypedArrayList(Result.CREATOR);
    }

    public static final Creator<GetAllcompanylist> CREATOR = new Creator<GetAllcompanylist>() {
        @Override
        public GetAllcompanylist createFromParcel(Parcel in) {
            return new GetAllcompanylist(in);
        }

        @Override
        public GetAllcompanylist[] newArray(int size) {
            return new GetAllcompanylist[size];
        }
    };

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

    @Override
    public int describeContents() {
        // Zero means the parcelled content contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also accepts a null status, and the constructor's readValue reads it back as
        // null.
        dest.writeValue(mStatus);
        dest.writeTypedList(mResult);
    }
}
