/*
 * Drives one form screen that either creates or edits a candidate resume profile, or adds or edits
 * a job vacancy, depending on the "type", "requestType" and "object" arguments read in init.
 * onCreateView builds the views, and init prefills them from SharedPreference and the optional
 * VacancyModel, then wires spinners whose listeners fill selectedExpCategory, countryId and
 * stateId. Vacancy saves, state lists and profile lookups go through WebServiceController and come
 * back in getResponse, keyed by the tag passed to sendRequest. Resume saves are Volley multipart
 * requests with their own listeners, and they attach the PDF chosen in onActivityResult.
 * mydetailsJsonArray, filled by the "resume" response, decides whether submitting adds or edits a
 * profile.
 */
package com.chat.loha.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.models.Apis.GetVacancy.VacancyModel;
import com.chat.loha.ui.models.State;
import com.chat.loha.utils.PopUtils;
import com.chat.loha.utils.VolleyMultipartRequest;
import com.chat.loha.utils.VolleySingleton;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebInterface so that WebServiceController can hand each response body back to
 * getResponse, along with the tag string given when the request was sent.
 */
public class AddProfileFragment extends Fragment implements View.OnClickListener, WebInterface {
    /**
     * Used as the log tag by EditResumeWebService and onActivityResult.
     */
    String TAG = "usertype";
    /**
     * These fields are shared by both modes. In vacancy mode init relabels designation and
     * description through their hints, shows et_job_role and hides mobilenumber.
     */
    private EditText name, email, designation, experience, description, mobilenumber,city,et_job_role;
    private SharedPreference sharedpreference;
    private Button bt_add_subject;
    private ImageView iv_back_arrow, iv_profile;
    /**
     * "resume" selects the candidate profile mode; any other value selects vacancy mode. onClick
     * and getResponse both compare it again later.
     */
    private String type;
    /**
     * "editprofile" makes init fetch the existing profile, and "addprofile" picks the Add Profile
     * title; in resume mode any other value gives the edit title.
     */
    private String requestType;
    private TextView tollbat_title, tv_upload_resume;
    /**
     * Non-null means an existing vacancy is being edited. Its vacancy id goes into both the update
     * parameters and the update URL.
     */
    private VacancyModel VacancyBean;
    /**
     * Created by showProgress after a multipart request is queued, and dismissed by that request's
     * success or error listener.
     */
    private Dialog pDialog;
    /**
     * Content Uri of the PDF picked in onActivityResult. getByteData reads it when the multipart
     * body is built, and while it is null the request goes out with no document part.
     */
    private Uri uri;
    File file;
    File pdfFile;
    private int PICK_PDF_REQUEST = 1;
    Spinner experienceSpinner,countrySpinner,stateSpinner;
    LinearLayout experienceSpinnerLayout;
    LinearLayout stateSpinnerLayout;
    LinearLayout countrySpinnerLayout;
    /**
     * Candidate records from the "resume" response. When non-empty, the user already has a profile
     * and submit calls EditResumeWebService; while null, submit calls AddResumeWebService.
     */
    JSONArray mydetailsJsonArray;
    SearchView searchView;
    /**
     * Spinner positions map straight to these entries through experince[i], and getResponse
     * selects positions 1 to 5 by category name. Reordering the array means changing that mapping
     * too.
     */
    String[] experince = {
            "Select",
            "Fresher",
            "Senior Engineer",
            "Above Senior Engineer",
            "Manager",
            "Above Manager"
    };
    /**
     * Index 0 is chosen in edit mode when the stored country name is "india", and index 1 for
     * anything else.
     */
    String[] country = {
            "INDIA",
            "OUT OF INDIA"
    };
    /**
     * Filled by the "getStates" response. State spinner position i maps to entry i - 1 here,
     * because position 0 is the "Select State" prompt.
     */
    ArrayList<State> stateArrayList=new ArrayList<>();
    /**
     * stateId stays "" until a real state is picked, and the vacancy validation checks for that
     * empty value. countryId is written only by the country spinner listeners, and area is read
     * from the city field on submit.
     */
    String selectedExpCategory,stateId = "",countryId,area;
    /**
     * Checked before the PDF picker opens. The runtime request uses code 2, which
     * onRequestPermissionsResult matches.
     */
    private String[] PDF_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * With this constructor no listener is set, so dataAddedInteface stays null and every isAdded
     * callback is skipped by its null check.
     */
    public  AddProfileFragment(){

    }
    /**
     * Lets the first country callback in vacancy edit mode keep the city prefilled from
     * VacancyBean. Every later country change clears the city.
     */
    boolean isFirstTime=true;
    /**
     * Set once the stored state of VacancyBean has been preselected, so a later states list does
     * not force that selection again.
     */
    boolean isStateShown=false;
    /**
     * The first state callback, including the one caused by the preselection, leaves the city text
     * alone. Every later state change clears it.
     */
    boolean isCityShown=false;
   // constructor
    @SuppressLint("ValidFragment")
    public AddProfileFragment(Object listener) {
        // The listener is cast without a check, so passing an object that does not implement
        // DataAddedInteface throws ClassCastException here.
        dataAddedInteface = (DataAddedInteface) listener;
    }

