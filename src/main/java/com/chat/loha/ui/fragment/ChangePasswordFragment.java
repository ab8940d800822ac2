package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, WebInterface {
    EditText currentpassword, newpassword, confirmpassword;
    Button bt_update_password;
    SharedPreference sharedpreference;
    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title;
    SearchView searchView;
private RelativeLayout rl_header;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        currentpassword = (EditText) view.findViewById(R.id.et_current_password);
        newpassword = (EditText) view.findViewById(R.id.et_new_password);
        confirmpassword = (EditText) view.findViewById(R.id.et_confirm_password);
        bt_update_password = (Button) view.findViewById(R.id.bt_update_password);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        tollbat_title.setText("Change Password");
        iv_back_arrow.setOnClickListener(this);
        bt_update_password.setOnClickListener(this);
        iv_profile.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(r, 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.bt_update_password:
                UpdateWebService();
                break;
        }
    }

    private void UpdateWebService() {
        if (!Utility.isBlank(currentpassword, getActivity(), "Please enter Current Password.")) {
            if (!Utility.isBlank(newpassword, getActivity(), "Please enter New Password.")) {
                if (!Utility.isBlank(confirmpassword, getActivity(), "Please enter Confirm Password.")) {
                    if (newpassword.getText().toString().equals(confirmpassword.getText().toString())) {
                        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
                        requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
                        requestParams.put("current_password", currentpassword.getText().toString());
                        requestParams.put("password", newpassword.getText().toString());
                        requestParams.put("confirm_password", confirmpassword.getText().toString());
                        webServiceController.sendRequest(1, "https://www.app-backend.example/app/webservices/reset_password", "", requestParams, "change_password");
                    } else {
                        Toast.makeText(getActivity(), "Please enter same Confirm Password.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void getResponse(String s, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            // Blocked user: log out and go back to login
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));

        } else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
