/*
 * Sets the register layout on creation and shows a new RegisterFragment inside its login_frame
 * container through IntentAndFragmentService, while back presses keep the default activity
 * behaviour.
 */
package com.chat.loha.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chat.loha.R;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.RegisterFragment;

public class RegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        callRegisterFragment();
    }

    /**
     * The fragment is placed in R.id.login_frame, so activity_register must contain a view with
     * that id.
     */
    private void callRegisterFragment() {
        IntentAndFragmentService.fragmentdisplay(RegisterActivity.this,R.id.login_frame,new RegisterFragment(), null,false,false);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
