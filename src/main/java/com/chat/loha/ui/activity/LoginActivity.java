/*
 * The entry gate for the session. A stored is_logged_in flag forwards to MainActivity, and a
 * launch that is not the task root restarts this activity as a new task with nothing behind it.
 * Otherwise it stores the device's ANDROID_ID once and shows LoginFragment in login_frame.
 */
package com.chat.loha.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.FragmentCallNotify;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.LoginFragment;

public class LoginActivity extends AppCompatActivity implements FragmentCallNotify {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreference sharedPreference = new SharedPreference(this);
        if (sharedPreference.getBooleanPrefData("is_logged_in")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning stops onCreate, so no layout is inflated for an activity that is already
            // finishing.
            return;
        }
        if (!isTaskRoot()) {
            // Opened from a logged-in screen (logout, blocked user): start again with nothing behind it.
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // The relaunched copy is the task root, so it passes this check and goes on to show
            // the login screen.
            finish();
            return;
        }
        // getPrefData returns "" for an absent key, so device_id is written only on first run and
        // kept afterwards.
        if (sharedPreference.getPrefData("device_id").isEmpty()) {
            sharedPreference.setPrefData("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        setContentView(R.layout.activity_register);
        IntentAndFragmentService.fragmentdisplay(LoginActivity.this, R.id.login_frame, new LoginFragment(this), null, false, false);
    }
}
