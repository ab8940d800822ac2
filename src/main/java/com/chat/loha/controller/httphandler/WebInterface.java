/*
 * Callback contract that hands implementers a response string with a flag; implementations may
 * propagate JSONException to callers.
 */
package com.chat.loha.controller.httphandler;

import org.json.JSONException;

public interface WebInterface {
    void getResponse(String responseStr, String flag) throws JSONException;
}
