/*
 * Hosts AddProfileFragment with type resume and requestType addprofile, passing itself in so that
 * the fragment can report completion. On isAdded it records ResumeAddStstus as the string "true",
 * marks the session logged in, opens MainActivity and finishes, so Back does not return here.
 */
package com.chat.loha.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.AddProfileFragment;

/** After login, an individual without a resume adds one here before entering the app. */
public class AddJobProfileActivity extends AppCompatActivity implements DataAddedInteface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        Bundle bundle = new Bundle();
        // The bundle is non-empty, so fragmentdisplay attaches it as the fragment's arguments.
        bundle.putString("type", "resume");
        bundle.putString("requestType", "addprofile");
        IntentAndFragmentService.fragmentdisplay(this, R.id.main_frame, new AddProfileFragment(this), bundle, false, false);
    }

    @Override
    public void isAdded(boolean isAdded) {
        SharedPreference sharedPreference = new SharedPreference(this);
        sharedPreference.setPrefData("ResumeAddStstus", "true");
        // is_logged_in makes LoginActivity forward straight to MainActivity on later launches.
        sharedPreference.setBooleanPrefData("is_logged_in", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
