/*
 * Stand-in for the LOHA chat socket server (ref/api.md section 3): relays chat-room (case_value 2),
 * offer (3) and requirement (4) messages between connected users, stores them, echoes
 * message_sent_* to the sender and queues one-to-one messages for users who are offline.
 * A client says who it is with ws://host:port/?user_id=<id> (or case_value 1 + user_id).
 */
package com.chat.loha.stub;

import com.chat.loha.stub.Store.Rec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChatSocket extends WebSocketServer {

    private final Store store;
    private final Map<String, List<String>> pending = new HashMap<>();   // user_id -> undelivered events
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ChatSocket(Store store, int port) {
        super(new InetSocketAddress(port));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Starts and waits until the port is bound. */
    void open() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("chat socket did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (startError != null) throw new IOException("chat socket: " + startError.getMessage(), startError);
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(60);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        int q = resource.indexOf('?');
        if (q < 0) return;
        for (String pair : resource.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("user_id")) {
                identify(conn, URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void identify(WebSocket conn, String userId) {
        if (userId == null || userId.isEmpty() || userId.equals(conn.getAttachment())) return;
        conn.setAttachment(userId);
        synchronized (store) {
            List<String> queued = pending.remove(userId);
            if (queued != null) for (String event : queued) conn.send(event);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject in;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;   // not JSON: ignored
        }
        int caseValue;
        try {
            caseValue = in.get("case_value").getAsInt();
        } catch (Exception e) {
            caseValue = 0;
        }
        switch (caseValue) {
            case 1:
                identify(conn, str(in, "user_id"));
                break;
            case 2:
                group(conn, in);
                break;
            case 3:
                oneToOne(conn, in, "offer_id", "offer");
                break;
            case 4:
                oneToOne(conn, in, "requirement_offer_id", "requirement");
                break;
            default:
                break;
        }
    }

    private void group(WebSocket conn, JsonObject in) {
        String from = str(in, "customer_id");
        identify(conn, from);
        synchronized (store) {
            if (blocked(from)) return;
            Rec m = save("group", str(in, "subject_id"), from, "", message(in));
            JsonObject response = Api.obj("group_id", m.g("thread_id"), "message", m.g("message"),
                    "date_time", m.g("date_time"), "customer_id", from, "customer_name", store.userName(from),
                    "message_id", m.g("message_id"));
            conn.send(event("message_sent_group", response));
            String out = event("message_response_group", response);
            for (WebSocket other : getConnections()) {
                Object user = other.getAttachment();
                if (other != conn && other.isOpen() && user != null && !user.equals(from)) other.send(out);
            }
        }
    }

    private void oneToOne(WebSocket conn, JsonObject in, String idKey, String kind) {
        String from = str(in, "from_user_id"), to = str(in, "to_user_id");
        identify(conn, from);
        synchronized (store) {
            if (blocked(from)) return;
            Rec m = save(kind, str(in, idKey), from, to, message(in));
            JsonObject response = Api.obj(idKey, m.g("thread_id"), "message", m.g("message"),
                    "date_time", m.g("date_time"), "from_user_id", from, "to_user_id", to,
                    "message_id", m.g("message_id"), "product_type", kind);
            response.addProperty("customer_name", store.userName(to));     // echo: the other party's name
            conn.send(event("message_sent_" + kind, response));
            response.addProperty("customer_name", store.userName(from));   // recipient: the sender's name
            String out = event("one_to_one_message_response_" + kind, response);
            boolean delivered = false;
            for (WebSocket other : getConnections()) {
                if (other != conn && other.isOpen() && to.equals(other.getAttachment())) {
                    other.send(out);
                    delivered = true;
                }
            }
            if (!delivered && !to.isEmpty() && !to.equals(from)) {
                pending.computeIfAbsent(to, k -> new ArrayList<>()).add(out);
            }
        }
    }

    private boolean blocked(String userId) {
        Rec u = store.user(userId);
        return u != null && "1".equals(u.get("blocked"));
    }

    private Rec save(String kind, String threadId, String from, String to, String message) {
        Rec m = new Rec("message_id", store.next("message"), "kind", kind, "thread_id", threadId,
                "from_user_id", from, "to_user_id", to, "message", message, "date_time", Store.now());
        store.messages.add(m);
        return m;
    }

    /** The app sends message as a JSON string {"img_link","message"}; answer it the same way. */
    private static String message(JsonObject in) {
        JsonElement m = in.get("message");
        JsonObject body = null;
        if (m != null && m.isJsonObject()) body = m.getAsJsonObject();
        else if (m != null && m.isJsonPrimitive()) {
            try {
                body = JsonParser.parseString(m.getAsString()).getAsJsonObject();
            } catch (Exception e) {
                body = Api.obj("message", m.getAsString());
            }
        }
        if (body == null) body = new JsonObject();
        return Api.obj("message", str(body, "message"), "img_link", str(body, "img_link")).toString();
    }

    private static String event(String key, JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.add("response", response.deepCopy());
        return o.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {   // the server itself failed (e.g. port in use)
            startError = ex;
            started.countDown();
        }
    }
}
