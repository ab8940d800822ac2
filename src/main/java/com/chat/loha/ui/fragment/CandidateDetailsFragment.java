/*
 * Displays one candidate's name, description, designation and experience taken from the fragment
 * arguments and offers two actions on the stored email and mobile values. Email opens a chooser
 * for a mailto intent prefilled with fixed subject and body text, while call places a direct phone
 * call when CALL_PHONE is granted and otherwise asks for that permission with REQUEST_PERMISSION.
 */
package com.chat.loha.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.util.PermissionUtility;

public class CandidateDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code passed when asking for the call permission.
     */
    public static final int REQUEST_PERMISSION = 100;
    TextView bt_call, bt_email;
    TextView tv_candidatename, tv_description, tv_designation, tv_experience;
    /**
     * Filled from the arguments in init; both stay null when no arguments were given.
     */
    String email, mobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        bt_email = view.findViewById(R.id.tv_sendmail);
        // The tv_chat view acts as the call button.
        bt_call = view.findViewById(R.id.tv_chat);
        bt_email.setOnClickListener(this);
        bt_call.setOnClickListener(this);
        tv_candidatename = view.findViewById(R.id.tv_candidatename);
        tv_description = view.findViewById(R.id.tv_description);
        tv_designation = view.findViewById(R.id.tv_designation);
        tv_experience = view.findViewById(R.id.tv_experience);
        Bundle bundle = getArguments();
        // Without arguments the text views keep their layout text.
        if (bundle != null) {
            tv_candidatename.setText(bundle.getString("name"));
            tv_description.setText(bundle.getString("description"));
            tv_designation.setText(bundle.getString("designation"));
            tv_experience.setText(bundle.getString("experience"));
            mobile = bundle.getString("mobile");
            email = bundle.getString("email");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_sendmail:
                // ACTION_SENDTO with a mailto Uri limits the chooser to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;

            case R.id.tv_chat:
                PermissionUtility permissionUtility = new PermissionUtility();
                // When the permission is missing nothing is dialed on this tap; the request is
                // made, and a later tap after granting places the call.
                if (permissionUtility.checkPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // A plus is prefixed, so mobile is expected to hold the number with country
                    // code but without its own plus, e.g. 15551234567 dials tel:+15551234567.
                    intent.setData(Uri.parse("tel:+" + mobile));
                    startActivity(intent);
                } else {
                    permissionUtility.requestPermissionFragment(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION);
                }
                break;
        }
    }

}
