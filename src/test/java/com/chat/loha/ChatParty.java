package com.chat.loha;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Another chat user: a plain socket client of the stand-in, as api.md §3 describes. */
class ChatParty extends WebSocketClient {
    final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
    final String id;

    ChatParty(String id) throws Exception {
        // This connects the way the app does, with the user id in the query string.
        super(URI.create("ws://127.0.0.1:" + JobTestBase.server.getSocketPort() + "/?user_id=" + id));
        this.id = id;
        // The constructor fails if the handshake does not finish within 5 s.
        assertTrue(connectBlocking(5, TimeUnit.SECONDS));
    }

    /** Writes in a chat room (case_value 2). */
    void say(String subjectId, String imgLink, String text) throws Exception {
        // The inner message is sent as a JSON string, not as a nested object.
        send(new JSONObject().put("case_value", 2).put("customer_id", id).put("subject_id", subjectId)
                .put("message", new JSONObject().put("img_link", imgLink).put("message", text).toString()).toString());
    }

    /** Writes about an offer (case_value 3) or a requirement (4). */
    void say(int caseValue, String offerId, String to, String text) throws Exception {
        // The key for the id depends on the case: offer_id for 3, requirement_offer_id otherwise.
        send(new JSONObject().put("case_value", caseValue).put(caseValue == 3 ? "offer_id" : "requirement_offer_id", offerId)
                .put("from_user_id", id).put("to_user_id", to)
                .put("message", new JSONObject().put("img_link", "").put("message", text).toString()).toString());
    }

    /** The response of the next event with this key, passing over the others, waiting up to 10 s. */
    JSONObject next(String key) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JobTestBase.waitFor(() -> true);
            // Events with other keys are taken off the queue and lost.
            JSONObject event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null && event.getString("key").equals(key)) {
                return event.getJSONObject("response");
            }
        }
        throw new AssertionError("no " + key);
    }

    @Override
    public void onMessage(String message) {
        try {
            // This runs on the socket's thread. The blocking queue hands events over to the test
            // thread.
            events.add(new JSONObject(message));
        } catch (Exception ignored) {
            // not JSON
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
