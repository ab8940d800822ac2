/*
 * Wraps one private SharedPreferences file named loha_pref, creating a new handle to it per
 * instance. Every setter writes with apply(), so a value is visible to readers in this process at
 * once but reaches disk later without blocking the caller.
 */
package com.chat.loha.controller.sessionManagment;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one private preferences file. */
public class SharedPreference {
    private static final String PREF_NAME = "loha_pref";
    private final SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" for a missing key (callers chain equalsIgnoreCase without null checks). */
    public String getPrefData(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPrefData(String key) {
        // A missing boolean reads as false, so flags such as is_logged_in start out unset until
        // first written.
        return preferences.getBoolean(key, false);
    }

    public void setBooleanPrefData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
