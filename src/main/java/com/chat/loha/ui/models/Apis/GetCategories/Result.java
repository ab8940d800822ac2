/*
 * Holds one category entry that Gson fills from JSON. The "cat_id", "category_name" and
 * "category_type" keys map onto three string fields.
 */
package com.chat.loha.ui.models.Apis.GetCategories;

import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Each field stays null when its key is absent from the JSON. The getters pass that null
     * through unchanged.
     */
    @SerializedName("cat_id")
    private String mCatId;
    @SerializedName("category_name")
    private String mCategoryName;
    @SerializedName("category_type")
    private String mCategoryType;

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        mCatId = catId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    public void setCategoryType(String categoryType) {
        mCategoryType = categoryType;
    }

}
