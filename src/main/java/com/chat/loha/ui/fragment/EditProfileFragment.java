/*
 * Shows the signed-in user's profile from SharedPreference values, lets the name, email and mobile
 * be edited, and posts them to an edit_profile web service. onCreateView creates the
 * SharedPreference before init, which reads it to fill the fields. The submit click sends the
 * request through WebServiceController with this fragment as callback. getResponse handles the
 * reply: on success it writes the returned values back to the same preference keys init reads, so
 * the form shows them the next time it is built.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment implements View.OnClickListener, WebInterface {
    private EditText et_fullname, et_email, et_mobile_number;
    private SharedPreference sharedPreference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Must exist before init runs, since init and the later click and response handlers all
        // read or write through it.
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        return view;
    }

    private void init(View view) {
        ((TextView) view.findViewById(R.id.tollbat_title)).setText("My Profile");
        view.findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        view.findViewById(R.id.bt_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_change_password).setOnClickListener(this);
        et_fullname = view.findViewById(R.id.et_fullname);
        et_email = view.findViewById(R.id.et_email);
        et_mobile_number = view.findViewById(R.id.et_mobile_number);
        et_fullname.setText(sharedPreference.getPrefData("full_name"));
        et_email.setText(sharedPreference.getPrefData("email"));
        et_mobile_number.setText(sharedPreference.getPrefData("mobile"));
        ((TextView) view.findViewById(R.id.tv_user_type)).setText(sharedPreference.getPrefData("user_type_name"));
        ((TextView) view.findViewById(R.id.tv_country)).setText(sharedPreference.getPrefData("countryname"));
        TextView tv_designation = view.findViewById(R.id.tv_designation);
        TextView tv_experience = view.findViewById(R.id.tv_experience);
        // The designation and experience rows are filled only when the stored user_type is "2".
        // For any other value both views are removed from the layout with GONE.
        if (sharedPreference.getPrefData("user_type").equalsIgnoreCase("2")) {
            tv_designation.setText(sharedPreference.getPrefData("user_designation"));
            tv_experience.setText(sharedPreference.getPrefData("user_experience"));
        } else {
            tv_designation.setVisibility(View.GONE);
            tv_experience.setVisibility(View.GONE);
        }
        // With no stored image URL, the layout's own image stays. With one, Picasso shows
        // profile_img while loading and again if the load fails.
        if (!sharedPreference.getPrefData("user_image").isEmpty()) {
            Picasso.with(getActivity()).load(sharedPreference.getPrefData("user_image")).error(R.drawable.profile_img)
                    .placeholder(R.drawable.profile_img).into((ImageView) view.findViewById(R.id.iv_profile_pic));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the host activity, not in this fragment's view. The Handler posts to the
        // main thread's queue, so the header is hidden 300 ms later.
        final View rl_header = getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.tv_change_password:
                IntentAndFragmentService.replaceFragment(getActivity(), new ChangePasswordFragment(), "ChangePasswordFragment");
                break;
            case R.id.bt_submit:
                // The three blank checks are joined with &&, so once one field is found blank the
                // remaining ones are not checked. Nothing is sent unless all three hold text.
                if (!Utility.isBlank(et_fullname, getActivity(), "Enter Full Name") &&
                        !Utility.isBlank(et_email, getActivity(), "Enter Email") &&
                        !Utility.isBlank(et_mobile_number, getActivity(), "Enter Phonenumber")) {
                    RequestParams requestParams = new RequestParams();
                    // user_id comes from preferences, not from the form. The edited values are
                    // trimmed, so " abc " is sent as "abc".
                    requestParams.put("user_id", sharedPreference.getPrefData("user_id"));
                    requestParams.put("full_name", et_fullname.getText().toString().trim());
                    requestParams.put("email", et_email.getText().toString().trim());
                    requestParams.put("mobile", et_mobile_number.getText().toString().trim());
                    // The last argument is the flag handed back to getResponse. This fragment does
                    // not look at it, because this is its only request.
                    new WebServiceController(getActivity(), this).sendRequest(1, "https://www.trade-portal.example/webservices/edit_profile", "", requestParams, "edit_profile");
                }
                break;
        }
    }

    @Override
    public void getResponse(String response, String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // status is compared as text: "true" is handled as saved, "405" as a blocked account, and
        // anything else shows the server's message. getString throws JSONException if status,
        // result or message is absent, and the exception leaves this method.
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            JSONObject result = jsonObject.getJSONObject("result");
            sharedPreference.setPrefData("full_name", result.getString("full_name"));
            sharedPreference.setPrefData("email", result.getString("email"));
            sharedPreference.setPrefData("mobile", result.getString("mobile"));
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            // Clearing is_logged_in before opening LoginActivity marks the session as ended.
            // Neither this fragment nor its activity is finished here.
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }
}
