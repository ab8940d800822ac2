package com.chat.loha;

import android.app.Activity;
import android.view.View;

import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void loginActivityShowsTheLoginForm() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_username));
        assertNotNull(activity.findViewById(R.id.login_button));
    }

    @Test
    public void loggedInUserStartsOnHome() {
        new SharedPreference(RuntimeEnvironment.getApplication()).setPrefData("user_id", "1");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = activity.findViewById(R.id.imgOffer1);
        assertNotNull(tile);
    }
}
