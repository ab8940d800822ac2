/*
 * Collects sign-up details, checks them in a fixed order and posts them to a register web service.
 * onCreateView builds the form, fills the country spinner from Utility.getMasterCountries, then
 * requests the user types. Both replies arrive in getResponse, told apart by the flag string given
 * to sendRequest. The user-type list and the country list each serve as a spinner's data and as
 * the lookup for its selected position, so each must stay in the order its spinner shows. A
 * successful registration finishes the host activity.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.TermsAndConditionActivity;
import com.chat.loha.ui.adapters.SpinnerAdapter;
import com.chat.loha.ui.adapters.StdAdapter;
import com.chat.loha.ui.models.Apis.UserTypeApi.Result;
import com.chat.loha.ui.models.Apis.UserTypeApi.SuccessRegister.Register;
import com.chat.loha.ui.models.Apis.UserTypeApi.Usertype;
import com.chat.loha.ui.models.Country;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends Fragment implements View.OnClickListener, WebInterface {

    private EditText et_fullname, et_email, et_mobile_number, et_password;
    private Spinner spinner_user_type, spinner_country;
    /**
     * Starts empty and is replaced only by a user_type reply whose status is true. Until then
     * register refuses to send and asks for a user type.
     */
    private List<Result> userTypes = new ArrayList<>();
    private ArrayList<Country> countries;
    private SharedPreference sharedPreference;

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        new WebServiceController(getActivity(), this).sendRequest(2, "https://www.trade-portal.example/webservices/getUserType", "", null, "user_type");
        return view;
    }

    private void init(View view) {
        ((TextView) view.findViewById(R.id.tollbat_title)).setText("Register");
        view.findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        et_fullname = view.findViewById(R.id.et_fullname);
        et_email = view.findViewById(R.id.et_email);
        et_mobile_number = view.findViewById(R.id.et_mobile_number);
        et_password = view.findViewById(R.id.et_password);
        spinner_user_type = view.findViewById(R.id.spinner_user_type);
        spinner_country = view.findViewById(R.id.spinner_country);
        countries = Utility.getMasterCountries();
        spinner_country.setAdapter(new StdAdapter(getActivity(), countries));
        view.findViewById(R.id.tv_terms).setOnClickListener(this);
        Button bt_register = view.findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.tv_terms:
                startActivity(new Intent(getActivity(), TermsAndConditionActivity.class));
                break;
            case R.id.bt_register:
                register();
                break;
        }
    }

    private void register() {
        // Checks run in this order: name and email not blank, email format, country, mobile and
        // password not blank, user types loaded, terms agreed. Each later check runs only if the
        // earlier ones pass, and nothing is sent unless all pass.
        if (Utility.isBlank(et_fullname, getActivity(), "Enter Full Name") || Utility.isBlank(et_email, getActivity(), "Enter Email")) {
            return;
        }
        if (!Utility.isEmailValid(et_email, getActivity(), et_email.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter correct Email Id.", Toast.LENGTH_SHORT).show();
        } else if (spinner_country.getSelectedItemPosition() <= 0) {
            // Reached when the selected country position is 0 or less, so the first entry of the
            // list never counts as a chosen country.
            Toast.makeText(getActivity(), "Please select Country", Toast.LENGTH_SHORT).show();
        } else if (!Utility.isBlank(et_mobile_number, getActivity(), "Enter Phonenumber") &&
                !Utility.isBlank(et_password, getActivity(), "Enter Password")) {
            if (userTypes.isEmpty()) {
                Toast.makeText(getActivity(), "Please select User Type", Toast.LENGTH_SHORT).show();
            } else if (!sharedPreference.getPrefData("is_agreed").equalsIgnoreCase("yes")) {
                // is_agreed must read "yes" in any letter case. It is read from preferences, so
                // the agreement is kept outside this form.
                Toast.makeText(getActivity(), "Please agree to the Terms and Conditions", Toast.LENGTH_SHORT).show();
            } else {
                // The spinner position indexes countries directly. The country's name is sent as
                // country_name and its id as phone_code.
                Country country = countries.get(spinner_country.getSelectedItemPosition());
                RequestParams requestParams = new RequestParams();
                requestParams.put("full_name", et_fullname.getText().toString().trim());
                requestParams.put("email", et_email.getText().toString().trim());
                requestParams.put("mobile", et_mobile_number.getText().toString().trim());
                // The password is sent exactly as typed, without the trim applied to the other
                // text fields.
                requestParams.put("password", et_password.getText().toString());
                // The user-type spinner position indexes userTypes, the same list handed to its
                // SpinnerAdapter.
                requestParams.put("user_type", userTypes.get(spinner_user_type.getSelectedItemPosition()).getUserTypeId());
                requestParams.put("country_name", country.getName());
                requestParams.put("phone_code", country.getCountry_id());
                new WebServiceController(getActivity(), this).sendRequest(1, "https://www.trade-portal.example/webservices/register", "", requestParams, "register");
            }
        }
    }

    @Override
    public void getResponse(String response, String flag) throws JSONException {
        switch (flag) {
            case "user_type":
                Usertype usertype = Utility.deserialize(response, Usertype.class);
                // On a false status the spinner gets no adapter and userTypes keeps what it held.
                if (usertype.getStatus()) {
                    userTypes = usertype.getResult();
                    spinner_user_type.setAdapter(new SpinnerAdapter(getActivity(), userTypes));
                }
                break;
            case "register":
                Register register = Utility.deserialize(response, Register.class);
                // The server message is shown either way. Only a true status closes the activity;
                // otherwise the form stays for another try.
                Toast.makeText(getActivity(), register.getMessage(), Toast.LENGTH_SHORT).show();
                if (register.getStatus()) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Copies an InputStream into a byte array in chunks of up to 1024 bytes until read returns -1;
     * a 2500-byte stream is typically read as 1024, 1024 and 452. Only len bytes of each read are
     * copied, because read may fill less than the buffer. The stream is not closed here.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
