/*
 * Holds one company profile as thirty strings, an isUserCompany flag and five JSONArray category
 * lists, all set at once by a single constructor. Every field is public, so callers may read or
 * change them directly. The five getters cover only id, userId, companyName, countryName and
 * groupName. The arrays are stored by reference, so later edits to a passed JSONArray show up here
 * too.
 */
package com.chat.loha.ui.models;

import org.json.JSONArray;

// One company profile of the company_profile_list response, built by hand from the JSON.
public class CompanyEmployees {

    public String id;
    public String userId;
    public String image;
    public String companyName;
    public String countryName;
    public String groupName;
    public String promotor1;
    public String promotor2;
    public String address1;
    public String address2;
    public String address3;
    public String area;
    public String district;
    public String state;
    public String zip;
    public String email;
    public String mobile;
    public String phone;
    public String branch;
    public String website;
    public String membership;
    public String estdYear;
    public String gstVatNo;
    public String impExpLicence;
    public String annualSales;
    public String currency;
    public String emailVerCode;
    public String status;
    public String createdTime;
    public String modifiedTime;
    /**
     * Set by whoever builds the object; this class does not derive it from userId or any other
     * field.
     */
    public boolean isUserCompany;
    /**
     * These five JSONArray fields keep whatever structure the caller passed. This class neither
     * parses nor checks their items, and they are null if null was passed.
     */
    public JSONArray ferrousScrapArray;
    public JSONArray nonFerrousScrapArray;
    public JSONArray ferroAlloysArray;
    public JSONArray coalAndCokeArray;
    public JSONArray nonMetalicArray;

    /**
     * Thirty-six positional parameters, thirty of them Strings in a row, so two swapped arguments
     * compile and land in the wrong fields. The order matches the field declarations above.
     */
    public CompanyEmployees(String id, String userId, String image, String companyName, String countryName,
                            String groupName, String promotor1, String promotor2, String address1, String address2,
                            String address3, String area, String district, String state, String zip, String email,
                            String mobile, String phone, String branch, String website, String membership,
                            String estdYear, String gstVatNo, String impExpLicence, String annualSales, String currency,
                            String emailVerCode, String status, String createdTime, String modifiedTime,
                            boolean isUserCompany, JSONArray ferrousScrapArray, JSONArray nonFerrousScrapArray,
                            JSONArray ferroAlloysArray, JSONArray coalAndCokeArray, JSONArray nonMetalicArray) {
        this.id = id;
        this.userId = userId;
        this.image = image;
        this.companyName = companyName;
        this.countryName = countryName;
        this.groupName = groupName;
        this.promotor1 = promotor1;
        this.promotor2 = promotor2;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.area = area;
        this.district = district;
        this.state = state;
        this.zip = zip;
        this.email = email;
        this.mobile = mobile;
        this.phone = phone;
        this.branch = branch;
        this.website = website;
        this.membership = membership;
        this.estdYear = estdYear;
        this.gstVatNo = gstVatNo;
        this.impExpLicence = impExpLicence;
        this.annualSales = annualSales;
        this.currency = currency;
        this.emailVerCode = emailVerCode;
        this.status = status;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.isUserCompany = isUserCompany;
        this.ferrousScrapArray = ferrousScrapArray;
        this.nonFerrousScrapArray = nonFerrousScrapArray;
        this.ferroAlloysArray = ferroAlloysArray;
        this.coalAndCokeArray = coalAndCokeArray;
        this.nonMetalicArray = nonMetalicArray;
    }

    /**
     * Like the other four getters, returns the field as stored, with no null or empty check.
     */
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getGroupName() {
        return groupName;
    }
}
