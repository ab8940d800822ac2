/*
 * Shows the login screen, sends the typed phone number and password to the login web service, and
 * routes the user by the JSON answer. Clicks reach onClick, which starts a request through
 * WebServiceController with this fragment as the WebInterface callback, opens registration,
 * toggles the password field or opens the forgot-password dialog. Each request carries a tag, and
 * getResponse switches on that tag to tell a login answer from a forgot-password answer. A
 * successful login saves the profile fields in SharedPreference, then either opens MainActivity or
 * first shows a pop-up that leads to the company profile or job profile screen.
 */
package com.chat.loha.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.FragmentCallNotify;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.AddComapanyProfileDetailsActivity;
import com.chat.loha.ui.activity.AddJobProfileActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.activity.RegisterActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener, WebInterface {

    /**
     * Root view inflated in onCreateView and handed to init for the view lookups.
     */
    private View view;
    private TextView loginButton, new_user, tv_forgot_pwd;
    private EditText et_username, et_password;
    /**
     * Sent with the login request; getResponse matches it against the literal "login", so the two
     * strings must stay equal.
     */
    private String LOGIN_TAG = "login";
    private ImageView iv_show_hide;
    /**
     * False until the eye icon is first tapped; each tap flips it and picks the icon and input
     * type to apply.
     */
    boolean showhide = false;
    /**
     * Set only by the one-argument constructor; it stays null when the empty constructor is used.
     */
    private FragmentCallNotify fragmentCallNotify;
    /**
     * Created in onCreateView, so onClick and getResponse depend on onCreateView having run first.
     */
    private SharedPreference sharedPreference;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is cast to FragmentCallNotify, so passing any other type throws
     * ClassCastException here. The lint annotation silences the warning about a non-default
     * fragment constructor, which the system never calls when it recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public LoginFragment(Object listener) {

        this.fragmentCallNotify = (FragmentCallNotify) listener;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.login_fragment, container, false);
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        return view;
    }

    /**
     * Registers this fragment as the click listener for the login button, the new-user link, the
     * forgot-password link and the eye icon; onClick tells them apart by view id.
     */
    private void init(View view) {

        loginButton = view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        new_user = view.findViewById(R.id.new_user);
        new_user.setOnClickListener(this);

        et_username = view.findViewById(R.id.et_username);
        et_password = view.findViewById(R.id.et_password);
        iv_show_hide = view.findViewById(R.id.iv_show_hide);
        tv_forgot_pwd = view.findViewById(R.id.tv_forgot_pwd);
        tv_forgot_pwd.setOnClickListener(this);
        iv_show_hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_button:

                // The network is checked before the fields, and the && short-circuits, so the
                // password is checked only after the phone-number field passes.
                if (Utility.isNetworkAvailable(getActivity())) {
                    if (!Utility.isBlank(et_username, getActivity(), "Enter Phonenumber") &&
                            !Utility.isBlank(et_password, getActivity(), "Enter Password")) {
                        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_auth", et_username.getText().toString());
                        requestParams.put("password", et_password.getText().toString());
                        requestParams.put("device_id", sharedPreference.getPrefData("device_id"));
                        requestParams.put("device_type", "1");
                        // The answer comes back to getResponse with LOGIN_TAG as its tag.
                        webServiceController.sendRequest(1, "https://www.trade-portal.example/webservices/login", "", requestParams, LOGIN_TAG);
                    }
                } else {
                    Utility.showSnackBar(getActivity(), "Network Not Available");
                }

                break;
            case R.id.new_user:
                Intent registerIntent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.iv_show_hide:
                // The first tap sets showhide to true; each later tap swaps the icon and the
                // password field's input type back and forth.
                if (!showhide) {
                    showhide = true;
                    iv_show_hide.setImageResource(R.drawable.ic_unhide);
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showhide = false;
                    iv_show_hide.setImageResource(R.drawable.ic_hide);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_forgot_pwd:
                DisplayForgotPasswordDialog();
                break;
        }

    }

    /**
     * The body is parsed before the tag is read, so a response that is not a JSON object throws
     * JSONException whatever the tag; a tag other than the two cases is parsed and then ignored.
     */
    @Override
    public void getResponse(String response, String tag) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);

        switch (tag) {
            case "forgot_pwd":
                // getBoolean throws when "status" is missing or not a boolean; both branches show
                // the server's message, or an empty toast when "message" is absent.
                if (jsonObject.getBoolean("status")) {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                }
                break;

            case "login":
                if (jsonObject.getBoolean("status")) {
                    // getJSONObject here, and getString for user_image, user_designation and
                    // user_experience, throw when their keys are absent, stopping the remaining
                    // saves, while each optString field just becomes an empty string.
                    JSONObject loginObject = jsonObject.getJSONObject("response");
                    boolean isComprofileExists = loginObject.optBoolean("is_company_profile");
                    String usertype = loginObject.optString("user_type");
                    String phone_code = loginObject.optString("phone_code");
                    sharedPreference.setPrefData("full_name", loginObject.optString("full_name"));
                    sharedPreference.setPrefData("email", loginObject.optString("email"));
                    sharedPreference.setPrefData("mobile", loginObject.optString("mobile"));
                    sharedPreference.setPrefData("phone_code", phone_code);
                    sharedPreference.setPrefData("user_id", loginObject.optString("user_id"));
                    sharedPreference.setPrefData("countryname", loginObject.optString("country_name"));
                    sharedPreference.setPrefData("user_type", loginObject.optString("user_type"));
                    sharedPreference.setPrefData("user_image", loginObject.getString("user_image"));
                    sharedPreference.setPrefData("user_type_name", loginObject.optString("user_type_name"));
                    sharedPreference.setPrefData("user_designation", loginObject.getString("user_designation"));
                    sharedPreference.setPrefData("user_experience", loginObject.getString("user_experience"));
                    // The token is read from the top-level object, not from the nested "response"
                    // object.
                    sharedPreference.setPrefData("token", jsonObject.optString("tokenstring"));
                    sharedPreference.setBooleanPrefData("is_notification_on", true);
                    sharedPreference.setPrefData("document_link", loginObject.optString("document_link"));


                    // user_type, saved above as the server's text, is overwritten with a code:
                    // "company" in any case gives "1", any other value gives "2", and only the
                    // non-company branch saves the resume flag.
                    if (usertype.equalsIgnoreCase("Company")) {
                        sharedPreference.setPrefData("user_type", "1");
                    } else {
                        sharedPreference.setPrefData("user_type", "2");
                        sharedPreference.setPrefData("ResumeAddStstus", loginObject.optString("is_resume_added"));

                    }

                    // Example: "Company" with is_company_profile false opens the company pop-up;
                    // "individual" with is_resume_added false or absent opens the job-profile
                    // pop-up; every other combination, including other user types, marks the
                    // session logged in and replaces this activity with MainActivity. The pop-up
                    // branches leave is_logged_in unchanged.
                    if (usertype.equalsIgnoreCase("Company") && !isComprofileExists) {
                        callPopUpUI();
                    } else if (usertype.equalsIgnoreCase("individual") && !loginObject.optBoolean("is_resume_added")) {
                        callPopUpUI1();
                    } else {
                        sharedPreference.setBooleanPrefData("is_logged_in", true);
                        Intent secondIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(secondIntent);
                        getActivity().finish();
                    }
                    // Shown on every success branch, including after finish() has been requested.
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Job-profile pop-up: builds a dialog from dialog_pop_up at 90% of the screen width. OK opens
     * AddJobProfileActivity and finishes the host activity; the close icon or the back key only
     * dismisses it and leaves the user on the login screen.
     */
    private void callPopUpUI1() {

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_pop_up, null);
        final ImageView closeImage = (ImageView) view.findViewById(R.id.imgClose);
        final TextView okButton = (TextView) view.findViewById(R.id.txtok);
        final TextView popText = (TextView) view.findViewById(R.id.popuptext);
        popText.setText("Please add the job profile to access the other features!");

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;

        // A copy of the dialog window's attributes; only its WRAP_CONTENT height is used by
        // setLayout below.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Compares against the same literal set above, so both strings must be edited
                // together or OK will only dismiss.
                if (popText.getText().toString().equalsIgnoreCase("Please add the job profile to access the other features!")) {
                    Intent intent = new Intent(getActivity(), AddJobProfileActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // The width is 90% of the screen in pixels, truncated by the cast; a 1080 px wide screen
        // gives 972 px.
        dialog.getWindow().setLayout((int) (width * 0.90), wlp.height);
        dialog.show();

    }

    /**
     * Company pop-up: same dialog setup as callPopUpUI1, but OK opens
     * AddComapanyProfileDetailsActivity before finishing the host activity.
     */
    private void callPopUpUI() {

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_pop_up, null);
        final ImageView closeImage = (ImageView) view.findViewById(R.id.imgClose);
        final TextView okButton = (TextView) view.findViewById(R.id.txtok);
        final TextView popText = (TextView) view.findViewById(R.id.popuptext);
        popText.setText("Click \"OK\" to fill the address");

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Matches the text set above; the two literals must stay identical.
                if (popText.getText().toString().equalsIgnoreCase("Click \"OK\" to fill the address")) {
                    Intent intent = new Intent(getActivity(), AddComapanyProfileDetailsActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout((int) (width * 0.90), wlp.height);
        dialog.show();

    }


    /**
     * Forgot-password dialog. It is not cancelable, so only Cancel or a valid OK closes it; the
     * transparent window background lets the layout draw its own shape, and the soft keyboard is
     * kept hidden when it opens.
     */
    private void DisplayForgotPasswordDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_password);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final EditText et_email_id = (EditText) dialog.findViewById(R.id.et_email_id);
        final Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        final Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Any exception from hiding the keyboard is swallowed so that dismiss below still
                // runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bt_cancel.getWindowToken(), 0);

                } catch (Exception e) {

                }
                dialog.dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an email that passes Utility.isEmailValid sends the request and closes the
                // dialog; otherwise the dialog stays open and a toast asks again.
                if (Utility.isEmailValid(et_email_id, getActivity(), et_email_id.getText().toString())) {
                    CallingForgotPwdService(et_email_id.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(),
                            "Please enter correct Email Id.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Posts the email with the tag "forgot_pwd", which getResponse answers by showing the server's
     * message.
     */
    private void CallingForgotPwdService(String strEmail) {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", strEmail);
        webServiceController.sendRequest(1, "https://www.trade-portal.example/webservices/forgetPassword", "", requestParams, "forgot_pwd");
    }
}
