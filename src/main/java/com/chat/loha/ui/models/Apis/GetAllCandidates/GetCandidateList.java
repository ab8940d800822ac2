package com.chat.loha.ui.models.Apis.GetAllCandidates;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// get_all_candidates wrapper: {status, result:[Result]}; only declared as a field type so far
public class GetCandidateList {

    @SerializedName("result")
    private List<Result> mResult;
    @SerializedName("status")
    private Boolean mStatus;

    public List<Result> getResult() {
        return mResult;
    }
}
