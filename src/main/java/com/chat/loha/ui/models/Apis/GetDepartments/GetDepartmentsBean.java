/*
 * Gson target for a departments reply: the result array maps to mResult, read through getResult,
 * while status is parsed but has no getter.
 */
package com.chat.loha.ui.models.Apis.GetDepartments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// getAllDepartments response: {status, result:[ResultItem]}
public class GetDepartmentsBean {

    @SerializedName("result")
    private List<ResultItem> mResult;
    @SerializedName("status")
    private Boolean mStatus;

    public List<ResultItem> getResult() {
        return mResult;
    }
}
