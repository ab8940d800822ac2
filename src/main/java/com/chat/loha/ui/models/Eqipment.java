/*
 * Holds one equipment listing as twelve private strings and makes it passable between Android
 * components through Parcelable. The constructor sets all fields, and writeToParcel flattens them
 * in a fixed sequence. CREATOR hands a Parcel to the protected constructor, which reads the fields
 * back in that same sequence. Getters and setters give access to each field one by one.
 */
package com.chat.loha.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Eqipment implements Parcelable {

    /**
     * Only the first three fields are declared here, and the other nine come after writeToParcel.
     * The parcel order follows the constructor order, not the place where the fields are declared.
     */
    private String id;
    private String user_id;
    private String user_type;

    /**
     * All twelve parameters are strings, so arguments given in the wrong position compile without
     * error and land in the wrong fields.
     */
    public Eqipment(String id, String user_id, String user_type, String company_name, String product_name, String specification, String applications, String youtube_link, String image, String posted_date, String lo_user_phone, String lo_user_email_id) {
        this.id = id;
        this.user_id = user_id;
        this.user_type = user_type;
        this.company_name = company_name;
        this.product_name = product_name;
        this.specification = specification;
        this.applications = applications;
        this.youtube_link = youtube_link;
        this.image = image;
        this.posted_date = posted_date;
        this.lo_user_phone = lo_user_phone;
        this.lo_user_email_id = lo_user_email_id;
    }

    /**
     * Each readString takes the next value from the Parcel, so this order must match writeToParcel
     * one for one, or every later field shifts. Values written as null are read back as null.
     */
    protected Eqipment(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        user_type = in.readString();
        company_name = in.readString();
        product_name = in.readString();
        specification = in.readString();
        applications = in.readString();
        youtube_link = in.readString();
        image = in.readString();
        posted_date = in.readString();
        lo_user_phone = in.readString();
        lo_user_email_id = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field by name to rebuild Eqipment
     * instances and arrays of them.
     */
    public static final Creator<Eqipment> CREATOR = new Creator<Eqipment>() {
        @Override
        public Eqipment createFromParcel(Parcel in) {
            return new Eqipment(in);
        }

        @Override
        public Eqipment[] newArray(int size) {
            return new Eqipment[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getApplications() {
        return applications;
    }

    public void setApplications(String applications) {
        this.applications = applications;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosted_date() {
        return posted_date;
    }

    public void setPosted_date(String posted_date) {
        this.posted_date = posted_date;
    }

    public String getLo_user_phone() {
        return lo_user_phone;
    }

    public void setLo_user_phone(String lo_user_phone) {
        this.lo_user_phone = lo_user_phone;
    }

    public String getLo_user_email_id() {
        return lo_user_email_id;
    }

    public void setLo_user_email_id(String lo_user_email_id) {
        this.lo_user_email_id = lo_user_email_id;
    }

    /**
     * 0 means the parcel holds no file descriptors, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(user_type);
        dest.writeString(company_name);
        dest.writeString(product_name);
        dest.writeString(specification);
        dest.writeString(applications);
        dest.writeString(youtube_link);
        dest.writeString(image);
        dest.writeString(posted_date);
        dest.writeString(lo_user_phone);
        dest.writeString(lo_user_email_id);
    }

    /**
     * The remaining listing fields are private and reached only through the accessors above.
     */
    private String company_name;
    private String product_name;
    private String specification;
    private String applications;
    private String youtube_link;
    private String image;
    private String posted_date;
    private String lo_user_phone;
    private String lo_user_email_id;

}
