/*
 * Describes one facility of a company in the company list response: its id, name, description,
 * image and company type, filled by Gson from the matching JSON keys. As a Parcelable it travels
 * inside the company Result's facility list. That list is written with writeTypedList and rebuilt
 * through this class's CREATOR.
 */
package com.chat.loha.ui.models.Apis.GetAllCompanyList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AllFacility implements Parcelable {
    @SerializedName("company_type")
    private String mCompanyType;
    @SerializedName("facility_description")
    private String mFacilityDescription;
    @SerializedName("facility_id")
    private String mFacilityId;
    @SerializedName("facility_image")
    private String mFacilityImage;
    @SerializedName("facility_name")
    private String mFacilityName;

    /**
     * The sole constructor reads from a Parcel: company type, description, id, image and name, in
     * the same order writeToParcel writes them.
     */
    protected AllFacility(Parcel in) {
        mCompanyType = in.readString();
        mFacilityDescription = in.readString();
        mFacilityId = in.readString();
        mFacilityImage = in.readString();
        mFacilityName = in.readString();
    }

    /**
     * The company Result's createTypedArrayList uses this to rebuild each facility, and Android
     * uses it for arrays.
     */
    public static final Creator<AllFacility> CREATOR = new Creator<AllFacility>() {
        @Override
        public AllFacility createFromParcel(Parcel in) {
            return new AllFacility(in);
        }

        @Override
        public AllFacility[] newArray(int size) {
            return new AllFacility[size];
        }
    };

    public String getCompanyType() {
        return mCompanyType;
    }

    public void setCompanyType(String companyType) {
        mCompanyType = companyType;
    }

    public String getFacilityDescription() {
        return mFacilityDescription;
    }

    public void setFacilityDescription(String facilityDescription) {
        mFacilityDescription = facilityDescription;
    }

    public String getFacilityId() {
        return mFacilityId;
    }

    public void setFacilityId(String facilityId) {
        mFacilityId = facilityId;
    }

    public String getFacilityImage() {
        return mFacilityImage;
    }

    public void setFacilityImage(String facilityImage) {
        mFacilityImage = facilityImage;
    }

    public String getFacilityName() {
        return mFacilityName;
    }

    public void setFacilityName(String facilityName) {
        mFacilityName = facilityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the field order of the Parcel constructor; changing one side alone would shift every
     * following value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCompanyType);
        dest.writeString(mFacilityDescription);
        dest.writeString(mFacilityId);
        dest.writeString(mFacilityImage);
        dest.writeString(mFacilityName);
    }
}
