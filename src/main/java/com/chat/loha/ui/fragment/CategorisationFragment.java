package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.CategoryListAdapter;
import com.chat.loha.ui.models.Apis.GetCategories.GetAllCategories;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CategorisationFragment extends Fragment implements View.OnClickListener, WebInterface, SocketDataParserInterface {
    RecyclerView rv_categories;
    CategoryListAdapter categoryListAdapter;
    Button action_submit;
    String CATEGORY_TAG = "CategoryFragment";
    String OFFER_TAG = "OfferFragment";
    String REQUIRMENT_TAG = "RequirmentFragment";
    TextView tv_offer, tv_requirment;
    ImageView iv_back_arrow, iv_profile;
    TextView tollbat_title;
    private boolean isSelected = false;
    private int SelectedPos = -1;
    private SharedPreference sharedpreference;
    private GetAllCategories getallcategory;
    private RelativeLayout rl_header;
    private TextView tv_offer_count;
    private TextView tv_requirement_count;
    private LinearLayout ll_offer_count;
    private LinearLayout ll_requirement_count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categorisation, container, false);
        init(view);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreference = new SharedPreference(getActivity());
        initialwebcall();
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

    private void initialwebcall() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("category_type", sharedpreference.getPrefData("category_type"));
        webServiceController.sendRequest(1, "https://www.app-backend.example/app/webservices/get_all_category", "", requestParams, "allcategory");

    }

    private void init(View view) {
        rv_categories = (RecyclerView) view.findViewById(R.id.rv_categories);
        tv_offer = (TextView) view.findViewById(R.id.tv_offer);
        tv_offer.setOnClickListener(this);
        tv_requirment = (TextView) view.findViewById(R.id.tv_requirment);
        tv_requirment.setOnClickListener(this);
        action_submit = (Button) view.findViewById(R.id.action_submit);
        action_submit.setOnClickListener(this);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Categorisation");
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_profile.setOnClickListener(this);
        tv_offer_count = (TextView) view.findViewById(R.id.tv_offer_count);
        tv_requirement_count = (TextView) view.findViewById(R.id.tv_requirement_count);
        ll_offer_count = (LinearLayout) view.findViewById(R.id.ll_offer_count);
        ll_requirement_count = (LinearLayout) view.findViewById(R.id.ll_requirement_count);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_categories.setLayoutManager(linearLayoutManager);
        SettingCount();
        showBackButton();

    }

    private void SettingCount() {
        SettingOfferCount();
        SettingRequirementCount();
    }

    private void SettingRequirementCount() {
        DBAdapter dbAdapter = new DBAdapter(getActivity());
        dbAdapter.open();
        int allRequirementCount = dbAdapter.getAllRequirementCount();
        if (allRequirementCount > 0) {
            ll_requirement_count.setVisibility(View.VISIBLE);
            tv_requirement_count.setText("" + allRequirementCount);
        } else {
            ll_requirement_count.setVisibility(View.GONE);
        }
        dbAdapter.close();
    }

    private void SettingOfferCount() {
        DBAdapter dbAdapter = new DBAdapter(getActivity());
        dbAdapter.open();
        int allOfferCount = dbAdapter.getAllOfferCount();
        if (allOfferCount > 0) {
            ll_offer_count.setVisibility(View.VISIBLE);
            tv_offer_count.setText("" + allOfferCount);
        } else {
            ll_offer_count.setVisibility(View.GONE);
        }
        dbAdapter.close();
    }

    public void showBackButton() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSupportActionBar().
                    setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rv_categories.setVisibility(View.VISIBLE);
        SettingAdapter();
        ((MainActivity) getActivity()).socketInterface = this;

    }

    private void SettingAdapter() {
        if (getallcategory != null && getallcategory.getResult() != null) {
            categoryListAdapter = new CategoryListAdapter(getActivity(), SelectedPos, getallcategory.getResult(), new OnCardClickListner() {
                @Override
                public void OnCardClicked(View view, int i, String value) {
                    isSelected = true;
                    SelectedPos = i;
                    sharedpreference.setPrefData("category_type", getallcategory.getResult().get(i).getCategoryType());
                    sharedpreference.setPrefData("category_id", getallcategory.getResult().get(i).getCatId());
                    sharedpreference.setPrefData("category_name", getallcategory.getResult().get(i).getCategoryName());
                }
            });
            rv_categories.setAdapter(categoryListAdapter);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_offer:
                OfferFragment offerFragment = new OfferFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), offerFragment, OFFER_TAG);
                break;
            case R.id.tv_requirment:
                RequirmentFragment requirmentFragment = new RequirmentFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), requirmentFragment, REQUIRMENT_TAG);
                break;
            case R.id.action_submit:
                if (isSelected) {
                    CategoriesDetailsFragment categoriesDetailsFragment = new CategoriesDetailsFragment();
                    IntentAndFragmentService.replaceFragment(getActivity(), categoriesDetailsFragment, "CategoriesDetailsFragment");
                } else {
                    Utility.showSnackBar(getActivity(), "Select one Category");
                }
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment fragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "EditProfile");
                break;
        }
    }

    @Override
    public void getResponse(String s, String tag) throws JSONException {
        Log.e("", "getResponse: " + s);
        JSONObject jsonObject = new JSONObject(s);
        switch (tag) {
            case "allcategory":
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    getallcategory = Utility.deserialize(s, GetAllCategories.class);
                    SettingAdapter();
                } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
                    // Blocked user: log out and go back to login
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in", false);
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();                }
                break;
        }
    }


    @Override
    public void parseSocketResponse(String object) throws JSONException {
        JSONObject jsonObject = new JSONObject(object);
        String key = jsonObject.getString("key");
        switch (key) {
            case "one_to_one_message_response_offer":
                SettingOfferCount();
                break;
            case "one_to_one_message_response_requirement":
                SettingRequirementCount();
                break;
        }
    }
}