    /**
     * Gets isAdded(true) after a successful add or resume save, so the caller can refresh its
     * data.
     */
    DataAddedInteface dataAddedInteface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_profile, container, false);
        // Must be created before init, because init reads the stored name, email and mobile from
        // it.
        sharedpreference = new SharedPreference(getActivity());
        init(view);
        return view;
    }

    /**
     * Binds every view, prefills fields, then configures the screen from the arguments. With no
     * arguments, only the session prefill happens and no spinner gets an adapter.
     */
    private void init(View view) {
        name = view.findViewById(R.id.et_name);
        designation = view.findViewById(R.id.et_designation);
        et_job_role = view.findViewById(R.id.et_job_role);
        experience = view.findViewById(R.id.et_experience);
        description = view.findViewById(R.id.et_job_description);
        email = view.findViewById(R.id.et_email_address);
        mobilenumber = view.findViewById(R.id.et_contact_number);
        bt_add_subject = view.findViewById(R.id.bt_add_subject);
        bt_add_subject.setOnClickListener(this);
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_profile = view.findViewById(R.id.iv_profile);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        tv_upload_resume = view.findViewById(R.id.tv_upload_resume);
        experienceSpinner = view.findViewById(R.id.spinner_exp);
        countrySpinner = view.findViewById(R.id.spinner_country);
        stateSpinner = view.findViewById(R.id.spinner_state);
        searchView = view.findViewById(R.id.toolbar_searchview);
        experienceSpinnerLayout = view.findViewById(R.id.l1ExpSpinnerLayout);
        countrySpinnerLayout = view.findViewById(R.id.l1countrySpinnerLayout);
        stateSpinnerLayout = view.findViewById(R.id.l1stateSpinnerLayout);
        city = view.findViewById(R.id.et_city_town);
        searchView.setVisibility(View.GONE);
        tv_upload_resume.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        // Session values go in first. In vacancy edit mode, name and email are then overwritten by
        // VacancyBean.
        name.setText(sharedpreference.getPrefData("full_name"));
        email.setText(sharedpreference.getPrefData("email"));
        mobilenumber.setText(sharedpreference.getPrefData("mobile"));
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            requestType = bundle.getString("requestType");
            if (requestType!=null&&requestType.equalsIgnoreCase("editprofile")){
                // The fetch is asynchronous. Designation, experience, description, document link
                // and category are filled later by the "resume" branch of getResponse.
                GetResumeWebService();
            }
            VacancyBean = bundle.getParcelable("object");
            if (VacancyBean != null) {
                name.setText(VacancyBean.getVacancy_name());
                designation.setText(VacancyBean.getVacancy_post());
                experience.setText(VacancyBean.getExperience());
                description.setText(VacancyBean.getVacancy_skills());
                et_job_role.setText(VacancyBean.getVacancy_roles());
                email.setText(VacancyBean.getVacancy_email());
            }
            if (type.equalsIgnoreCase("resume")) {
                // The adapter is backed directly by the experince array, so the position passed to
                // the listener indexes that array.
                ArrayAdapter dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, experince);
                experienceSpinner.setAdapter(dataAdapter);
                experienceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The submit methods reject the "Select" entry, so a real category must be
                        // chosen before a resume is sent.
                        selectedExpCategory = experince[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Only resume mode shows the upload field, and AddResumeWebService requires its
                // text to be non-blank.
                tv_upload_resume.setVisibility(View.VISIBLE);
                if(requestType.equalsIgnoreCase("addprofile")){
                    tollbat_title.setText("Add Profile");
                }else{
                    tollbat_title.setText("Edit Profiles");
                }
            } else {
                tv_upload_resume.setVisibility(View.GONE);
                // Edit vacancy branch: the location controls are shown at once, because the
                // vacancy already has an area and country.
                if (VacancyBean != null) {
                    tollbat_title.setText("Update Vacancy");
                    bt_add_subject.setText("Edit Vacancy");
                    experienceSpinnerLayout.setVisibility(View.GONE);
                    countrySpinnerLayout.setVisibility(View.VISIBLE);
                    stateSpinnerLayout.setVisibility(View.VISIBLE);
                    city.setVisibility(View.VISIBLE);
                    city.setText(VacancyBean.getArea());

                    ArrayAdapter countryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, country);
                    countrySpinner.setAdapter(countryAdapter);
                    // Any stored country name other than "india" in any case, including null,
                    // selects "OUT OF INDIA".
                    if (VacancyBean!=null){
                        if (VacancyBean.getCountryName()!=null&&VacancyBean.getCountryName().equalsIgnoreCase("india")){
                            countrySpinner.setSelection(0);
                        }else {
                            countrySpinner.setSelection(1);
                        }
                    }
                    countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The spinner reports its current selection once after the listener is
                            // attached. On that first call isFirstTime is still true, so the
                            // prefilled area survives.
                            if(!isFirstTime) {
                                city.setText("");
                            }
                               // INDIA sets countryId "99" and requests the state list; the state
                               // layout becomes visible when that list arrives. The other entry
                               // sets countryId "Others", hides the state spinner and resets
                               // stateId, so validation skips the state check.
                               if (country[i]=="INDIA"){
                                   countryId="99";
                                    GetStatesByCountry();
                                   isFirstTime=false;
                               }else{
                                  countryId="Others";
                                  city.setVisibility(View.VISIBLE);
                                   stateSpinnerLayout.setVisibility(View.GONE);
                                   stateId="";
                                  isFirstTime=false;
                               }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } else {
                    // Add vacancy branch: the state layout stays hidden until a states response
                    // arrives. The city is cleared on every country callback, since nothing was
                    // prefilled.
                    tollbat_title.setText("Add Vacancy");
                    bt_add_subject.setText("Add Vacancy");
                    experienceSpinnerLayout.setVisibility(View.GONE);
                    countrySpinnerLayout.setVisibility(View.VISIBLE);
                    ArrayAdapter countryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, country);
                    countrySpinner.setAdapter(countryAdapter);
                    countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            city.setText("");
                            if (country[i]=="INDIA"){
                                countryId="99";
                                GetStatesByCountry();
                            }else{
                                countryId="Others";
                                   city.setVisibility(View.VISIBLE);
                                stateSpinnerLayout.setVisibility(View.GONE);
                                stateId="";
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                // Vacancy mode reuses the designation and description fields for the post and the
                // skills, and the job role field is shown only here.
                designation.setHint("Vacancy Post");
                description.setHint("Job Skills");
                et_job_role.setVisibility(View.VISIBLE);
                mobilenumber.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Always sends country_id 99 with the user id, whatever countryId holds. The reply arrives in
     * getResponse under the tag "getStates".
     */
    private  void  GetStatesByCountry(){
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedpreference.getPrefData("user_id"));
        params.put("country_id", 99);
        webServiceController.sendRequest(Request.Method.POST, "https://www.jobs-portal.example/portal/webservices/get_states_by_country", "", params,"getStates");
    }
    /**
     * Asks for the current user's candidate records. The reply arrives in getResponse under the
     * tag "resume".
     */
    private void GetResumeWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedpreference.getPrefData("user_id"));
        Log.e("params", params.toString());
        webServiceController.sendRequest(Request.Method.POST, "https://www.jobs-portal.example/portal/webservices/get_all_candidates", "", params, "resume");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_resume:
                // A missing permission is requested at runtime only on API level M and above. Once
                // granted, onRequestPermissionsResult opens the picker.
                if (!PopUtils.hasPermissions(getActivity(), PDF_PERMISSIONS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PDF_PERMISSIONS, 2);
                    }
                } else {
                    fetchPdfFile();
                }
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                // The profile icon replaces this screen with EditProfileFragment, using the tag
                // "EditProfile".
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;

            case R.id.bt_add_subject:
                // Vacancy mode updates when VacancyBean exists and adds otherwise. Resume mode
                // edits when the fetched profile list is non-empty and adds otherwise.
                if (!type.equalsIgnoreCase("resume")) {
                    if (VacancyBean != null) {
                        EditVacancyWebService();
                    } else {
                        AddVacancyWebService();
                    }
                } else {
                    // mydetailsJsonArray stays null until the "resume" response arrives.
                    // Submitting before that, or in add mode where no fetch is made, takes the add
                    // path.
                    if(mydetailsJsonArray!=null && mydetailsJsonArray.length()>0) {
                        EditResumeWebService();
                    }
                    else{
                        AddResumeWebService();
                    }
                }
                break;

        }
    }
    /**
     * Opens a system chooser for PDF content using request code 100. onActivityResult matches that
     * code and stores the returned Uri.
     */
    private void fetchPdfFile() {
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), 100);
    }

    /**
     * Each blank check shows its own message and stops the chain at the first empty field. Then
     * country, state and city are checked in that order. For example, countryId "99" with stateId
     * "" shows "Please Select State", while countryId "Others" with stateId "" goes straight to
     * the city check.
     */
    private void EditVacancyWebService() {
        if (!Utility.isBlank(name, getActivity(), "Enter name") &&
                !Utility.isBlank(designation, getActivity(), "Enter Post") &&
                !Utility.isBlank(experience, getActivity(), "Enter experience") &&
                !Utility.isBlank(description, getActivity(), "Enter Skills") &&
                !Utility.isBlank(email, getActivity(), "Enter Email") &&
                !Utility.isBlank(et_job_role, getActivity(), "Enter Job Role")) {
            area = city.getText().toString();
            if (countryId.equalsIgnoreCase("")){
                 Utility.showSnackBar(getActivity(),"Please select country");
            }
            else if(!(countryId.equalsIgnoreCase("others")) && stateId.equalsIgnoreCase("")){
                Utility.showSnackBar(getActivity(),"Please Select State");
            }
            else if (area.equalsIgnoreCase(""))
                Utility.showSnackBar(getActivity(),"Please enter city");
          else   {
                WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                RequestParams params = new RequestParams();
                params.put("name", name.getText().toString());
                params.put("post", designation.getText().toString());
                params.put("experience", experience.getText().toString());
                params.put("skills", description.getText().toString());
                params.put("roles", et_job_role.getText().toString());
                params.put("email", email.getText().toString());
                params.put("user_id", sharedpreference.getPrefData("user_id"));
                // The vacancy id is sent both as the vacancy_id_edit parameter and appended to the
                // update URL.
                params.put("vacancy_id_edit", VacancyBean.getVacancy_id());
                params.put("country_id", countryId);
                params.put("area", area);
                // A chosen state is sent as its id and no state is sent as an empty string. A null
                // stateId leaves the parameter out.
                if(this.stateId!=null) {
                    if (!(this.stateId.equalsIgnoreCase("")))
                        params.put("state_id", this.stateId);
                    else
                        params.put("state_id", "");
                }
                Log.e("Vacancy Edit Params ", params.toString());
                // The reply comes back in getResponse under "EditVacancy".
                webServiceController.sendRequest(Request.Method.POST, "https://www.jobs-portal.example/portal/webservices/updateVacancy/" + VacancyBean.getVacancy_id(), "", params, "EditVacancy");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made from the upload click uses code 2. A grant opens the
        // picker straight away, and a denial only shows a toast.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                fetchPdfFile();
            } else {

                Toast.makeText(getActivity(), "Permission was denied. You can't access to pdf files.",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Same validation as EditVacancyWebService, but it sends no vacancy id. The reply comes back
     * under "AddVacancy".
     */
    private void AddVacancyWebService() {
        if (!Utility.isBlank(name, getActivity(), "Enter name") &&
                !Utility.isBlank(designation, getActivity(), "Enter Post") &&
                !Utility.isBlank(experience, getActivity(), "Enter experience") &&
                !Utility.isBlank(description, getActivity(), "Enter Skills") &&
                !Utility.isBlank(email, getActivity(), "Enter Email") &&
                !Utility.isBlank(et_job_role, getActivity(), "Enter Job Role")) {
            area = city.getText().toString();
            if (countryId.equalsIgnoreCase("")){
                Utility.showSnackBar(getActivity(),"Please select country");
            }
            else if(!(countryId.equalsIgnoreCase("others")) && stateId.equalsIgnoreCase("")){
                Utility.showSnackBar(getActivity(),"Please Select State");
            }
            else if (area.equalsIgnoreCase(""))
                Utility.showSnackBar(getActivity(),"Please enter city");
            else   {
                WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                RequestParams params = new RequestParams();
                params.put("name", name.getText().toString());
                params.put("post", designation.getText().toString());
                params.put("experience", experience.getText().toString());
                params.put("skills", description.getText().toString());
                params.put("roles", et_job_role.getText().toString());
                params.put("email", email.getText().toString());
                params.put("user_id", sharedpreference.getPrefData("user_id"));
                params.put("country_id", countryId);
                // state_id is always sent, either as the chosen id or as an empty string for the
                // non-India choice.
                if(!stateId.equalsIgnoreCase(""))
                    params.put("state_id", this.stateId);
                else
                    params.put("state_id", "");
                params.put("area", area);
                Log.e("Vacancy Params ", params.toString());
                webServiceController.sendRequest(Request.Method.POST, "https://www.jobs-portal.example/portal/webservices/saveVacancy", "", params, "AddVacancy");
            }
        }
    }

    /**
     * The final blank check is on tv_upload_resume. Its text is the picked PDF path, so a profile
     * cannot be added until a file has been picked.
     */
    private void AddResumeWebService() {
        if (!Utility.isBlank(name, getActivity(), "Enter name") &&
                !Utility.isBlank(designation, getActivity(), "Enter designation") &&
                !Utility.isBlank(experience, getActivity(), "Enter experience") &&
                !Utility.isBlank(description, getActivity(), "Enter Description") &&
                !Utility.isBlank(email, getActivity(), "Enter Email") &&
                !Utility.isBlank(mobilenumber, getActivity(), "Enter Mobile Number") &&
                !Utility.isBlank(tv_upload_resume, getActivity(), "Please Upload Pdf")) {
               if(selectedExpCategory.equalsIgnoreCase("select")){
                   Utility.showSnackBar(getActivity(),"Please select Experience Category");
               }else {

                   // The response is handled by these inline listeners, not by getResponse. That
                   // is why they dismiss the progress dialog themselves.
                   VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(
                           Request.Method.POST,
                           "https://www.jobs-portal.example/portal/webservices/add_candidates",
                           new Response.Listener<NetworkResponse>() {
                               public void onResponse(NetworkResponse response) {
                                   // The dialog is dismissed first, so it closes even when the
                                   // body cannot be parsed.
                                   pDialog.dismiss();
                                   String resultResponse = new String(response.data);

                                   JSONObject jsonObject = null;

                                   try {
                                       jsonObject = new JSONObject(resultResponse);

                                       String message = jsonObject.optString("message");
                                       // getJSONObject throws when "result" is missing. The catch
                                       // then only logs, so no toast is shown and the screen does
                                       // not close.
                                       JSONObject jsonResultObject = jsonObject.getJSONObject("result");

                                       // status is read as a boolean here. On true the form closes
                                       // and the caller is notified. On false with the message
                                       // "User Id Mismatch." the login flag is cleared and
                                       // LoginActivity is opened.
                                       if (jsonObject.optBoolean("status")) {

                                           Toast.makeText(getActivity(), jsonResultObject.optString("message"), Toast.LENGTH_SHORT).show();
                                           getActivity().onBackPressed();
                                           if (dataAddedInteface != null) dataAddedInteface.isAdded(true);
                                       } else if (!jsonObject.getBoolean("status")) {
                                           if (jsonObject.getString("message").equalsIgnoreCase("User Id Mismatch.")) {
                                               sharedpreference.setBooleanPrefData("is_logged_in", false);
                                               Intent intentToLoginActivity = new Intent(getActivity(), LoginActivity.class);
                                               startActivity(intentToLoginActivity);
                                           }
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                                   Log.e("the response is, ", resultResponse);
                               }
                           },
                           new Response.ErrorListener() {
                               @Override
                               public void onErrorResponse(VolleyError error) {
                                   pDialog.dismiss();
                                   // Builds a readable message that is only logged. The user sees
                                   // nothing beyond the dialog closing.
                                   NetworkResponse response = error.networkResponse;
                                   String errorMsg = "Unknown error";
                                   // With no HTTP response, the error class is compared exactly,
                                   // so a subclass of TimeoutError or NoConnectionError stays
                                   // "Unknown error".
                                   if (response == null) {
                                       if (error.getClass().equals(TimeoutError.class)) {
                                           errorMsg = "Request timeout";
                                       } else if (error.getClass().equals(NoConnectionError.class)) {
                                           errorMsg = "Failed to connect server";
                                       }
                                   } else {
                                       // The body must be JSON with both status and message, or
                                       // the parse fails and errorMsg keeps its default. For
                                       // example, a 401 whose message is "Token expired" gives
                                       // "Token expired Please login again".
                                       String result = new String(response.data);
                                       try {
                                           JSONObject jsonObject = new JSONObject(result);
                                           String status = jsonObject.getString("status");
                                           String message = jsonObject.getString("message");

                                           Log.e("Error Status", status);
                                           Log.e("Error Message", message);

                                           if (response.statusCode == 404) {
                                               errorMsg = "Resource not found";
                                           } else if (response.statusCode == 401) {
                                               errorMsg = message + " Please login again";
                                           } else if (response.statusCode == 400) {
                                               errorMsg = message + " Check your inputs";
                                           } else if (response.statusCode == 500) {
                                               errorMsg = message + " Something is getting wrong";
                                           }
                                       } catch (JSONException e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   Log.i("Error", errorMsg);
                                   error.printStackTrace();
                               }
                           }) {

                       /*
                         *pass parameters
                       */
                       @Override
                       protected Map<String, String> getParams() {
                           // Plain form fields. category is the experience spinner choice, already
                           // checked not to be "Select".
                           Map<String, String> params = new HashMap<>();
                           params.put("user_id", sharedpreference.getPrefData("user_id"));
                           params.put("user_type", sharedpreference.getPrefData("user_type"));
                           params.put("candidate_name", name.getText().toString());
                           params.put("designation", designation.getText().toString());
                           params.put("experience", experience.getText().toString());
                           params.put("category", selectedExpCategory);
                           params.put("job_description", description.getText().toString());
                           params.put("email", email.getText().toString());
                           params.put("mobile", mobilenumber.getText().toString());

                           Log.e("Files", "getParams: params" + params);
                           return params;
                       }

                       /*
                        * Set headers
                       */
                       @Override
                       public Map<String, String> getHeaders() throws AuthFailureError {
                           Map<String, String> params = new HashMap<>();
                           // Each request carries the stored token and user id as headers.
                           params.put("tokenstring", sharedpreference.getPrefData("token"));
                           params.put("userid",sharedpreference.getPrefData("user_id"));
                           return params;
                       }


                       /*
                        * Function for sending File
                       */
                       @Override
                       protected Map<String, DataPart> getByteData() {
                           // The PDF goes in a part named user_document under a fixed file name.
                           // The whole file is read into memory, and a read failure only logs,
                           // leaving the request without the part.
                           Map<String, DataPart> params = new HashMap<>();
                           if (uri != null) {
                               try {
                                   params.put("user_document", new DataPart("company_certificate90089.pdf", getFileFromUri(getActivity(), uri), "application/pdf"));
                                   Log.e("File", "getParams: paramspdf" + getFileFromUri(getActivity(), uri));
                                   Log.e("File1", "getParams: paramspdf" + params);


                               } catch (IOException e) {
                                   e.printStackTrace();
                               }
                           }
                           return params;
                       }
                   };


                   // Allows 50 seconds per attempt, with Volley's default retry count and backoff
                   // multiplier.
                   multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                           50000,
                           DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                           DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                   VolleySingleton.getInstance(getContext()).addToRequestQueue(multipartRequest);
                   // Volley delivers responses on the main thread after this method returns, so
                   // pDialog is set before either listener dismisses it.
                   showProgress();
               }
        }
    }

    /**
     * Unlike the add path, no uploaded file is required. The request goes to the same endpoint as
     * an add, with candidate_id (stored by the "resume" response) naming the profile to change.
     */
    private void EditResumeWebService() {
        if (!Utility.isBlank(name, getActivity(), "Enter name") &&
                !Utility.isBlank(designation, getActivity(), "Enter designation") &&
                !Utility.isBlank(experience, getActivity(), "Enter experience") &&
                !Utility.isBlank(description, getActivity(), "Enter Description") &&
                !Utility.isBlank(email, getActivity(), "Enter Email") &&
                !Utility.isBlank(mobilenumber, getActivity(), "Enter Mobile Number")) {
                if(selectedExpCategory.equalsIgnoreCase("select")){
                    Utility.showSnackBar(getActivity(),"Please select Experience Category");
                    // An explicit return is needed because the request is built outside any else
                    // branch.
                    return;
                }
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(
                    Request.Method.POST,
                    "https://www.jobs-portal.example/portal/webservices/add_candidates",
                    new Response.Listener<NetworkResponse>() {
                        public void onResponse(NetworkResponse response) {
                            pDialog.dismiss();
                            String resultResponse = new String(response.data);

                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(resultResponse);

                                JSONObject jsonResultObject = jsonObject.getJSONObject("result");

                                // Here status is compared as the string "true", while the add
                                // listener reads it as a boolean.
                                if (jsonObject.optString("status").equalsIgnoreCase("true")) {

                                    Toast.makeText(getActivity(), jsonResultObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    // The first returned record is cached in preferences, so the
                                    // next init prefills the updated name, email and mobile. A
                                    // missing candidate_details array makes getJSONObject fail,
                                    // and the catch then skips closing the screen.
                                    JSONArray jsonArray = jsonResultObject.optJSONArray("candidate_details");
                                    JSONObject containerJsonObject = jsonArray.getJSONObject(0);
                                    sharedpreference.setPrefData("full_name", containerJsonObject.optString("lo_candidate_name"));
                                    sharedpreference.setPrefData("email", containerJsonObject.optString("lo_email"));
                                    sharedpreference.setPrefData("mobile", containerJsonObject.optString("lo_mobile"));
                                    sharedpreference.setPrefData("user_designation",containerJsonObject.getString("lo_designation"));
                                    sharedpreference.setPrefData("user_experience",containerJsonObject.getString("lo_experience"));
                                    getActivity().onBackPressed();
                                    if (dataAddedInteface != null) dataAddedInteface.isAdded(true);
                                } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
                                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                                    Intent intentToLoginActivity = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intentToLoginActivity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("the response is, ", resultResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                            NetworkResponse response = error.networkResponse;
                            String errorMsg = "Unknown error";
                            if (response == null) {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    errorMsg = "Request timeout";
                                } else if (error.getClass().equals(NoConnectionError.class)) {
                                    errorMsg = "Failed to connect server";
                                }
                            } else {
                                String result = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = jsonObject.getString("status");
                                    String message = jsonObject.getString("message");

                                    Log.e("Error Status", status);
                                    Log.e("Error Message", message);

                                    if (response.statusCode == 404) {
                                        errorMsg = "Resource not found";
                                    } else if (response.statusCode == 401) {
                                        errorMsg = message + " Please login again";
                                    } else if (response.statusCode == 400) {
                                        errorMsg = message + " Check your inputs";
                                    } else if (response.statusCode == 500) {
                                        errorMsg = message + " Something is getting wrong";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.i("Error", errorMsg);
                            error.printStackTrace();
                        }
                    }) {

                /*
                  *pass parameters
                */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sharedpreference.getPrefData("user_id"));
                    params.put("user_type", sharedpreference.getPrefData("user_type"));
                    // Taken from preferences, where the "resume" branch of getResponse stored it.
                    params.put("candidate_id", sharedpreference.getPrefData("candidate_id"));
                    params.put("candidate_name", name.getText().toString());
                    params.put("designation", designation.getText().toString());
                    params.put("experience", experience.getText().toString());
                    params.put("category", selectedExpCategory);
                    params.put("job_description", description.getText().toString());
                    params.put("email", email.getText().toString());
                    params.put("mobile", mobilenumber.getText().toString());

                    Log.e(TAG, "getParams: params" + params);
                    return params;
                }

                /*
                 * Set headers
                */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("tokenstring", sharedpreference.getPrefData("token"));
                    params.put("userid",sharedpreference.getPrefData("user_id"));
                    return params;
                }


                /*
                 * Function for sending File
                */
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    if (uri != null) {
                        try {
                            params.put("user_document", new DataPart("company_certificate90089.pdf", getFileFromUri(getActivity(), uri), "application/pdf"));
                            Log.e(TAG, "getParams: paramspdf" + getFileFromUri(getActivity(), uri));
                            Log.e(TAG, "getParams: paramspdf" + params);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return params;
                }
            };


            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(getContext()).addToRequestQueue(multipartRequest);

            showProgress();
        }
    }

    /**
     * The dialog cannot be cancelled, so only the request listeners can close it while an upload
     * is pending.
     */
    private void showProgress() {
        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.duktur_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
    }

    /**
     * Opens the content stream, reads it fully through RegisterFragment.getBytes, and closes it in
     * finally even when reading throws. Failures while closing are swallowed.
     */
    private byte[] getFileFromUri(Context context, Uri uri) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream imageStream = contentResolver.openInputStream(uri);
        try {
            return RegisterFragment.getBytes(imageStream);
        } finally {
            try {
                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void getResponse(String response, String tag) throws JSONException {
        Log.e("", "getResponse: "+response);
        JSONObject jsonObject = new JSONObject(response);
        switch (tag) {
            case "AddVacancy":
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                    if (dataAddedInteface != null) dataAddedInteface.isAdded(true);

                } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;

            case "EditVacancy":
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    Activity activity = getActivity();
                    // Calls onBackPressed twice, so the activity takes two back steps after a
                    // successful update. No isAdded callback is made here.
                    activity.onBackPressed();
                    activity.onBackPressed();

                } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;

            case "resume":
                String resultdesignation = "";
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    JSONObject jsonResultObject = jsonObject.optJSONObject("result");
                     // Stored on the field because onClick later uses its length to choose between
                     // adding and editing a profile.
                     mydetailsJsonArray =jsonResultObject.optJSONArray("my_details");
                    if (type != null) {
                        if (type.equalsIgnoreCase("resume")) {

                            try {
                                if(mydetailsJsonArray!=null && mydetailsJsonArray.length()>0) {
                                    tollbat_title.setText("Edit Profile");
                                    bt_add_subject.setText("Edit Profile");
                                }
                                else {
                                    tollbat_title.setText("Add Profile");
                                    bt_add_subject.setText("Add Profile");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }
                        // Each record overwrites the same fields and preferences, so with several
                        // records the last one wins.
                        for (int i = 0; mydetailsJsonArray != null && i < mydetailsJsonArray.length(); i++) {
                            resultdesignation = mydetailsJsonArray.getJSONObject(i).optString("lo_designation");
                            String resultexp = mydetailsJsonArray.getJSONObject(i).optString("lo_experience");
                            String resultdes = mydetailsJsonArray.getJSONObject(i).optString("lo_job_description");
                            String resultcate = mydetailsJsonArray.getJSONObject(i).optString("lo_category");
                            String resultcandid = mydetailsJsonArray.getJSONObject(i).optString("lo_candidate_id");
                            String document_link = mydetailsJsonArray.getJSONObject(i).optString("document_link");

                            sharedpreference.setPrefData("user_category", resultcate);
                            sharedpreference.setPrefData("candidate_id", resultcandid);
                            designation.setText(resultdesignation);
                            experience.setText(resultexp);
                            description.setText(resultdes);
                            // The upload field shows the stored document link. This is what makes
                            // the field non-blank when editing.
                            tv_upload_resume.setText(document_link);
                            // The category name maps back to the spinner position matching the
                            // experince array, for example "Manager" to 4. Any unknown value falls
                            // back to 0, "Select", which blocks submit.
                            if (mydetailsJsonArray.getJSONObject(i).optString("lo_category").equalsIgnoreCase("Fresher")) {
                                experienceSpinner.setSelection(1);
                            } else if (mydetailsJsonArray.getJSONObject(i).optString("lo_category").equalsIgnoreCase("Senior Engineer")) {
                                experienceSpinner.setSelection(2);
                            } else if (mydetailsJsonArray.getJSONObject(i).optString("lo_category").equalsIgnoreCase("Above Senior Engineer")) {
                                experienceSpinner.setSelection(3);
                            }
                            else if (mydetailsJsonArray.getJSONObject(i).optString("lo_category").equalsIgnoreCase("Manager")) {
                                experienceSpinner.setSelection(4);
                            }
                            else if (mydetailsJsonArray.getJSONObject(i).optString("lo_category").equalsIgnoreCase("Above Manager")) {
                                experienceSpinner.setSelection(5);
                            }else {
                                experienceSpinner.setSelection(0);
                            }

                        }
                    }
                } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case "AddSubject":
                // result is read with getJSONObject before status is checked, so a reply without
                // it throws out of getResponse.
                JSONObject jsonResultObject = jsonObject.getJSONObject("result");
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonResultObject.optString("message"), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                    if (dataAddedInteface != null) dataAddedInteface.isAdded(true);

                } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case "EditSubject":
                jsonResultObject = jsonObject.getJSONObject("result");
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), jsonResultObject.optString("message"), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                    if (dataAddedInteface != null) dataAddedInteface.isAdded(true);

                } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case "getStates":
                JSONObject jsonObj = new JSONObject(response);
                // Unlike the other tags, status is read as a boolean here. A false status leaves
                // the state spinner as it was.
                if (jsonObj.optBoolean("status")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("result");
                    stateArrayList.clear();
                    // The list is cleared first, so repeated country selections do not pile up
                    // duplicate states.
                    for (int i=0;i<jsonArray.length();i++){
                        int stateId= jsonArray.optJSONObject(i).optInt("state_id");
                        int countryJd=jsonArray.optJSONObject(i).optInt("country_id");
                        String stateName=jsonArray.optJSONObject(i).optString("name");
                        stateArrayList.add(new State(stateId,countryJd,stateName));
                    }
                    // Holds one more slot than the state count, for the prompt. For example, three
                    // states give ["Select State", s1, s2, s3].
                    String [] stateNames=new String[stateArrayList.size()+1];
                    stateNames[0]="Select State";
                      for (int i=0;i<stateArrayList.size();i++){
                          stateNames[i+1]=stateArrayList.get(i).getStateName();
                      }
                    stateSpinnerLayout.setVisibility(View.VISIBLE);
                    city.setVisibility(View.VISIBLE);
                    ArrayAdapter stateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, stateNames);
                    stateSpinner.setAdapter(stateAdapter);
                    // A match in edit mode selects that position. The loop keeps scanning after a
                    // match, so the last matching name is the one selected.
                    if(!isStateShown) {
                        if (VacancyBean != null) {
                            for (int i=0;i<stateNames.length;i++){
                                    if (stateNames[i].equalsIgnoreCase(VacancyBean.getStateName())){
                                        stateSpinner.setSelection(i);
                                        isStateShown=true;
                                    }

                            }
                        }
                    }
                    stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The listener is attached after the preselection, and its first
                            // callback skips clearing so the prefilled city stays.
                            if (isCityShown){
                                city.setText("");
                            }

                            if (i==0){
                                stateId="";
                            }else {
                                // Position 0 is the prompt, so position i reads entry i - 1. For
                                // example, position 2 takes stateArrayList.get(1) and stores its
                                // id as a string.
                                stateId=String.valueOf(stateArrayList.get(i - 1).getStateId());
                            }
                            isCityShown=true;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are ignored, so uri keeps any earlier choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // The Uri is kept for getByteData. Its path is shown in tv_upload_resume, and
                    // that text satisfies the add-profile blank check.
                    uri = data.getData();
                    tv_upload_resume.setText(uri.getPath());
                    file = new File(uri.getPath());
                }
            } else {
                try {
                    final Uri imageUri = data.getData();
                    Log.e(TAG, "onActivityResult: " + file);
                    final InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);

                    String[] computedProjection = new String[]{MediaStore.Images.ImageColumns.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(imageUri, computedProjection, null, null, null);
                    // The MediaStore DATA column gives a filesystem path when the provider exposes
                    // one. Otherwise the Uri's own path is used.
                    if (cursor != null && cursor.moveToFirst()) {
                        String column_name = computedProjection[0];
                        int index = cursor.getColumnIndex(column_name);
                        String picturePath = cursor.getString(index);

                        file = new File(picturePath);
                        Log.e(TAG, "onActivityResult: " + file);

                        cursor.close();
                    } else {
                        String picturePath = imageUri.getPath();

                        file = new File(picturePath);
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.d(TAG, "Exception " + " >>" + Log.getStackTraceString(e));
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
