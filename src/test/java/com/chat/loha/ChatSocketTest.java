/*
 * Builds two MainActivity instances for two users signed in one after the other, replaces each
 * one's socketInterface with a list collector, and sends a group message from the first. The test
 * passes when the second user receives the group response with the text and the sender's name, and
 * the first user receives a sent confirmation.
 */
package com.chat.loha;

import com.chat.loha.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Two logged-in MainActivity socket clients exchange a group message through the stand-in's relay. */
public class ChatSocketTest extends JobTestBase {
    @Test
    public void groupMessageReachesTheOtherUser() throws Exception {
        String sender = signIn(newUser("1", "Asha"));
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(newUser("2", "Bala"));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> received = new ArrayList<>();
        // Method references collect the raw messages; socketInterface is assigned directly instead
        // of through a fragment.
        second.socketInterface = received::add;
        final List<String> echoed = new ArrayList<>();
        first.socketInterface = echoed::add;
        // Sending before both sockets are open would only produce the not-connected toast.
        waitForSocket(first);
        waitForSocket(second);
        // case_value 2 carries the sender and subject ids, and its message field is itself a JSON
        // string holding the text and an image link.
        first.sendData_from_MainActivity(new JSONObject().put("case_value", 2).put("customer_id", sender).put("subject_id", "7")
                .put("message", new JSONObject().put("message", "Hello room").put("img_link", "").toString()).toString());
        waitFor(() -> !received.isEmpty() && !echoed.isEmpty());
        JSONObject response = new JSONObject(received.get(0));
        assertEquals("message_response_group", response.getString("key"));
        // The response's message arrives as a nested JSON string, so it is parsed a second time.
        assertEquals("Hello room", new JSONObject(response.getJSONObject("response").getString("message")).getString("message"));
        assertEquals("Asha", response.getJSONObject("response").getString("customer_name"));
        assertEquals("message_sent_group", new JSONObject(echoed.get(0)).getString("key"));
    }
}
