/*
 * Lets the signed-in user add or edit a rating of one company on four criteria (price, quality,
 * timely delivery, services) and post it to a web service. Creation requests the company profile
 * list, and its response, routed through getResponse by tag, fills a searchable company list;
 * typing in txtName filters that list. Picking a company arrives as an EventBus Bundle that sets
 * companyId and companyName. Values received and sent are five times the bar rating, so edit mode
 * divides the preloaded values by 5 for the bars and submit multiplies them back. Submit checks
 * that each criterion is nonzero, and when adding also that a company is chosen, before
 * addRatingWs sends them; a successful reply pops the screen.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.CustomAdapter;
import com.chat.loha.ui.models.CompanyEmployees;
import com.chat.loha.ui.models.Ratings;
import com.chat.loha.utils.PopUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back arrow, submit button, search row and company name field,
 * and as the WebInterface that receives replies to its requests, dispatched on the tag string
 * passed to sendRequest.
 */
public class AddRatingFragment extends Fragment implements View.OnClickListener, WebInterface {

    private TextView comapnyNameTextView;
    SimpleRatingBar priceRatingBar;
    SimpleRatingBar qualityRatingBar;
    SimpleRatingBar deliveryRatingBar;
    SimpleRatingBar serviceRatingBar;
    Button submitButton;
    private TextView tollbat_title;
    private ImageView iv_back_arrow;
    private TextView txtName;
    SharedPreference sharedPreference;
    /**
     * The scale is mixed: preloaded values are stored divided by 5, listener callbacks store
     * rating * 5, and submit converts whatever is still on the bar scale to the server scale.
     */
    float priceRating, qualityRating, deliveryRating, serviceRating;
    SearchView searchView;
    CustomAdapter customAdapter;
    LinearLayoutManager mLinearLayoutManager;
    ArrayList<Ratings> ratingsArrayList = new ArrayList<>();
    String serviceRatingValue, priceRatingValue, qualityRatingValue, timelyDeliveryRatingValue;
    String COMPANYNAME = "";
    /**
     * Comes from the isgiven argument; true selects edit mode, which preloads the bars and sets
     * the Edit Rating title.
     */
    private boolean isRatingGiven = false;
    /**
     * Each flag turns true once its bar's listener fires, or on any submit. While a flag is false
     * in edit mode, a value of exactly 5 is read as a preloaded full score and multiplied.
     */
    boolean isPriceClicked = false;
    boolean isQualityClicked = false;
    boolean isTimeClicked = false;
    boolean isServiceClicked = false;
    private ClickableSpan clickableSpan;
    private ArrayList<CompanyEmployees> mCompanyEmployeesList = new ArrayList<>();

