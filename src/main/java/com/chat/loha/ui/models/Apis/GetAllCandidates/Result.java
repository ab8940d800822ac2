/*
 * Represents one candidate record from the candidates list, mapped by Gson from snake_case JSON
 * keys: contact details, designation, experience, job description, candidate id and a document
 * link. It is Parcelable so a record can be handed to another component. The Parcel constructor
 * and writeToParcel share a fixed field order that differs from the declaration order.
 */
package com.chat.loha.ui.models.Apis.GetAllCandidates;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Result implements Parcelable {
    @SerializedName("email")
    private String Email;
    @SerializedName("candidate_name")
    private String CandidateName;
    @SerializedName("mobile")
    private String Mobile;
    @SerializedName("designation")
    private String Designation;
    @SerializedName("experience")
    private String Experience;
    @SerializedName("candidate_id")
    private String CandidateId;
    @SerializedName("job_description")
    private String JobDescription;
    @SerializedName("document_link")
    private String document_link;


    /**
     * The no-argument constructor builds an empty record to be filled through the setters.
     */
    public Result(){}

    /**
     * Reads eight strings in the order id, name, designation, experience, job description, email,
     * mobile and document link. This must match writeToParcel exactly, because a parcel stores
     * values by position, not by name. A new field must be added at the same place on both sides.
     */
    protected Result(Parcel in) {
        CandidateId = in.readString();
        CandidateName = in.readString();
        Designation = in.readString();
        Experience = in.readString();
        JobDescription = in.readString();
        Email = in.readString();
        Mobile = in.readString();
        document_link = in.readString();

    }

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

    /**
     * Returns zero because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same eight strings in the order the Parcel constructor reads them; null fields
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CandidateId);
        dest.writeString(CandidateName);
        dest.writeString(Designation);
        dest.writeString(Experience);
        dest.writeString(JobDescription);
        dest.writeString(Email);
        dest.writeString(Mobile);
        dest.writeString(document_link);

    }

    public String getDocument_link() {
        return document_link;
    }

    public void setDocument_link(String document_link) {
        this.document_link = document_link;
    }

    public String getCandidateId() {
        return CandidateId;
    }

    public void setCandidateId(String candidateId) {
        CandidateId = candidateId;
    }

    public String getCandidateName() {
        return CandidateName;
    }

    public void setCandidateName(String candidateName) {
        CandidateName = candidateName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
