/*
 * Pairs a category name with its status string, both set through the constructor and changeable
 * through setters. The fields are package-private, so code in the same package can also write them
 * directly.
 */
package com.chat.loha.ui.models;

public class CategoryModel {

    public CategoryModel(String catename, String catestatus) {
        this.catename = catename;
        this.catestatus = catestatus;
    }

    String catename, catestatus;

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCatestatus() {
        return catestatus;
    }

    public void setCatestatus(String catestatus) {
        this.catestatus = catestatus;
    }
}