    /**
     * companyId and companyName come first from the arguments and are replaced when a company is
     * picked (onMessageEvent); addRatingWs sends companyId.
     */
    int companyId;
    String companyName;
    RecyclerView companyRatingView;
    private RelativeLayout llserch;
    private boolean isUserCompany;
    private RelativeLayout rl_header, rlHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_rating, container, false);
        txtName = (TextView) view.findViewById(R.id.txtName);
        sharedPreference = new SharedPreference(getActivity());

        // The request goes out before initView, but handling its reply ends in setAdapter, which
        // uses companyRatingView assigned in initView, so initView must have run by then.
        GetCompanyProfilesWebService();
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        // Registration lasts from onStart to onStop, so picks posted while the fragment is stopped
        // are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        llserch = (RelativeLayout) view.findViewById(R.id.llserch);
        llserch.setOnClickListener(this);
        Bundle bundleExtra = getArguments();
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        rlHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);
        companyRatingView = (RecyclerView) view.findViewById(R.id.companyRatingView);
        comapnyNameTextView = (TextView) view.findViewById(R.id.txtcompanyName);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        txtName.setOnClickListener(this);

        if (bundleExtra != null) {
            companyId = bundleExtra.getInt("compnayId");
            companyName = bundleExtra.getString("companyName");
            priceRatingValue = bundleExtra.getString("price");
            qualityRatingValue = bundleExtra.getString("quality");
            timelyDeliveryRatingValue = bundleExtra.getString("timely_delivery");
            serviceRatingValue = bundleExtra.getString("services");
            isRatingGiven = bundleExtra.getBoolean("isgiven");

            // TITEL SEARCH shows the search row, but the isgiven and companyName checks below run
            // afterwards and can hide it again. For example, SEARCH with a real company name ends
            // GONE.
            String titel = bundleExtra.getString("TITEL");
            if (titel != null) {
                if (titel.equals("SEARCH")) {
                    llserch.setVisibility(View.VISIBLE);
                }
            }

            if (isRatingGiven) {
                tollbat_title.setText("Edit Rating");
                llserch.setVisibility(View.GONE);
            } else {
                tollbat_title.setText("Add Rating");
                comapnyNameTextView.setVisibility(View.VISIBLE);
            }

            // The literal text null, not a null reference, means no company is chosen yet, so the
            // search row is shown; any other name hides it. A null reference leaves visibility as
            // set above.
            if (companyName != null) {
                if (companyName.equalsIgnoreCase("null")) {
                    llserch.setVisibility(View.VISIBLE);
                } else {
                    llserch.setVisibility(View.GONE);
                }
            }
        }
        // The first 15 characters are exactly the label Comapny Name : including its trailing
        // space, so the span styles only the label. When companyName is null the text ends in
        // null, but the view is hidden below.
        SpannableString ss = new SpannableString("Comapny Name : " + companyName);

        // The span only styles the label: onClick does nothing, and updateDrawState applies
        // text_color_1 and removes the underline.
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(getActivity(), R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (companyName != null) {
            comapnyNameTextView.setText(ss);
            comapnyNameTextView.setVisibility(View.VISIBLE);
        } else comapnyNameTextView.setVisibility(View.GONE);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        priceRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar1);
        qualityRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar2);
        deliveryRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar3);
        serviceRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar4);
        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);


        // Preloaded values arrive as strings on the server scale; dividing by 5 turns 20 into 4
        // stars. Float.parseFloat throws on non-numeric text. These setRating calls run before the
        // listeners are attached below, so they leave the clicked flags false.
        if (isRatingGiven) {
            if (priceRatingValue != null) {
                priceRating = (Float.parseFloat(priceRatingValue)) / 5;
                priceRatingBar.setRating(priceRating);
            }
            if (qualityRatingValue != null) {
                qualityRating = (Float.parseFloat(qualityRatingValue)) / 5;
                qualityRatingBar.setRating(qualityRating);
            }
            if (serviceRatingValue != null) {
                serviceRating = (Float.parseFloat(serviceRatingValue)) / 5;
                serviceRatingBar.setRating(serviceRating);
            }
            if (timelyDeliveryRatingValue != null) {

                deliveryRating = (Float.parseFloat(timelyDeliveryRatingValue)) / 5;
                deliveryRatingBar.setRating(deliveryRating);
            }
        }


        // Each listener stores the bar rating times 5, so 3 stars becomes 15, and marks its
        // criterion as touched.
        priceRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                priceRating = rating * 5;
                isPriceClicked = true;

            }
        });
        qualityRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                qualityRating = rating * 5;
                isQualityClicked = true;
            }
        });
        deliveryRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                deliveryRating = rating * 5;
                isTimeClicked = true;

            }
        });
        serviceRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                serviceRating = rating * 5;
                isServiceClicked = true;

            }
        });

        // beforeTextChanged hides the list and onTextChanged refilters it with the new text, so
        // the list reappears only when filter finds a match.
        txtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                companyRatingView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.btnSubmit:
                // Brings each criterion to the server scale (stars * 5). In edit mode an untouched
                // bar still holds the preloaded value divided by 5. The general check below only
                // catches values under 5, so a full score of 5 stars (server 25) needs this
                // separate case. Traced: preloaded 20 gives 4, scaled to 20; preloaded 25 gives 5,
                // scaled to 25; a touched bar at 3 already holds 15 and is left alone.
                if (isRatingGiven) {
                    if (!isPriceClicked) {
                        if (priceRating == 5)
                            priceRating = priceRating * 5;
                    }
                }
                // Values above 0 and below 5 are taken as still on the bar scale; zero stays zero
                // so the checks below can reject it.
                if (priceRating < 5 && priceRating != 0) {
                    priceRating = priceRating * 5;
                }
                // each value is now on the server's scale (stars * 5): a submit again after an alert must not rescale it
                isPriceClicked = true;

                if (isRatingGiven) {
                    if (!isQualityClicked) {
                        if (qualityRating == 5)
                            qualityRating = qualityRating * 5;
                    }
                }
                if (qualityRating < 5 && qualityRating != 0) {
                    qualityRating = qualityRating * 5;
                }
                isQualityClicked = true;
                if (isRatingGiven) {
                    if (!isTimeClicked) {
                        if (deliveryRating == 5)
                            deliveryRating = deliveryRating * 5;
                    }
                }
                if (deliveryRating < 5 && deliveryRating != 0) {
                    deliveryRating = deliveryRating * 5;
                }
                isTimeClicked = true;

                if (isRatingGiven) {
                    if (!isServiceClicked) {
                        if (serviceRating == 5)
                            serviceRating = serviceRating * 5;
                    }
                }
                if (serviceRating < 5 && serviceRating != 0) {
                    serviceRating = serviceRating * 5;
                }
                isServiceClicked = true;


                // Edit mode is detected by the toolbar text set in initView, so changing that
                // title string changes which branch runs. Editing skips the company check because
                // the company came with the arguments.
                if (tollbat_title.getText().toString().equalsIgnoreCase("Edit Rating")) {

                    if (priceRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (qualityRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (deliveryRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (serviceRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        addRatingWs();
                    }

                } else {
                    // Adding needs a company, set either from the arguments or by picking one from
                    // the list. The first failing check shows its alert and nothing is sent.
                    if (companyName == null || companyName.equals("")) {
                        PopUtils.alertDialog(getActivity(), "Please Select any one company", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (priceRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (qualityRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (deliveryRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if (serviceRating == 0) {
                        PopUtils.alertDialog(getActivity(), "Please give rating to all fields", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        addRatingWs();
                    }
                }
                break;
            case R.id.txtName:
                companyRatingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void GetCompanyProfilesWebService() {
        // Sends user_id to the company profile list endpoint; the reply comes back to getResponse
        // tagged companyProfiles.
        WebServiceController serviceController = new WebServiceController(getActivity(), this);

        RequestParams request = new RequestParams();
        request.add("user_id", sharedPreference.getPrefData("user_id"));
        serviceController.sendRequest(1, "https://www.company.example/webservices/company_profile_list", "", request, "companyProfiles");
    }

    /**
     * Posts user_id to the ratings endpoint; getResponse handles the reply under the ratings tag.
     */
    private void getRatingsWebService() {
        WebServiceController serviceController = new WebServiceController(getActivity(), this);

        RequestParams request = new RequestParams();
        request.put("user_id", sharedPreference.getPrefData("user_id"));
        Log.e("params", request.toString());
        serviceController.sendRequest(1, "https://www.company.example/webservices/ratings", "", request, "ratings");
    }

    /**
     * Matches a case-insensitive substring of the company name and leaves out rows whose user_id
     * equals the signed-in user's, so the user's own company never appears. An empty query matches
     * every other company. The adapter gets the filtered list only when it is non-empty; otherwise
     * the list is hidden and the adapter keeps its previous contents.
     */
    private void filter(CharSequence s) {
        ArrayList<CompanyEmployees> temp = new ArrayList<>();
        String query = s.toString().toLowerCase();
        for (int i = 0; i < mCompanyEmployeesList.size(); i++) {
            if (mCompanyEmployeesList.get(i).getCompanyName().toLowerCase().contains(query)) {
                if (!mCompanyEmployeesList.get(i).getUserId().equalsIgnoreCase(sharedPreference.getPrefData("user_id")))
                    temp.add(mCompanyEmployeesList.get(i));
            }
        }
        if (temp.size() > 0) {
            customAdapter.filterList(temp);
            companyRatingView.setVisibility(View.VISIBLE);
        } else {
            companyRatingView.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        // Builds a new adapter and layout manager around mCompanyEmployeesList on each call, and
        // the adapter receives the same list object that getResponse fills.
        customAdapter = new CustomAdapter(getActivity(), mCompanyEmployeesList);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        companyRatingView.setLayoutManager(mLinearLayoutManager);
        companyRatingView.setAdapter(customAdapter);
    }

    /**
     * Sends the four criteria as strings of their float values, so 4 stars preloaded and scaled
     * goes out as 20.0. It also sends companyId and the stored user_id, and the reply is handled
     * under addRating.
     */
    private void addRatingWs() {
        WebServiceController serviceController = new WebServiceController(getActivity(), this);

        RequestParams request = new RequestParams();

        request.put("user_id", sharedPreference.getPrefData("user_id"));
        request.put("company_id", companyId);
        request.put("price", String.valueOf(priceRating));
        request.put("quality", String.valueOf(qualityRating));
        request.put("timely_delivery", String.valueOf(deliveryRating));
        request.put("services", String.valueOf(serviceRating));

        serviceController.sendRequest(1, "https://www.company.example/webservices/add_rating", "", request, "addRating");
    }

    @Override
    public void getResponse(String response, String urlType) throws JSONException {
        Log.d("Response", response);
        switch (urlType) {
            case "companyProfiles":
                if (response != null) {


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        String status = jsonObject.optString("status");
                        // Here status is compared as the text true; the ratings and addRating
                        // cases read it with optBoolean instead.
                        if (status.equalsIgnoreCase("true")) {
                            if (jsonObject.has("result")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Clearing first makes a repeated reply replace the list rather
                                // than append to it.
                                mCompanyEmployeesList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // isUserCompany is recomputed for each row and passed into
                                    // that row's CompanyEmployees. Company names are upper-cased
                                    // here, which filter offsets by lowercasing both sides.
                                    if (sharedPreference.getPrefData("user_id").equalsIgnoreCase(jsonObject1.optString("user_id"))) {
                                        isUserCompany = true;
                                    } else {
                                        isUserCompany = false;
                                    }
                                    mCompanyEmployeesList.add(new CompanyEmployees(jsonObject1.optString("id"), jsonObject1.optString("user_id"),
                                            jsonObject1.optString("image_path"), jsonObject1.optString("company_name").toUpperCase(),
                                            jsonObject1.optString("country_name"), jsonObject1.optString("group_name"), jsonObject1.optString("promotor1"),
                                            jsonObject1.optString("promotor2"), jsonObject1.optString("address1"), jsonObject1.optString("address2"),
                                            jsonObject1.optString("address3"), jsonObject1.optString("area"), jsonObject1.optString("district"),
                                            jsonObject1.optString("state"), jsonObject1.optString("zip"), jsonObject1.optString("email"), jsonObject1.optString("mobile"),
                                            jsonObject1.optString("phone"), jsonObject1.optString("branch"), jsonObject1.optString("website"), jsonObject1.optString("membership"),
                                            jsonObject1.optString("estd_year"), jsonObject1.optString("gst_or_vat_no"), jsonObject1.optString("imp_exp_licence"),
                                            jsonObject1.optString("ann_sales"), jsonObject1.optString("currency"), jsonObject1.optString("email_ver_code"),
                                            jsonObject1.optString("status"), jsonObject1.optString("created_time"), jsonObject1.optString("modified_time"), isUserCompany,
                                            jsonObject1.optJSONArray("ferrous_scrap"), jsonObject1.optJSONArray("non_ferrous_scrap"), jsonObject1.optJSONArray("ferro_alloys"),
                                            jsonObject1.optJSONArray("coal_coke"), jsonObject1.optJSONArray("non_mettalic")));
                                }
                                setAdapter();
                            }

                        } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
                            // Status 405 clears the is_logged_in preference and opens
                            // LoginActivity.
                            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                            sharedPreference.setBooleanPrefData("is_logged_in", false);
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            startActivity(in);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                break;
            case "ratings":
                // Unlike the companyProfiles case, a parse failure here is not caught and leaves
                // getResponse as a JSONException.
                JSONObject jsonObject = new JSONObject(response);
                Log.d("ressss", response);
                // Each result row becomes a Ratings entry in ratingsArrayList, which is cleared
                // first so a reply replaces earlier rows.
                if (jsonObject.optBoolean("status")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    ratingsArrayList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        int companyId = jsonArray.optJSONObject(i).optInt("company_id");
                        String companyName = jsonArray.optJSONObject(i).optString("company_name");
                        String overallRating = jsonArray.optJSONObject(i).optString("overall_rating");
                        boolean is_given = jsonArray.optJSONObject(i).optBoolean("is_given");
                        String price = jsonArray.optJSONObject(i).optString("price");
                        String quality = jsonArray.optJSONObject(i).optString("quality");
                        String timely_deliver = jsonArray.optJSONObject(i).optString("timely_delivery");
                        String services = jsonArray.optJSONObject(i).optString("services");

                        ratingsArrayList.add(new Ratings(companyId, companyName, overallRating, is_given, price, quality, timely_deliver, services));
                    }

                    setAdapter();
                }
                break;
            case "addRating":
                JSONObject jsonObject1 = new JSONObject(response);
                // Only a true status shows the server message and leaves the screen; a false
                // status is ignored here.
                if (jsonObject1.optBoolean("status")) {
                    Toast.makeText(getActivity(), "" + jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                break;
        }

    }

    /**
     * Receives any Bundle posted on EventBus while registered, delivered on the main thread; a
     * pick carries companyName and compnayId. Setting txtName fires the TextWatcher, so filter
     * runs on the chosen name and decides the list's final visibility after the GONE here.
     * Bundle.getInt gives 0 for companyId when the key is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bundle bundle) {
        if (bundle != null) {
            companyRatingView.setVisibility(View.GONE);
            txtName.setText((bundle.getString("companyName")));
            comapnyNameTextView.setVisibility(View.GONE);
            txtName.setVisibility(View.VISIBLE);
            companyId = bundle.getInt("compnayId");
            companyName = bundle.getString("companyName");
        }
    }
}
