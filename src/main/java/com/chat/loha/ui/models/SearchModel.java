/*
 * Stores a search hit's id, name and type from its constructor; only name and type have getters.
 */
package com.chat.loha.ui.models;

// One item of the search result.
public class SearchModel {

    private String id;
    private String name;
    private String type;

    public SearchModel(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
