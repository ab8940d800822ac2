/*
 * Shows one notification's image, title and description, taken from the fragment arguments, with a
 * back arrow and a tap-to-zoom image dialog. onCreateView inflates the layout, then init finds the
 * views, attaches listeners and fills the views, in that order. Tapping the image opens a
 * full-screen zoomable dialog. While the dialog is open the activity may rotate, and it is
 * returned to portrait when the dialog is cancelled or closed with back. The arguments are kept in
 * a field so the dialog can load the same image.
 */
package com.chat.loha.ui.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * A dialog fragment that is also the click listener for its back arrow and image.
 */
public class NotificationViewFragment extends DialogFragment implements View.OnClickListener {

    private View view;
    SharedPreference sharedPreference;
    ImageView iv_profile;
    Bundle bundle;
    ImageView iv_back_arrow;
    TextView tollbat_title;

    ImageView mImgNotification;
    TextView mTxtDescription, mTxtTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_notification_view, container, false);
        sharedPreference = new SharedPreference(getContext());

        Toast.makeText(getActivity(),"Inside Notification view",Toast.LENGTH_SHORT).show();

        init();

        return view;
    }

    private void init() {

        // References must be found first, since listener setup and argument binding both use these
        // fields and would throw NullPointerException on null views.
        setReferences();
        setClickListeners();
        getBundleData();

    }

    /**
     * Without arguments the views keep their layout defaults.
     */
    private void getBundleData() {
        bundle = getArguments();
        if (bundle != null) {
            Picasso.with(getActivity())
                    .load(bundle.getString("image"))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(mImgNotification);

            // A missing key gives null from getString, which String.valueOf turns into the text
            // "null".
            mTxtDescription.setText(String.valueOf(bundle.getString("description")));
            mTxtTitle.setText(String.valueOf(bundle.getString("title")));
            Log.e("IMAGE1",""+bundle.getString("image"));
            Log.e("TITLE1",""+bundle.getString("title"));
            Log.e("description1",""+bundle.getString("description"));

        }
    }

    private void setReferences() {
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);

        mImgNotification = (ImageView)view.findViewById(R.id.imgView);
        mTxtTitle = (TextView)view.findViewById(R.id.txtTitle1);
        mTxtDescription = (TextView)view.findViewById(R.id.txtDescription);

        // Reuses the shared toolbar: sets its title and hides the profile icon.
        tollbat_title.setText("Notifications");
        iv_profile.setVisibility(View.GONE);
    }

    private void setClickListeners() {

        mImgNotification.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch unhandled.
        switch (view.getId())

        {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.imgView:
                dialog_image();
                break;


        }
    }


    private void dialog_image() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater layout = getActivity().getLayoutInflater();
        View dialogView = layout.inflate(R.layout.image_dialog, null);

        TouchImageView imageView = (TouchImageView) dialogView.findViewById(R.id.imgZoom);

        // Without arguments Picasso gets a null path, which makes no request and shows only the
        // placeholder.
        Picasso.with(getActivity())
                .load(bundle != null ? bundle.getString("image") : null)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);

        alertDialog.setView(dialogView);

        alertDialog.setCancelable(true);
        // A cancel, such as a tap outside, restores portrait. The activity check covers a fragment
        // that has already been detached.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // allow rotation while the zoomable image is shown
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        alertDialog.show();
        // The window size is set after show so the dialog's default sizing does not replace the
        // full-screen layout.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back is handled here because dismiss does not fire the cancel listener, so portrait must
        // be restored explicitly.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    alertDialog.dismiss();
                }
                // Returning true only for back consumes it so the dialog's default back handling
                // does not also run. Other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

}
