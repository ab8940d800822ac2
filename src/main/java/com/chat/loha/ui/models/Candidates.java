/*
 * Holds one candidate record as twenty-one string fields and lets it travel between Android
 * components by flattening it into a Parcel. The public constructor fills every field at once.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together. Getters and
 * setters cover the first sixteen fields, while the five location fields at the top are reached
 * directly, since every field is public.
 */
package com.chat.loha.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Candidates implements Parcelable {
   /**
    * These location fields have no accessor methods, unlike the fields declared at the bottom of
    * the class, and they come last in the parcel layout, after document_link.
    */
   public String statedId;
   public String countryId;
   public String area;
   public String stateName;
   public String countryName;

    /**
     * All twenty-one values are taken by position and all are typed String, so swapping two
     * arguments compiles silently. The parameter order matches the parcel layout rather than the
     * order in which the fields are declared.
     */
    public Candidates(String candidate_id, String user_id, String user_type, String candidate_name, String designation, String category, String experience, String job_description, String email, String mobile, String candidate_status, String document_path, String documents, String extension, String created_on, String document_link, String statedId, String countryId, String area, String stateName, String countryName) {
        this.candidate_id = candidate_id;
        this.user_id = user_id;
        this.user_type = user_type;
        this.candidate_name = candidate_name;
        this.designation = designation;
        this.category = category;
        this.experience = experience;
        this.job_description = job_description;
        this.email = email;
        this.mobile = mobile;
        this.candidate_status = candidate_status;
        this.document_path = document_path;
        this.documents = documents;
        this.extension = extension;
        this.created_on = created_on;
        this.document_link = document_link;
        this.statedId = statedId;
        this.countryId = countryId;
        this.area = area;
        this.stateName = stateName;
        this.countryName = countryName;
    }

    /**
     * Rebuilds a candidate from a Parcel written by writeToParcel. Each readString consumes the
     * next string in sequence, so reading a field out of order would shift every later value into
     * the wrong field. A field written as null comes back as null.
     */
    protected Candidates(Parcel in) {
        candidate_id = in.readString();
        user_id = in.readString();
        user_type = in.readString();
        candidate_name = in.readString();
        designation = in.readString();
        category = in.readString();
        experience = in.readString();
        job_description = in.readString();
        email = in.readString();
        mobile = in.readString();
        candidate_status = in.readString();
        document_path = in.readString();
        documents = in.readString();
        extension = in.readString();
        created_on = in.readString();
        document_link = in.readString();
        statedId = in.readString();
        countryId = in.readString();
        area = in.readString();
        stateName = in.readString();
        countryName = in.readString();
    }

    /**
     * The Parcelable contract requires this static field: Android looks it up by name to recreate
     * Candidates objects, and newArray lets it allocate typed arrays when a list of them is
     * unparceled.
     */
    public static final Creator<Candidates> CREATOR = new Creator<Candidates>() {
        @Override
        public Candidates createFromParcel(Parcel in) {
            return new Candidates(in);
        }

        @Override
        public Candidates[] newArray(int size) {
            return new Candidates[size];
        }
    };

    public String getCandidate_id() {
        return candidate_id;
    }

    public void setCandidate_id(String candidate_id) {
        this.candidate_id = candidate_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCandidate_name() {
        return candidate_name;
    }

    public void setCandidate_name(String candidate_name) {
        this.candidate_name = candidate_name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getJob_description() {
        return job_description;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCandidate_status() {
        return candidate_status;
    }

    public void setCandidate_status(String candidate_status) {
        this.candidate_status = candidate_status;
    }

    public String getDocument_path() {
        return document_path;
    }

    public void setDocument_path(String document_path) {
        this.document_path = document_path;
    }

    /**
     * document_path, documents and document_link are separate strings carried independently, and
     * nothing in this class combines them.
     */
    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDocument_link() {
        return document_link;
    }

    public void setDocument_link(String document_link) {
        this.document_link = document_link;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(candidate_id);
        dest.writeString(user_id);
        dest.writeString(user_type);
        dest.writeString(candidate_name);
        dest.writeString(designation);
        dest.writeString(category);
        dest.writeString(experience);
        dest.writeString(job_description);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(candidate_status);
        dest.writeString(document_path);
        dest.writeString(documents);
        dest.writeString(extension);
        dest.writeString(created_on);
        dest.writeString(document_link);
        dest.writeString(statedId);
        dest.writeString(countryId);
        dest.writeString(area);
        dest.writeString(stateName);
        dest.writeString(countryName);
    }

    /**
     * These are the core candidate fields. Each has a getter and setter above, although the fields
     * are also public and can be written directly.
     */
    public String candidate_id;
    public String user_id;
    public String user_type;
    public String candidate_name;
    public String designation;
    public String category;
    public String experience;
    public String job_description;
    public String email;
    public String mobile;
    public String candidate_status;
    public String document_path;
    public String documents;
    public String extension;
    public String created_on;
    public String document_link;
}
