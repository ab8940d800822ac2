/*
 * Drives the login screen through three failing paths: a wrong password, a server that answers 503
 * to every request, and an empty phone field. Each test builds LoginActivity with Robolectric,
 * fills the form, clicks login and checks the latest toast, and where a request goes out, that no
 * next activity was started. The second test points the loha.server system property at a local
 * HttpServer for its duration and puts the previous value back in a finally block.
 */
package com.chat.loha;

import android.widget.EditText;

import com.chat.loha.ui.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginJobTest extends JobTestBase {
    @Test
    public void wrongPasswordStaysOnTheForm() throws Exception {
        // The returned value is typed as the username, so the account exists and only the password
        // is wrong.
        String email = newUser("2", "Ravi");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        // Only once the error toast is the latest one is it meaningful to check that no screen was
        // opened.
        waitFor(() -> "Invalid mobile number or password.".equals(ShadowToast.getTextOfLatestToast()));
        // Null means nothing was started after the rejected login, so the user is still on the
        // form.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorIsToldAndTheSpinnerGoes() throws Exception {
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // a server answering 503 to everything
        down.createContext("/", exchange -> { exchange.sendResponseHeaders(503, -1); exchange.close(); });
        down.start();
        String standIn = System.getProperty("loha.server");
        // Port 0 above lets the system choose a free port, so the actual port is read back from
        // the server's address.
        System.setProperty("loha.server", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.et_username)).setText("ravi@loha.test");
            ((EditText) activity.findViewById(R.id.et_password)).setText("secret");
            activity.findViewById(R.id.login_button).performClick();
            waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog shown for the request must be dismissed once the error arrives,
            // not left spinning.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        } finally {
            // This runs even when an assertion fails, so later tests in the same JVM see the
            // earlier server address again.
            System.setProperty("loha.server", standIn);
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            down.stop(0);
        }
    }

    @Test
    public void emptyPhoneFieldSendsNothing() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret");
        activity.findViewById(R.id.login_button).performClick();
        // This toast comes at once after the click, with no wait, since the empty field is
        // rejected before any call.
        assertEquals("Enter Phonenumber", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no progress dialog: no request went out
    }
}
