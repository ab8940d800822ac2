/*
 * Pairs an id with a display value as two public string fields.
 */
package com.chat.loha.ui.models;

public class DialogList {

    public String id;
    public String value;

    public DialogList(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
