/*
 * Holds rating data for one company: its numeric id, its name, an overall rating, whether a rating
 * is given, and four per-aspect scores for price, quality, timely delivery and services. The two
 * constructors differ only in user_company_id, which the shorter one leaves null. Every field has
 * a getter and setter. The scores are kept as strings, so any numeric use has to parse them first.
 */
package com.chat.loha.ui.models;

public class Ratings {

    /**
     * companyId is an int while user_company_id is a String, so the two cannot be compared
     * directly without conversion.
     */
    private int companyId;
    private String companyName, overallRating;
    /**
     * This package-private flag is read through isGiven() and written through setGiven(),
     * following the JavaBeans naming for boolean properties.
     */
    boolean isGiven;

    String price,quality,timely_delivery,services,user_company_id;

    public Ratings(int companyId, String companyName, String overallRating, boolean isGiven, String price, String quality, String timely_delivery, String services) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.overallRating = overallRating;
        this.isGiven = isGiven;
        this.price = price;
        this.quality = quality;
        this.timely_delivery = timely_delivery;
        this.services = services;
    }

    /**
     * Same as the shorter constructor, but it also records user_company_id.
     */
    public Ratings(int companyId, String companyName, String overallRating, boolean isGiven, String price, String quality, String timely_delivery, String services, String user_company_id) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.overallRating = overallRating;
        this.isGiven = isGiven;
        this.price = price;
        this.quality = quality;
        this.timely_delivery = timely_delivery;
        this.services = services;
        this.user_company_id = user_company_id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    /**
     * Here isGiven names the method, and it returns the field of the same name.
     */
    public boolean isGiven() {
        return isGiven;
    }

    public void setGiven(boolean given) {
        isGiven = given;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTimely_delivery() {
        return timely_delivery;
    }

    public void setTimely_delivery(String timely_delivery) {
        this.timely_delivery = timely_delivery;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getUser_company_id() {
        return user_company_id;
    }

    public void setUser_company_id(String user_company_id) {
        this.user_company_id = user_company_id;
    }
}
