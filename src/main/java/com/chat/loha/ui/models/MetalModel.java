/*
 * Holds one metal entry as six strings: an id, name, type, image URL, description and status, all
 * set together by the constructor. Each field is private and has a getter and setter. There is no
 * validation, so any value, including null, is stored as given.
 */
package com.chat.loha.ui.models;

public class MetalModel {

    /**
     * Arguments are positional and all strings, in the order id, name, type, image URL,
     * description, status.
     */
    public MetalModel(String id, String metalName, String metalType, String metalImageUrl, String metalDescription, String status) {
        this.id = id;
        this.metalName = metalName;
        this.metalType = metalType;
        this.metalImageUrl = metalImageUrl;
        this.metalDescription = metalDescription;
        this.status = status;
    }

    /**
     * id is a String rather than a number, so comparing two ids needs equals rather than ==.
     */
    private String id;
    private String metalName;
    private String metalType;
    private String metalImageUrl;
    private String metalDescription;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getMetalName() {
        return metalName;
    }

    public void setMetalName(String metalName) {
        this.metalName = metalName;
    }

    public String getMetalType() {
        return metalType;
    }

    public void setMetalType(String metalType) {
        this.metalType = metalType;
    }

    public String getMetalImageUrl() {
        return metalImageUrl;
    }

    public void setMetalImageUrl(String metalImageUrl) {
        this.metalImageUrl = metalImageUrl;
    }

    public String getMetalDescription() {
        return metalDescription;
    }

    public void setMetalDescription(String metalDescription) {
        this.metalDescription = metalDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
