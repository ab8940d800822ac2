/*
 * Stand-in for the LOHA backend (web services + chat socket server), which can't be had.
 * HTTP (NanoHTTPD): every call answers 200 with JSON, routed by the URL's last path segment
 * (Api); uploaded files are kept and served back under /uploads/<name>. Chat: ChatSocket.
 * Everything lives in memory (Store). Run alone: StubServer [httpPort=8080] [socketPort=3000].
 */
package com.chat.loha.stub;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    private static final List<String> ID_ROUTES = Arrays.asList("updateOfferRequirement", "deleteOfferRequirement", "updateVacancy");

    private final Store store;
    private final Api api;
    private final Http http;
    private final ChatSocket socket;
    private final AtomicInteger uploadCount = new AtomicInteger();

    private StubServer(int httpPort, int socketPort) throws IOException {
        File uploads = Files.createTempDirectory("loha-stub-uploads").toFile();
        store = new Store(uploads);
        api = new Api(store);
        http = new Http(httpPort);
        socket = new ChatSocket(store, socketPort);
    }

    public static StubServer start(int httpPort, int socketPort) throws IOException {
        StubServer server = new StubServer(httpPort, socketPort);
        try {
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            server.socket.open();
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public int getSocketPort() {
        return socket.getPort();
    }

    public void stop() {
        http.stop();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        File[] files = store.uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        store.uploads.delete();
    }

    /** Admin action: the user's later calls answer status "405". */
    public void blockUser(String userId) {
        synchronized (store) {
            Store.Rec u = store.user(userId);
            if (u != null) u.put("blocked", "1");
        }
    }

    /** Admin action: a broadcast notification, listed by getNotification. */
    public void addNotification(String title, String message) {
        synchronized (store) {
            store.addNotification(title, message, "");
        }
    }

    /** Ends every open chat connection (the tests' screens stay connected otherwise). */
    public void closeChatConnections() {
        for (org.java_websocket.WebSocket connection : socket.getConnections()) {
            connection.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 3000;
        final StubServer server = start(httpPort, socketPort);
        System.out.println("LOHA stand-in backend: http://127.0.0.1:" + server.getPort() + "/webservices/<name>");
        System.out.println("LOHA stand-in chat:    ws://127.0.0.1:" + server.getSocketPort() + "/?user_id=<id>");
        System.out.println("App setting:           -Dloha.server=http://127.0.0.1:" + server.getPort() + ",ws://127.0.0.1:" + server.getSocketPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    private class Http extends NanoHTTPD {

        // temp files of the current connection's request, in creation order (see parts())
        private final ThreadLocal<List<String>> tempOrder = new ThreadLocal<>();

        Http(int port) {
            super(port);
            final File tmp = new File(System.getProperty("java.io.tmpdir"));
            setTempFileManagerFactory(new TempFileManagerFactory() {
                @Override
                public TempFileManager create() {   // called on the connection's own thread
                    final List<TempFile> files = new ArrayList<>();
                    final List<String> order = new ArrayList<>();
                    tempOrder.set(order);
                    return new TempFileManager() {
                        @Override
                        public void clear() {
                            for (TempFile f : files) {
                                try {
                                    f.delete();
                                } catch (Exception ignored) {
                                }
                            }
                            files.clear();
                            order.clear();
                        }

                        @Override
                        public TempFile createTempFile(String hint) throws Exception {
                            TempFile f = new DefaultTempFile(tmp);
                            files.add(f);
                            order.add(f.getName());
                            return f;
                        }
                    };
                }
            });
        }

        /**
         * File parts as part name -> temp file; text parts NanoHTTPD saved as files go to params.
         * NanoHTTPD 2.3.1 stores every part that has a Content-Type header as a file (loopj and
         * Volley send one on text parts too; those have no filename), and renames the k-th part
         * that has a filename (k > 0) to name + k (photo1 arrives as photo11). The creation order
         * of the temp files gives k back.
         */
        private Map<String, String> parts(Map<String, String> tempFiles, Map<String, String> params) throws IOException {
            final List<String> order = tempOrder.get();
            List<Map.Entry<String, String>> entries = new ArrayList<>();
            for (Map.Entry<String, String> e : tempFiles.entrySet()) {
                if (!e.getKey().equals("postData") && !e.getKey().equals("content")) entries.add(e);
            }
            if (order != null) entries.sort((a, b) -> order.indexOf(a.getValue()) - order.indexOf(b.getValue()));
            Map<String, String> out = new LinkedHashMap<>();
            int k = 0;
            for (Map.Entry<String, String> e : entries) {
                String key = e.getKey(), fileName = params.remove(key);
                boolean empty = e.getValue().isEmpty();   // NanoHTTPD stores no file for an empty part
                if (fileName == null) {   // a text part
                    params.put(key, empty ? "" : new String(Files.readAllBytes(Paths.get(e.getValue())), StandardCharsets.UTF_8));
                    continue;
                }
                if (fileName.isEmpty() || empty) {   // no file chosen, or an empty one
                    params.put(key, "");
                    continue;
                }
                String suffix = String.valueOf(k);
                String name = k > 0 && key.endsWith(suffix) ? key.substring(0, key.length() - suffix.length()) : key;
                k++;
                params.put(name, fileName);
                out.put(name, e.getValue());
            }
            return out;
        }

        @Override
        public Response serve(IHTTPSession session) {
            List<String> path = new ArrayList<>();
            for (String part : session.getUri().split("/")) if (!part.isEmpty()) path.add(part);
            try {
                if (path.size() == 2 && path.get(0).equals("uploads")) return upload(path.get(1));
                Api.Req r = new Api.Req();
                int n = path.size();
                if (n >= 2 && ID_ROUTES.contains(path.get(n - 2))) {
                    r.route = path.get(n - 2);
                    r.pathId = path.get(n - 1);
                } else if (n >= 1) {
                    r.route = path.get(n - 1);
                }
                Map<String, String> tempFiles = new HashMap<>();
                if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                    String type = session.getHeaders().get("content-type");
                    if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                        session.getHeaders().put("content-type", type + "; charset=UTF-8");   // text parts are UTF-8
                    }
                    session.parseBody(tempFiles);
                }
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                    if (!e.getValue().isEmpty()) r.params.put(e.getKey(), e.getValue().get(0));
                }
                for (Map.Entry<String, String> e : parts(tempFiles, r.params).entrySet()) {
                    String original = r.params.get(e.getKey());
                    String name = uploadCount.incrementAndGet() + "_"
                            + (original == null || original.isEmpty() ? e.getKey() : original).replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.copy(Paths.get(e.getValue()), new File(store.uploads, name).toPath());
                    r.files.put(e.getKey(), name);
                }
                Map<String, String> headers = session.getHeaders();
                r.token = value(headers.get("tokenstring"));
                r.headerUser = value(headers.get("userid"));
                String host = headers.get("host");
                r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getListeningPort() : host);
                return json(api.handle(r).toString());
            } catch (Exception e) {
                return json(Api.fail("Server error: " + e).toString());
            }
        }

        private String value(String v) {
            return v == null || v.equals("null") ? "" : v.trim();
        }

        private Response json(String body) {
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body);
        }

        private Response upload(String name) throws IOException {
            File f = new File(store.uploads, name);
            if (name.contains("..") || !f.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
            }
            String lower = name.toLowerCase();
            String mime = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? "image/jpeg" : lower.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
        }
    }
}
