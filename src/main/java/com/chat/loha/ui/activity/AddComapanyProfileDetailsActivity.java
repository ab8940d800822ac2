/*
 * Hosts AddCompanyProfileFragment in main_frame of activity_frame without adding it to the back
 * stack. When isAdded is called, it marks the session logged in, opens MainActivity and finishes,
 * so Back does not return to this setup screen.
 */
package com.chat.loha.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.AddCompanyProfileFragment;

/** After login, a company user without a company profile creates one here before entering the app. */
public class AddComapanyProfileDetailsActivity extends AppCompatActivity implements DataAddedInteface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        IntentAndFragmentService.fragmentdisplay(this, R.id.main_frame, new AddCompanyProfileFragment(), null, false, false);
    }

    @Override
    public void isAdded(boolean isAdded) {
        // Setting is_logged_in makes LoginActivity forward straight to MainActivity on later
        // launches.
        new SharedPreference(this).setBooleanPrefData("is_logged_in", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
