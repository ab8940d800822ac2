/*
 * Fetches the companies for the category saved in shared preferences, shows them in a
 * RecyclerView, and decides whether the add-company button is visible. onCreate builds the
 * preference wrapper and sends the request. getResponse parses the reply into a field that
 * SettingAdapter later reads to bind the list. A refetch happens when the "is_reload" flag is set
 * at resume, or when the add-company screen reports success through isAdded. The category fields,
 * user type and user id are all read from preferences.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.CategoryListDetailsAdapter;
import com.chat.loha.ui.adapters.CompanyListAdapter;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.GetAllcompanylist;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles view clicks, the web-service response callback, and the data-added callback that is
 * handed to AddCompanyFragment.
 */
public class CategoriesDetailsFragment extends Fragment implements View.OnClickListener, WebInterface, DataAddedInteface {

    SharedPreference sharedpreference;
    CategoryListDetailsAdapter categoryListDetailsAdapter;
    RecyclerView rv_companylist;
    RelativeLayout rl_add_company;
    /**
     * Holds the last parsed reply whose status was "true". It stays null until then, and
     * SettingAdapter does nothing while it is null.
     */
    private GetAllcompanylist getAllcompanylist;

    String CATEGORY_TAG = "CategoryDetails";
    /**
     * Sent along with the request; getResponse does not inspect the tag it receives.
     */
    String COMPANY_TAG = "CompanyTag";
    String isReload = "";
    ImageView iv_back_arrow;
    TextView tollbat_title;
    ImageView iv_profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =   inflater.inflate(R.layout.fragment_categorisation_details, container, false);
        rv_companylist = view.findViewById(R.id.rv_companylist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_companylist.setLayoutManager(linearLayoutManager);
        init(view);
        return  view;
    }


    /**
     * Needs sharedpreference, which onCreate sets; the fragment lifecycle calls onCreate before
     * onCreateView.
     */
    private void init(View view) {
        rl_add_company = view.findViewById(R.id.rl_add_company);
        rl_add_company.setOnClickListener(this);
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        tollbat_title.setText(sharedpreference.getPrefData("category_name"));
        iv_profile=view.findViewById(R.id.iv_profile);
        iv_profile.setOnClickListener(this);
        // User type "2" hides the button right away. SettingAdapter applies the same rule again
        // once data arrives, and also checks ownership.
        if (sharedpreference.getPrefData("user_type").equalsIgnoreCase("2")) {
            rl_add_company.setVisibility(View.GONE);


        } else {
            rl_add_company.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before CallingDetailWebServices, because the request reads the category
        // fields from it.
        sharedpreference = new SharedPreference(getActivity());
        CallingDetailWebServices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refetching, so one set flag causes exactly one reload.
        if (sharedpreference.getBooleanPrefData("is_reload")) {
            sharedpreference.setBooleanPrefData("is_reload", false);
            CallingDetailWebServices();
        }
        // Rebinds from the cached list so the rows reappear on return without waiting for the
        // network. Before the first reply this does nothing.
        SettingAdapter();

    }

    /**
     * Builds the request from the category type, user type and category id in preferences. When
     * offline, only a snackbar is shown and the current list stays as it is.
     */
    private void CallingDetailWebServices() {
        if (Utility.isNetworkAvailable(getActivity())) {
            WebServiceController webServiceController = new WebServiceController(getActivity(), this);
            RequestParams requestParams = new RequestParams();
            requestParams.put("category_type", sharedpreference.getPrefData("category_type"));
            requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
            requestParams.put("category_id", sharedpreference.getPrefData("category_id"));

            Log.e("requestParams", requestParams.toString());
            // The reply comes back through getResponse.
            webServiceController.sendRequest(1, "https://api.subjecthub.example/webservices/get_company_list", "", requestParams, COMPANY_TAG);
        } else {
            Utility.showSnackBar(getActivity(), "Network Not Available");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment=new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(),editProfileFragment,"EditProfile");
                break;
            case R.id.rl_add_company:
                Bundle bundle = new Bundle();

                // Passes this fragment so the add screen can call isAdded after a company is
                // saved.
                AddCompanyFragment addCompanyFragment = new AddCompanyFragment(this);
                IntentAndFragmentService.replaceFragment(getActivity(), addCompanyFragment, "AddCompanyFragment");
                break;

        }
    }

    @Override
    public void getResponse(String response, String tag_json_obj) throws JSONException {
        Log.e("Categories Detail", response);
        // A reply without a "status" key throws JSONException from getString, and that exception
        // propagates out of this method.
        JSONObject object = new JSONObject(response);
        String status = object.getString("status");
        if (status.equalsIgnoreCase("true")) {
            getAllcompanylist = Utility.deserialize(response, GetAllcompanylist.class);
            SettingAdapter();
        } else if (status.equalsIgnoreCase("405")) {
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Toast.makeText(getActivity(), "Companies are not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void SettingAdapter() {
        if (getAllcompanylist != null) {
            CompanyListAdapter companyListAdapter = new CompanyListAdapter(getActivity(), getAllcompanylist.getResult(), new OnCardClickListner() {
                @Override
                public void OnCardClicked(View view, int position, String tag) {
                }
            });
            rv_companylist.setAdapter(companyListAdapter);
            // Hide the add button once the current user already owns a company in the list
            Boolean isAdded = false;
            // Scans the whole list without stopping early. Example: user_id "7" with owner ids "3"
            // and "7" sets isAdded to true, so the button is hidden.
            for (int i = 0; i < getAllcompanylist.getResult().size(); i++) {
                if (getAllcompanylist.getResult().get(i).getCompanyUserId().equalsIgnoreCase(sharedpreference.getPrefData("user_id"))) {
                    isAdded = true;
                }

            }

            // User type "2" hides the button even when no listed company matches the user.
            if (isAdded || sharedpreference.getPrefData("user_type").equalsIgnoreCase("2")) {
                rl_add_company.setVisibility(View.GONE);
            } else {
                rl_add_company.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void isAdded(boolean isAdded) {
        // A false value leaves the list unchanged; true fetches the list again so the new company
        // appears.
        if (isAdded) {
            CallingDetailWebServices();
        }
    }
}
