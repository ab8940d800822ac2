package com.chat.loha;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.stub.StubServer;
import com.chat.loha.ui.activity.MainActivity;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server (started once, on this machine). */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static StubServer server;
    private static int users;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The server is static and shared, so the null check starts it only once for every test
        // class in this JVM.
        if (server == null) {
            server = StubServer.start(0, 0);
            // Set before any activity is built, with the HTTP and socket addresses as one
            // comma-separated value read back from the running server.
            System.setProperty("loha.server", "http://127.0.0.1:" + server.getPort() + ",ws://127.0.0.1:" + server.getSocketPort());
        }
    }

    /** A test's screens and chat parties leave the chat with it. */
    @After
    public void closeChatConnections() {
        // Closing after every test keeps one test's chat parties from receiving another test's
        // messages.
        server.closeChatConnections();
    }

    /** Runs the main looper (where loopj, Volley and the socket deliver), its clock going with real time, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws InterruptedException {
        // Ten-second deadline. Each round runs 20 ms of looper time, then checks the condition;
        // any exception counts as "not yet".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            // Checked only after a failed check, so a condition that turns true at the deadline
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The real-time pause lets the server and HTTP threads answer before the looper runs
            // again.
            Thread.sleep(20);
        }
    }

    /** Waits until MainActivity's chat socket is open. */
    protected static void waitForSocket(MainActivity activity) throws Exception {
        Field socket = MainActivity.class.getDeclaredField("socketClient");
        socket.setAccessible(true);
        // The field is null before the activity creates the client; that NullPointerException is
        // caught by waitFor as "not yet".
        waitFor(() -> ((WebSocketClient) socket.get(activity)).isOpen());
    }

    /** FileProvider keeps the storage folder of an earlier test: each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is static in FileProvider, so clearing it makes the roots be worked out again for
        // this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the form's picture button and chooses Camera; answers the camera's start. */
    protected static ShadowActivity.IntentForResult chooseCamera(Fragment form, int button) throws Exception {
        // Granted first so the click goes straight to the chooser dialog instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.getView().findViewById(button).performClick();
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("select image") != null);
        // Item 0 of the chooser dialog is Camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(form.getActivity()).getNextStartedActivityForResult();
    }

    /** Calls the stand-in directly, as a form POST, and answers its JSON. */
    protected static JSONObject call(String service, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments come in key/value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded: ("a", "x y") gives "a=x+y".
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/webservices/" + service).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("tokenstring", prefs().getPrefData("token"));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // "\\A" makes the whole response one token. An empty body throws
            // NoSuchElementException, and getInputStream throws on an error status.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The screen MainActivity shows. */
    protected static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static SharedPreference prefs() {
        return new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Registers a new user ("1" company, "2" individual) with the stand-in; answers its email (password "secret"). */
    protected static String newUser(String userType, String name) throws Exception {
        users++;
        // The counter plus nanoTime keeps emails unique across tests and runs against the one
        // shared server.
        String email = "user" + users + "." + System.nanoTime() + "@loha.test";
        // The mobile is 9000000000 plus nanoTime mod 999999999, always ten digits starting with 9;
        // for example, remainder 123 gives 9000000123.
        call("register", "full_name", name, "email", email, "mobile", String.valueOf(9000000000L + System.nanoTime() % 999999999L),
                "password", "secret", "user_type", userType, "country_name", "India", "phone_code", "91");
        return email;
    }

    /** Logs in with the stand-in and keeps what LoginFragment keeps, as the app is after a login. */
    protected static String signIn(String email) throws Exception {
        JSONObject answer = call("login", "user_auth", email, "password", "secret");
        JSONObject user = answer.getJSONObject("response");
        SharedPreference prefs = prefs();
        prefs.setPrefData("token", answer.getString("tokenstring"));
        prefs.setPrefData("user_id", user.getString("user_id"));
        prefs.setPrefData("full_name", user.getString("full_name"));
        prefs.setPrefData("email", user.getString("email"));
        prefs.setPrefData("mobile", user.getString("mobile"));
        // The server answers the type as a name, and the app stores "1" or "2", the same codes
        // newUser takes.
        prefs.setPrefData("user_type", user.getString("user_type").equalsIgnoreCase("Company") ? "1" : "2");
        // The key is spelled as the app reads it.
        prefs.setPrefData("ResumeAddStstus", user.optString("is_resume_added"));
        prefs.setBooleanPrefData("is_notification_on", true);
        prefs.setBooleanPrefData("is_logged_in", true);
        return user.getString("user_id");
    }
}
