/*
 * Two start-up checks: the login screen has its form fields, and a user signed in through the API
 * opens MainActivity with HomeFragment in main_frame.
 */
package com.chat.loha;

import android.app.Activity;

import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: LoginActivity (the launcher) shows the login form; a logged-in user starts on Home. */
public class AppStartTest extends JobTestBase {
    @Test
    public void loginActivityShowsTheLoginForm() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_username));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertNotNull(activity.findViewById(R.id.login_button));
    }

    @Test
    public void loggedInUserStartsOnHome() throws Exception {
        // Signs in before building MainActivity, whose onCreate reads the stored user id and shows
        // HomeFragment on a fresh start.
        signIn(newUser("1", "Start Steel"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
        // imgOffer1 is looked up to confirm that the Home screen's views are attached.
        assertNotNull(activity.findViewById(R.id.imgOffer1));
    }
}
