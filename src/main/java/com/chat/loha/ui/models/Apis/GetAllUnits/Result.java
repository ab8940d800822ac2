/*
 * Holds one unit entry that Gson fills from JSON, mapping the keys "unit_id" and "unit_name" onto
 * two string fields, each with a plain getter and setter.
 */
package com.chat.loha.ui.models.Apis.GetAllUnits;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("unit_id")
    private String mUnitId;
    @SerializedName("unit_name")
    private String mUnitName;

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }

}
