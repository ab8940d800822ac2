/*
 * Pairs a country id with a name. RegisterFragment sends the name as country_name and the id as
 * phone_code.
 */
package com.chat.loha.ui.models;

public class Country {
    private String country_id;
    private String name;

    public Country(String country_id, String name) {
        this.country_id = country_id;
        this.name = name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getName() {
        return name;
    }
}
