/*
 * Builds the settings screen from values kept in the SharedPreference wrapper: the stored full
 * name, the profile image and the notification flag. Taps are routed to other screens. Most rows
 * swap in another fragment through IntentAndFragmentService.replaceFragment, "invite friends"
 * opens a plain-text share chooser, and logout asks for confirmation first. onCreateView inflates
 * the layout and wires everything through init. Later, onActivityCreated hides a header that
 * belongs to the host activity's layout, not to this fragment.
 */
package com.chat.loha.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private SwitchCompat switch_btn;
    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title, tv_name;
    private CircleImageView iv_profile_pic;
    private RelativeLayout rl_add_profile,rl_header;
    private LinearLayout ll_about_us,ll_invite_friends,ll_contact_us,ll_logout;
    private RelativeLayout rl_notification;
    String EDIT_TAG = "EditFragment";
    SearchView searchView;
    private SharedPreference sharedPreference;
    TextView tv_edit;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting,container,false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity's view tree rather than the fragment's, so the host layout
        // must contain rl_header. onActivityCreated runs after the activity's view exists.
        rl_header = getActivity().findViewById(R.id.rl_header);
        // The hide is posted on a Handler created on the main thread, so it runs there 200 ms
        // later rather than during this callback.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Caches every view and attaches this fragment as the click listener. It then fills the name,
     * picture and switch from stored preferences, and only then attaches the switch listener.
     */
    private void init(View view) {
        sharedPreference = new SharedPreference(getActivity());
        switch_btn=view.findViewById(R.id.switch_btn);
        tv_edit=view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        iv_back_arrow=view.findViewById(R.id.iv_back_arrow);
        iv_profile=view.findViewById(R.id.iv_profile);
        tollbat_title=view.findViewById(R.id.tollbat_title);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        tollbat_title.setText("Settings");
        rl_add_profile=view.findViewById(R.id.rl_add_profile);
        iv_profile_pic=view.findViewById(R.id.iv_profile_pic);
        tv_name=view.findViewById(R.id.tv_name);
        rl_notification=view.findViewById(R.id.rl_notification);
        ll_about_us=view.findViewById(R.id.ll_about_us);
        ll_invite_friends=view.findViewById(R.id.ll_invite_friends);
        ll_contact_us=view.findViewById(R.id.ll_contact_us);
        ll_logout=view.findViewById(R.id.ll_logout);
        searchView=view.findViewById(R.id.toolbar_searchview);
        // The toolbar search field is hidden on this screen.
        searchView.setVisibility(View.GONE);
        rl_notification.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_invite_friends.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        tv_name.setText(sharedPreference.getPrefData("full_name"));
        // The image is loaded only when a non-null, non-empty path is stored. Otherwise
        // iv_profile_pic keeps the image from the layout.
        if (sharedPreference.getPrefData("user_image")!=null && (!sharedPreference.getPrefData("user_image").equalsIgnoreCase("")))
        {
            // profile_img is shown while loading and again if the load fails.
            Picasso.with(getActivity()).load(sharedPreference.getPrefData("user_image")).error(R.drawable.profile_img)
                    .placeholder(R.drawable.profile_img).into(iv_profile_pic);
        }
        // The flag is written back with the value just read, so the switch position and the stored
        // flag start out in agreement.
        if (sharedPreference.getBooleanPrefData("is_notification_on"))
        {
            switch_btn.setChecked(true);
            sharedPreference.setBooleanPrefData("is_notification_on",true);
        }
        else {
            switch_btn.setChecked(false);
            sharedPreference.setBooleanPrefData("is_notification_on", false);
        }
        // The listener is attached after the initial setChecked calls, so setting up the switch
        // does not fire it and does not write isNotificationopend.
        switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                                              {
                                                  @Override
                                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                                  {
                                                      // Each toggle persists the new state at once.
                                                      // Switching on also stores "yes" under
                                                      // isNotificationopend, while switching off leaves
                                                      // that key as it was.
                                                      if (isChecked==true)
                                                      {
                                                          switch_btn.setChecked(true);
                                                          sharedPreference.setBooleanPrefData("is_notification_on",true);
                                                          sharedPreference.setPrefData("isNotificationopend","yes");
                                                      }
                                                      else
                                                      {
                                                          switch_btn.setChecked(false);
                                                          sharedPreference.setBooleanPrefData("is_notification_on",false);
                                                      }
                                                  }
                                              }
        );
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, and ids with no case are ignored. iv_profile and
        // tv_edit lead to the same place: each opens a new EditProfileFragment under the tag
        // "EditProfile".
        switch (v.getId()){
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment=new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
            case R.id.rl_notification:
                NotificationFragment notificationFragment=new NotificationFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), notificationFragment, "NotificationFragment");
                break;
            case R.id.ll_about_us:
                AboutUsFragment aboutUsFragment=new AboutUsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), aboutUsFragment, "AboutUsFragment");
                break;
            case R.id.ll_invite_friends:
                // An ACTION_SEND intent of type text/plain carries the message as EXTRA_TEXT.
                // Wrapping it in createChooser makes the system show the app picker every time.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Please check the link to download LOHA appliation. \n\n https://play.google.com/store/apps/details?id=com.chat.loha&hl=en";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "LOHA Application"));
                break;
            case R.id.ll_contact_us:
                ContactUsFragment contactUsFragment=new ContactUsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), contactUsFragment, "ContactUsFragment");
                break;
            case R.id.ll_logout:
                LogoutDialog();
                break;
            case R.id.tv_edit:
                EditProfileFragment editProfileFragment1=new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment1, "EditProfile");
                break;
        }
    }
    /**
     * Shows a custom two-button dialog with a logout question. Cancel only dismisses it. OK
     * dismisses it, marks the user as logged out, opens LoginActivity and finishes the host
     * activity.
     */
    private void LogoutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_custom_two_button);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        TextView info_text = (TextView) dialog.findViewById(R.id.info_text);
        info_text.setText("Are you sure you want to Logout?");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This step writes only is_logged_in. Other stored keys such as full_name and
                // user_image are not touched here.
                sharedPreference.setBooleanPrefData("is_logged_in", false);
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity after starting LoginActivity removes it from the
                // back stack, so pressing back from the login screen does not return here.
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
