/*
 * Plain holder for one rating entry, kept entirely as strings: an overall rating, the reviewer's
 * user name, a date and four quality scores for price, product, delivery and service. Values are
 * set in the constructor or through the setters.
 */
package com.chat.loha.ui.models.Apis;

public class CompanyRatings {

    /**
     * Every value, including the scores, is a String, so no numeric range is checked here.
     */
    private String  givenRating;
    private  String userName;
    private String date;
    private String priceQuality;
    private String productQuality;
    private String deliveryQuality;
    private String serviceQuality;

    public String getPriceQuality() {
        return priceQuality;
    }

    public void setPriceQuality(String priceQuality) {
        this.priceQuality = priceQuality;
    }

    public String getProductQuality() {
        return productQuality;
    }

    public void setProductQuality(String productQuality) {
        this.productQuality = productQuality;
    }

    public String getDeliveryQuality() {
        return deliveryQuality;
    }

    public void setDeliveryQuality(String deliveryQuality) {
        this.deliveryQuality = deliveryQuality;
    }

    public String getServiceQuality() {
        return serviceQuality;
    }

    public void setServiceQuality(String serviceQuality) {
        this.serviceQuality = serviceQuality;
    }

    /**
     * The parameter order puts serviceQuality before deliveryQuality, unlike the field order, so
     * callers must pass the service score sixth and the delivery score seventh. Swapping them
     * silently mixes up the two values.
     */
    public CompanyRatings(String givenRating, String userName, String date, String priceQuality, String productQuality, String serviceQuality, String deliveryQuality) {
        this.givenRating = givenRating;
        this.userName = userName;
        this.date = date;
        this.priceQuality = priceQuality;
        this.productQuality = productQuality;
        this.deliveryQuality = deliveryQuality;
        this.serviceQuality = serviceQuality;

    }

    public String getGivenRating() {
        return givenRating;
    }

    public void setGivenRating(String givenRating) {
        this.givenRating = givenRating;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
