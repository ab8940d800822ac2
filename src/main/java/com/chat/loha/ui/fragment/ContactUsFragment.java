package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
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
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment implements View.OnClickListener, WebInterface {

    private ImageView iv_back_arrow, iv_profile;
    private Button bt_submit;
    private EditText et_fullname, et_mobile_number, et_subject, et_message;
    SharedPreference sharedPreference;
    private TextView tollbat_title;
    SearchView searchView;
    private RelativeLayout rl_header;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        return view;

    }

    private void init(View view) {

        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        et_fullname = (EditText) view.findViewById(R.id.et_fullname);
        et_fullname.setText(sharedPreference.getPrefData("full_name"));
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_mobile_number.setText(sharedPreference.getPrefData("mobile"));
        et_subject = (EditText) view.findViewById(R.id.et_subject);
        et_message = (EditText) view.findViewById(R.id.et_message);

        //set elements
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);

        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tollbat_title.setText("Contact Us");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.bt_submit:
                CallingWebservice();
                break;
            case R.id.iv_profile:
                Fragment fragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "EditProfile");
                break;
        }

    }

    private void CallingWebservice() {

        if (!Utility.isBlank(et_fullname, getActivity(), "Enter Full name.")) {
            if (!Utility.isBlank(et_mobile_number, getActivity(), "Enter Mobile Number.")) {
                if (!Utility.isBlank(et_subject, getActivity(), "Enter Subject.")) {
                    if (!Utility.isBlank(et_message, getActivity(), "Enter Message.")) {

                        SharedPreference sharedPreference = new SharedPreference(getActivity());
                        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                        RequestParams requestParams = new RequestParams();

                        requestParams.put("user_id", sharedPreference.getPrefData("user_id"));
                        requestParams.put("name", et_fullname.getText().toString());
                        requestParams.put("mobile", et_mobile_number.getText().toString());
                        requestParams.put("subject", et_subject.getText().toString());
                        requestParams.put("query", et_message.getText().toString());
                        Log.e("params", requestParams.toString());

                        webServiceController.sendRequest(1, "https://backend.example/app/webservices/saveContactInfo", "", requestParams, "contact_us");
                    }

                }

            }

        }
    }

    @Override
    public void getResponse(String response, String tag_json_obj) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);

        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            et_fullname.setText("");
            et_mobile_number.setText("");
            et_subject.setText("");
            et_message.setText("");
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);


        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {

            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);


        }


    }
}
