/*
 * Callback contract: an implementer receives a string id and value pair through its single method.
 */
package com.chat.loha.ui.interfaces;

public interface DialogListInterface {

    void DialogListInterface(String id, String value);
}
