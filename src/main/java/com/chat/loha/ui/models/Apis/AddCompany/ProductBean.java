/*
 * Carries one product's name and description, filled by Gson from product_name and
 * product_description and shipped between Android components as a Parcelable.
 */
package com.chat.loha.ui.models.Apis.AddCompany;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductBean implements Parcelable {
    @SerializedName("product_description")
    private String mProductDescription;
    @SerializedName("product_name")
    private String mProductName;
    /**
     * The empty constructor lets callers build an instance and fill it through the setters.
     */
    public ProductBean(){}


    /**
     * Restores the description and then the name, the same order writeToParcel writes them; either
     * may be null, because Parcel strings keep null.
     */
    protected ProductBean(Parcel in) {
        mProductDescription = in.readString();
        mProductName = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a parcel.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel in) {
            return new ProductBean(in);
        }

        @Override
        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductDescription);
        dest.writeString(mProductName);
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public void setProductDescription(String productDescription) {
        mProductDescription = productDescription;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }
}
