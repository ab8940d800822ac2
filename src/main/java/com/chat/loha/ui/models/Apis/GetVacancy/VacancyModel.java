/*
 * Holds one vacancy as eleven strings, filled by Gson from JSON and able to travel between Android
 * components as a Parcelable. The country and state fields each accept either a snake_case or a
 * camelCase key, so both spellings of the payload fill the same field. The Parcel constructor and
 * writeToParcel list the fields in the same order, and CREATOR rebuilds instances through that
 * constructor. There are getters only, so the fields are set only through Gson or a Parcel.
 */
package com.chat.loha.ui.models.Apis.GetVacancy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// One vacancy of the getAllVacancy result.
public class VacancyModel implements Parcelable {

    @SerializedName("vacancy_id")
    private String vacancy_id;
    @SerializedName("vacancy_name")
    private String vacancy_name;
    @SerializedName("vacancy_post")
    private String vacancy_post;
    @SerializedName("experience")
    private String experience;
    @SerializedName("vacancy_skills")
    private String vacancy_skills;
    @SerializedName("vacancy_roles")
    private String vacancy_roles;
    @SerializedName("vacancy_email")
    private String vacancy_email;
    @SerializedName("user_id")
    private String user_id;
    // may be null (shown as "OUT OF INDIA")
    @SerializedName(value = "country_name", alternate = {"countryName"})
    private String countryName;
    @SerializedName(value = "state_name", alternate = {"stateName"})
    private String stateName;
    @SerializedName("area")
    private String area;

    public VacancyModel() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, post, experience, skills, roles, email,
     * user id, country, state, area. A mismatch would move values between fields without error.
     * Parcel keeps null strings as null, so an absent country comes back null rather than empty.
     */
    protected VacancyModel(Parcel in) {
        vacancy_id = in.readString();
        vacancy_name = in.readString();
        vacancy_post = in.readString();
        experience = in.readString();
        vacancy_skills = in.readString();
        vacancy_roles = in.readString();
        vacancy_email = in.readString();
        user_id = in.readString();
        countryName = in.readString();
        stateName = in.readString();
        area = in.readString();
    }

    /**
     * Must stay public static and be called CREATOR, since Android looks it up by that name.
     */
    public static final Creator<VacancyModel> CREATOR = new Creator<VacancyModel>() {
        @Override
        public VacancyModel createFromParcel(Parcel in) {
            return new VacancyModel(in);
        }

        @Override
        public VacancyModel[] newArray(int size) {
            return new VacancyModel[size];
        }
    };

    public String getVacancy_id() {
        return vacancy_id;
    }

    public String getVacancy_name() {
        return vacancy_name;
    }

    public String getVacancy_post() {
        return vacancy_post;
    }

    public String getExperience() {
        return experience;
    }

    public String getVacancy_skills() {
        return vacancy_skills;
    }

    public String getVacancy_roles() {
        return vacancy_roles;
    }

    public String getVacancy_email() {
        return vacancy_email;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getArea() {
        return area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vacancy_id);
        dest.writeString(vacancy_name);
        dest.writeString(vacancy_post);
        dest.writeString(experience);
        dest.writeString(vacancy_skills);
        dest.writeString(vacancy_roles);
        dest.writeString(vacancy_email);
        dest.writeString(user_id);
        dest.writeString(countryName);
        dest.writeString(stateName);
        dest.writeString(area);
    }
}
