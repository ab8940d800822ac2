/*
 * Callback implemented by the profile-setup activities; isAdded moves them on to MainActivity.
 */
package com.chat.loha.controller.interfaces;

public interface DataAddedInteface {
    void isAdded(boolean isAdded);
}
