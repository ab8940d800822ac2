/*
 * Holds one facility's name and description, filled by Gson from the JSON keys facility_name and
 * facility_description and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the two strings in the same order.
 */
package com.chat.loha.ui.models.Apis.AddCompany;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FacilityBean implements Parcelable {
    @SerializedName("facility_description")
    private String FacilityDescription;
    @SerializedName("facility_name")
    private String FacilityName;
    public FacilityBean(){

    }
    public String getFacilityDescription() {
        return FacilityDescription;
    }

    public void setFacilityDescription(String facilityDescription) {
        FacilityDescription = facilityDescription;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    /**
     * Reads the description first and then the name, matching writeToParcel; reordering either
     * side would swap the two values after a round trip.
     */
    protected FacilityBean(Parcel in) {
        FacilityDescription = in.readString();
        FacilityName = in.readString();
    }

    public static final Creator<FacilityBean> CREATOR = new Creator<FacilityBean>() {
        @Override
        public FacilityBean createFromParcel(Parcel in) {
            return new FacilityBean(in);
        }

        @Override
        public FacilityBean[] newArray(int size) {
            return new FacilityBean[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors, only the two strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FacilityDescription);
        dest.writeString(FacilityName);
    }
}
