/*
 * Gson-mapped discussion subject (subject_id, subject_name, added_by) that can also be passed
 * between Android components as a Parcelable. The Parcel constructor reads the three strings in
 * the same order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.chat.loha.ui.models.Apis.GetTechnicalDiscussion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// A technical discussion group (subject); filled from DB group_table.
public class Result implements Parcelable {

    @SerializedName("subject_id")
    private String mSubjectId;
    @SerializedName("subject_name")
    private String mSunjectName;
    @SerializedName("added_by")
    private String mAddedBy;

    public Result() {
    }

    /**
     * Reads must match writeToParcel's order exactly. A new field has to be added at the same
     * position in both, or values shift into the wrong fields.
     */
    protected Result(Parcel in) {
        mSubjectId = in.readString();
        mSunjectName = in.readString();
        mAddedBy = in.readString();
    }

    /**
     * Android finds this by its name when unparcelling, so it must stay public static final and be
     * called CREATOR.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String subjectId) {
        mSubjectId = subjectId;
    }

    // "Sunject" typo is what every caller uses
    public String getSunjectName() {
        return mSunjectName;
    }

    public void setSunjectName(String sunjectName) {
        mSunjectName = sunjectName;
    }

    public String getAddedBy() {
        return mAddedBy;
    }

    public void setAddedBy(String addedBy) {
        mAddedBy = addedBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubjectId);
        dest.writeString(mSunjectName);
        dest.writeString(mAddedBy);
    }
}
