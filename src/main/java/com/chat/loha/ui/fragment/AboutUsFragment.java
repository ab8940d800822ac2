/*
 * Shows the about-us text fetched from a web service. onCreateView inflates the layout, and init
 * wires the back and profile buttons, sets the title, hides the toolbar search view and
 * immediately sends a request carrying the stored user id and user type. The controller passes the
 * reply to getResponse. A "true" status renders the result as HTML, while "405" clears the
 * logged-in flag and opens the login screen. Separately, the host activity's header is hidden 300
 * ms after the activity is created.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment implements View.OnClickListener, WebInterface {
    private TextView tollbat_title, tv_text;
    private ImageView iv_back_arrow, iv_profile;
    private SharedPreference sharedPreference;
    private RelativeLayout rl_header;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the host activity, so it is looked up through getActivity() rather
        // than this fragment's view.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // Hide the activity header shortly after the fragment is shown
        Handler handler = new Handler();
        // A Handler created here posts to the current thread's looper, so the header is hidden on
        // that thread after the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View view) {
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title  = (TextView)view.findViewById(R.id.tollbat_title);
        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title.setText("About Us");
        // Must exist before CallingWebservice runs, because the request reads user_id and
        // user_type from it.
        sharedPreference = new SharedPreference(getActivity());
        SearchView searchView = (SearchView)view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        CallingWebservice();
    }

    private void CallingWebservice() {
        WebServiceController mainController = new WebServiceController(getActivity(), this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", sharedPreference.getPrefData("user_id"));
        requestParams.put("user_type", sharedPreference.getPrefData("user_type"));
        // Request code 1 and tag "about_us" go to the controller. getResponse receives the tag but
        // does not branch on it, because this is the only request the fragment sends.
        mainController.sendRequest(1, "https://www.service.example/webservices/aboutUs", "", requestParams, "about_us");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment profileFragment = new EditProfileFragment();
                // Replaces this fragment in the host activity under the "EditProfile" tag.
                IntentAndFragmentService.replaceFragment(getActivity(), profileFragment, "EditProfile");
                break;
        }
    }

    @Override
    public void getResponse(String response, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            // The result is markup, which is converted to styled text before it is displayed.
            tv_text.setText(Html.fromHtml(jsonObject.getString("result")));

        }else if (jsonObject.getString("status").equalsIgnoreCase("405")){
            // User blocked by admin: log out and return to login
            Toast.makeText(getActivity(),"Your user id blocked by Admin,Please contact them",Toast.LENGTH_SHORT).show();
            // The flag is cleared before login starts so the stored session counts as ended. The
            // current activity is not finished here.
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            Intent msg = new Intent(getActivity(), LoginActivity.class);
            startActivity(msg);
        }

    }
}
