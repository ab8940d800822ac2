/*
 * Shows one notification in full. Its title, message and image are read from stored preferences
 * under three fixed keys, not from the launching intent, so whatever was last saved under those
 * keys is what appears. onCreate inflates the layout and builds the preference helper before init,
 * which binds the views, wires the clicks and fills them. Tapping the image opens a full-screen
 * zoomable dialog that frees the screen orientation and sets portrait again when the dialog
 * closes. The toolbar back arrow and the back key both finish the activity.
 */
package com.chat.loha.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.TouchImageView;
import com.squareup.picasso.Picasso;

public class NotificationFullActivity extends AppCompatActivity implements View.OnClickListener{
    private View view;
    ImageView  iv_profile,iv_back_arrow;
    TextView tollbat_title;
    ImageView mImgNotification;
    TextView mTxtTitle, mTxtDescription;
    SharedPreference sharedPreference;
    Bundle bundle;
    /**
     * title is the fixed toolbar caption; the three keys name the preference entries that hold the
     * notification's title, image address and message.
     */
    protected String title = "Notifications", titleKey = "NOTIFY_TITLE", imageKey = "NOTIFY_IMAGE", messageKey = "NOTIFY_MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_full);
        // Created before init because init and the image dialog both read the notification data
        // through it.
        sharedPreference=new SharedPreference(this);
        init();
    }

    private void init() {
        setReferences();
        setClickListeners();
        // Picasso shows the placeholder while the image loads and the same drawable if the load
        // fails, so the image view is never left empty.
        Picasso.with(NotificationFullActivity.this).load(sharedPreference.getPrefData(imageKey)).
                placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mImgNotification);
        mTxtDescription.setText(sharedPreference.getPrefData(messageKey));
        mTxtTitle.setText(sharedPreference.getPrefData(titleKey));
        // The shared toolbar layout includes a search box that this screen does not use, so it is
        // hidden.
        SearchView simpleSearchView=(SearchView)findViewById(R.id.toolbar_searchview);
        simpleSearchView.setVisibility(View.GONE);
    }

    private void setReferences() {
        iv_profile=(ImageView)findViewById(R.id.iv_profile);
        iv_back_arrow=(ImageView)findViewById(R.id.iv_back_arrow);
        tollbat_title=(TextView)findViewById(R.id.tollbat_title);

        mImgNotification = (ImageView) findViewById(R.id.imgView);
        mTxtTitle = (TextView) findViewById(R.id.txtTitle1);
        mTxtDescription = (TextView) findViewById(R.id.txtDescription);
        tollbat_title.setText(title);
        iv_profile.setVisibility(View.GONE);
    }

    private void setClickListeners() {
        mImgNotification.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the notification image and the back arrow are registered in setClickListeners, so
        // only these two ids reach this switch.
        switch (v.getId()) {
            case R.id.imgView:
                dialog_image();
                break;
            case R.id.iv_back_arrow:
                finish();
                break;
        }
    }
    private void dialog_image() {
        final AlertDialog alertDialog = new AlertDialog.Builder(NotificationFullActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.image_dialog, null);

        TouchImageView imageZoom = (TouchImageView) dialogView.findViewById(R.id.imgZoom);
        Picasso.with(NotificationFullActivity.this).load(sharedPreference.getPrefData(imageKey)).placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder).into(imageZoom);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Orientation is freed before showing so the zoomed image can be rotated; both exit paths
        // (cancel and the back key) set portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        alertDialog.show();
        // The full-screen size is set after show(), once the dialog's window has been laid out, so
        // that it takes effect.
        alertDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so the dialog's own cancel handling does
                // not run for it; that is why portrait is set here as well as in onCancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // To dismiss the dialog when the back-button is pressed.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    alertDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
