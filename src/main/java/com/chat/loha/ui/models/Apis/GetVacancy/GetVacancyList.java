/*
 * Gson target for a vacancy list: result maps to mResult, exposed by getResult, while status is
 * parsed without a getter.
 */
package com.chat.loha.ui.models.Apis.GetVacancy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// getAllVacancy response: {status, result:[VacancyModel]}
public class GetVacancyList {

    @SerializedName("result")
    private List<VacancyModel> mResult;
    @SerializedName("status")
    private Boolean mStatus;

    public List<VacancyModel> getResult() {
        return mResult;
    }
}
