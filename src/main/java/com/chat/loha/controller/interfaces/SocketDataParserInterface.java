/*
 * Parses one raw socket response string and may throw JSONException while doing so.
 */
package com.chat.loha.controller.interfaces;

import org.json.JSONException;

public interface SocketDataParserInterface {
    void parseSocketResponse(String response) throws JSONException;
}
