/*
 * Models one company from the company list response, mapped from JSON by Gson: name, description,
 * details, contact fields, image, ids and nested lists of facilities and products. writeToParcel
 * and the Parcel constructor must visit the fields in one shared order: the facility list, the
 * product list, then nine strings ending with the email. The two lists use different Parcel
 * mechanisms, so each must be read back with its matching call.
 */
package com.chat.loha.ui.models.Apis.GetAllCompanyList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result implements Parcelable {
    @SerializedName("all_facility")
    private List<AllFacility> mAllFacility;
    @SerializedName("all_product")
    private List<AllProduct> mAllProduct;
    @SerializedName("company_description")
    private String mCompanyDescription;
    @SerializedName("company_details")
    private String mCompanyDetails;
    @SerializedName("company_id")
    private String mCompanyId;
    @SerializedName("company_image")
    private String mCompanyImage;

    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("company_phone")
    private String mCompanyPhone;
    @SerializedName("company_url")
    private String mCompanyUrl;
    @SerializedName("company_user_id")
    private String mCompanyUserId;

    /**
     * Written and read as the last string, after the company user id.
     */
    @SerializedName("company_email")
    private String mcompany_email;

    public String getCompany_email() {
        return mcompany_email;
    }

    public void setCompany_email(String mCompanyEmail) {
        mcompany_email = mCompanyEmail;
    }

    public List<AllFacility> getAllFacility() {
        return mAllFacility;
    }

    public void setAllFacility(List<AllFacility> allFacility) {
        mAllFacility = allFacility;
    }

    public List<AllProduct> getAllProduct() {
        return mAllProduct;
    }

    public void setAllProduct(List<AllProduct> allProduct) {
        mAllProduct = allProduct;
    }

    public String getCompanyDescription() {
        return mCompanyDescription;
    }

    public void setCompanyDescription(String companyDescription) {
        mCompanyDescription = companyDescription;
    }

    public String getCompanyDetails() {
        return mCompanyDetails;
    }

    public void setCompanyDetails(String companyDetails) {
        mCompanyDetails = companyDetails;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public String getCompanyImage() {
        return mCompanyImage;
    }

    public void setCompanyImage(String companyImage) {
        mCompanyImage = companyImage;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getCompanyPhone() {
        return mCompanyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        mCompanyPhone = companyPhone;
    }

    public String getCompanyUrl() {
        return mCompanyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        mCompanyUrl = companyUrl;
    }

    public String getCompanyUserId() {
        return mCompanyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        mCompanyUserId = companyUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList stores the facilities without class names and relies on the reader to supply
     * AllFacility.CREATOR. writeList stores each product with its class name, so the two calls
     * must not be swapped. A null facility list is read back as null, while a null product list is
     * read back as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mAllFacility);
        dest.writeList(mAllProduct);
        dest.writeString(mCompanyDescription);
        dest.writeString(mCompanyDetails);
        dest.writeString(mCompanyId);
        dest.writeString(mCompanyImage);
        dest.writeString(mCompanyName);
        dest.writeString(mCompanyPhone);
        dest.writeString(mCompanyUrl);
        dest.writeString(mCompanyUserId);
        dest.writeString(mcompany_email);
    }

    public Result(){}

    /**
     * Reads in write order. Facilities come back through createTypedArrayList. Products go into a
     * fresh ArrayList through readList, which needs AllProduct's class loader to resolve the class
     * names stored in the parcel. Then come the nine strings.
     */
    protected Result(Parcel in) {
        mAllFacility = in.createTypedArrayList(AllFacility.CREATOR);
        mAllProduct = new ArrayList<AllProduct>();
        in.readList(mAllProduct, AllProduct.class.getClassLoader());
        mCompanyDescription = in.readString();
        mCompanyDetails = in.readString();
        mCompanyId = in.readString();
        mCompanyImage = in.readString();
        mCompanyName = in.readString();
        mCompanyPhone = in.readString();
        mCompanyUrl = in.readString();
        mCompanyUserId = in.readString();
        mcompany_email = in.readString();
    }

    /**
     * Android rebuilds a company from a parcel through this creator and allocates arrays of them.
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


}
