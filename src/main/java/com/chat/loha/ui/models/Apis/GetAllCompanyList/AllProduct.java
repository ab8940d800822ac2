/*
 * Describes one product of a company in the company list response: company product id, company
 * type, description, image and name, mapped by Gson from JSON keys. The company Result parcels its
 * product list with writeList and readList. These store each element with its class name and
 * rebuild it through this class's CREATOR, found through AllProduct's class loader.
 */
package com.chat.loha.ui.models.Apis.GetAllCompanyList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AllProduct implements Parcelable {
    @SerializedName("company_product_id")
    private String mCompanyProductId;
    @SerializedName("company_type")
    private String mCompanyType;
    @SerializedName("product_description")
    private String mProductDescription;
    @SerializedName("product_image")
    private String mProductImage;
    @SerializedName("product_name")
    private String mProductName;

    /**
     * The only constructor reads the five strings in the order writeToParcel writes them: product
     * id, company type, description, image and name.
     */
    protected AllProduct(Parcel in) {
        mCompanyProductId = in.readString();
        mCompanyType = in.readString();
        mProductDescription = in.readString();
        mProductImage = in.readString();
        mProductName = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR, because Parcel looks it up by reflection when
     * readList meets an AllProduct entry.
     */
    public static final Creator<AllProduct> CREATOR = new Creator<AllProduct>() {
        @Override
        public AllProduct createFromParcel(Parcel in) {
            return new AllProduct(in);
        }

        @Override
        public AllProduct[] newArray(int size) {
            return new AllProduct[size];
        }
    };

    public String getCompanyProductId() {
        return mCompanyProductId;
    }

    public void setCompanyProductId(String companyProductId) {
        mCompanyProductId = companyProductId;
    }

    public String getCompanyType() {
        return mCompanyType;
    }

    public void setCompanyType(String companyType) {
        mCompanyType = companyType;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public void setProductDescription(String productDescription) {
        mProductDescription = productDescription;
    }

    public String getProductImage() {
        return mProductImage;
    }

    public void setProductImage(String productImage) {
        mProductImage = productImage;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCompanyProductId);
        dest.writeString(mCompanyType);
        dest.writeString(mProductDescription);
        dest.writeString(mProductImage);
        dest.writeString(mProductName);
    }
}
