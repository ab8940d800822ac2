/*
 * Shows the marketplace requirements list, which is the list of offers of request type "2", and
 * keeps it filtered by the toolbar search text. Each time the fragment resumes, it requests the
 * list from the web service. getResponse then rebuilds arrayList and installs a new
 * OfferListAdapter through SettingAdapter, which reapplies the current query. While the fragment
 * is resumed, MainActivity forwards socket messages to parseSocketResponse. That method stores
 * requirement chat messages in the local database and moves the matching requirement to the top of
 * the list. arrayList is the only full data set, and filter derives the visible subset from it.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.OfferListAdapter;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own web callback, click handler, "requirement added" callback and socket parser,
 * so every asynchronous result arrives back at this instance.
 */
public class RequirmentFragment extends Fragment implements WebInterface, View.OnClickListener, DataAddedInteface, SocketDataParserInterface {
    private ImageView iv_back_arrow,iv_profile;
    private TextView tollbat_title;
    private RecyclerView rv_add_offer;
    private RelativeLayout rl_add_offer,rl_header;
    private TextView tv_add_offer,txt_noResult,textView3;
    /**
     * Holds the unfiltered results of the last successful response, and it is the list that is
     * reordered when socket messages arrive; filter always reads from it and never modifies it.
     */
    private ArrayList<ResultItem> arrayList = new ArrayList<>();
    private OfferListAdapter offerListAdapter;
    SharedPreference sharedpreference;
    private CardView cv_add;
    SearchView searchView;
    /**
     * The same Bundle instance is reused for every add-requirement click, so its keys are
     * overwritten each time rather than accumulated in new objects.
     */
    private Bundle bundle = new Bundle();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        init(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView runs, because init reads and writes preferences
        // through it.
        sharedpreference = new SharedPreference(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add or profile screens refreshes the
        // list.
        GetOfferWebService();
        ((MainActivity)getActivity()).socketInterface = this;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rl_header belongs to the activity layout, not this fragment, so it is looked up through
        // getActivity().
        rl_header = getActivity().findViewById(R.id.rl_header);
        // Hides the activity header after a 300 ms delay rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        },300);
    }

    private void init(View v) {
        rl_add_offer = v.findViewById(R.id.rl_add_offer);
        rv_add_offer = v.findViewById(R.id.rv_add_offer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_add_offer.setLayoutManager(linearLayoutManager);
        txt_noResult = v.findViewById(R.id.txt_noresults);
        txt_noResult.setVisibility(View.GONE);
        iv_back_arrow = v.findViewById(R.id.iv_back_arrow);
        iv_profile = v.findViewById(R.id.iv_profile);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = v.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Requirements");
        rl_add_offer.setOnClickListener(this);
        tv_add_offer = v.findViewById(R.id.tv_add_offer);
        tv_add_offer.setText("Add Requirement");
        iv_profile.setOnClickListener(this);
        // Stores the request type "2" in shared preferences, so that other screens reading
        // "offer_req_type" treat the current context as requirements.
        sharedpreference.setPrefData("offer_req_type","2");
        cv_add = v.findViewById(R.id.cv_add);
        textView3 = v.findViewById(R.id.textView3);
        textView3.setText(R.string.requirements_message);
        // Users whose user_type is "2" cannot add requirements, so the add card is hidden for
        // them; any other value shows it.
        if (sharedpreference.getPrefData("user_type").equalsIgnoreCase("2")){
            cv_add.setVisibility(View.GONE);
        }
        else {
            cv_add.setVisibility(View.VISIBLE);
        }
        // this is the toolbar searchview
        searchView = v.findViewById(R.id.toolbar_searchview);
        // Reaches into the SearchView's internal text field and close button by their
        // support-library ids to recolour the text and swap the icon.
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.closeicon);
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke, and returning false leaves default handling in
                // place; before the first response arrayList is empty, so filter only shows the
                // no-results text and never touches the still-null adapter.
                filter(s);

                return false;
            }
        });

    }

    private void GetOfferWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        // The request asks only for type "2" entries, matching the type written to preferences in
        // init.
        params.put("offer_req_type", "2");
        Log.e("Request params", "GetOfferWebService:  https://www.marketplace.example/webservices/get_all_offer_req" + params);
        // Passes this fragment as the WebInterface, with the tag "offers"; the reply is handled in
        // getResponse.
        webServiceController.sendRequest(1, "https://www.marketplace.example/webservices/get_all_offer_req", "", params, "offers");
    }

    @Override
    public void getResponse(String response, String requestTag) throws JSONException {
        Log.e("response", "GetOfferWebService:  " + response);
        JSONObject jsonObject = new JSONObject(response);
        // Only the string statuses "true" and "405" are acted on; any other status leaves the
        // current list and adapter unchanged.
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            JSONArray resultArray = jsonObject.getJSONArray("result");
            // The in-memory list and the local requirement table are both cleared before the
            // rebuild, so the screen and the database reflect only this response.
            arrayList.clear();
            DBAdapter dbAdapter = new DBAdapter(getActivity());
            dbAdapter.open();
            dbAdapter.clearRequirementTable();
            StringBuilder offerIdScreen = new StringBuilder();
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject object_result = resultArray.getJSONObject(i);
                // unit_name is read with getString, so a missing value throws JSONException and
                // ends parsing; every other field uses optString and becomes an empty string when
                // absent.
                ResultItem resultItem = new ResultItem(object_result.getString("unit_name"),
                        object_result.optString("quantity"),
                        object_result.optString("user_email_id"),
                        object_result.optString("offer_requirement_id"),
                        object_result.optString("offer_req_type"),
                        object_result.optString("user_phone"),
                        object_result.optString("product_specification"),
                        object_result.optString("offer_req_image"),
                        object_result.optString("country_name"),
                        object_result.optString("product_name"),
                        object_result.optString("sender_name"),
                        object_result.optString("sender_id"),
                        object_result.optString("date_time"),
                        object_result.optString("id"),
                        object_result.optString("user_id"),
                        object_result.optString("user_status"));

                // Builds a comma-separated list of quoted ids with no trailing comma; for ids 7
                // and 9 the result is '7','9'.
                if (i == resultArray.length() - 1) {
                    offerIdScreen.append("'" + object_result.optString("offer_requirement_id") + "'");

                } else {
                    offerIdScreen.append("'" + object_result.optString("offer_requirement_id") + "',");
                }
                arrayList.add(resultItem);
            }
            dbAdapter.close();
            SettingAdapter();
        }
        else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            // Status "405" means the account is blocked: the logged-in flag is cleared and the
            // login screen is opened.
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedpreference.setBooleanPrefData("is_logged_in",false);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void SettingAdapter() {
        if (arrayList != null) {
            // A new adapter is built on every response; the card click callback is empty, so taps
            // are handled, if at all, by the adapter itself.
            offerListAdapter = new OfferListAdapter(getActivity(), "2", arrayList, new OnCardClickListner() {
                @Override
                public void OnCardClicked(View v, int position, String operation) {
                }
            });
            rv_add_offer.setAdapter(offerListAdapter);
            // Reapplies whatever is typed in the search box, so a refresh does not discard an
            // active filter; an empty query matches every item.
            if (searchView.getQuery() != null) {
                String query = searchView.getQuery().toString();
                filter(query);

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.rl_add_offer:

                // The fragment passes itself to AddOfferFragment as the DataAddedInteface, so a
                // successful add reaches isAdded(true) and triggers a reload.
                AddOfferFragment addOfferFragment = new AddOfferFragment(RequirmentFragment.this);
                bundle.putString("offer_req_type","2");
                bundle.putString("operation","addrequirement");
                addOfferFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addOfferFragment, "AddOfferFragment");
                break;

        }
    }


    @Override
    public void isAdded(boolean isAdded) {
        // This is the interface's one-argument overload, not Fragment's no-argument isAdded();
        // only a true value refetches the list.
        if (isAdded) {
            GetOfferWebService();
        }
    }

    @Override
    public void parseSocketResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // The "response" object is read before the key is checked, so every socket message must
        // contain it or a JSONException is thrown.
        JSONObject json_response = jsonObject.getJSONObject("response");

        switch (jsonObject.getString("key")) {
            case "one_to_one_message_response_requirement":

                SharedPreference sharedPreference = new SharedPreference(getActivity());
                // The "message" field is itself a JSON string holding the text and img_link, so it
                // is parsed a second time.
                JSONObject jsonObject1 = new JSONObject(json_response.getString("message"));
                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();

                // The sender is recorded as a requirement user only when the message comes from
                // someone other than the logged-in user, so a user's own messages do not add
                // themselves.
                if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json_response.getString("from_user_id"))) {
                    dbAdapter.addRequirementUser
                            (json_response.getString("from_user_id"),
                                    json_response.getString("customer_name"));
                }
                // Every message is stored, including the user's own, and "no" is passed as a fixed
                // value in the ninth position.
                dbAdapter.addRequirementMessage(json_response.getString("requirement_offer_id"),jsonObject1.getString("message"), json_response.getString("date_time"), json_response.getString("from_user_id"), json_response.getString("to_user_id"), json_response.getString("message_id"), jsonObject1.getString("img_link"), json_response.getString("customer_name"), "no", json_response.getString("product_type"));

                dbAdapter.close();
                for (int position = 0; position < arrayList.size(); position++) {
                    // Matching compares requirement ids case-insensitively, and the loop stops at
                    // the first match.
                    if (json_response.getString("requirement_offer_id").equalsIgnoreCase(arrayList.get(position).getOfferRequirementId())) {
                        offerListAdapter.notifyItemChanged(position);
                        // A match at position 3 is removed and reinserted at 0, which shifts the
                        // former items 0 to 2 down to 1 to 3; the view then scrolls to the top and
                        // fully rebinds.
                        if (position != 0) {
                            ResultItem resultItem = arrayList.get(position);
                            arrayList.remove(position);

                            arrayList.add(0, resultItem);
                            rv_add_offer.scrollToPosition(0);
                            offerListAdapter.notifyDataSetChanged();
                        }
                        else{
                            offerListAdapter.notifyItemChanged(position);
                        }
                        break;
                    }
                }
                break;
        }
    }

    private void filter(String text) {
        ArrayList<ResultItem> filteredList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            // Matching is a case-insensitive substring test on the product name only; for example,
            // "pipe" matches "Steel Pipes".
            if (arrayList.get(i).getProductName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(arrayList.get(i));
            }
        }
        // When nothing matches, the adapter is left unchanged and only hidden behind the
        // no-results text, so the next successful filter replaces its contents.
        if(filteredList.size() > 0) {
            rv_add_offer.setVisibility(View.VISIBLE);
            offerListAdapter.filterList(filteredList);

            txt_noResult.setVisibility(View.GONE);
        }
        else {

            rv_add_offer.setVisibility(View.GONE);
            txt_noResult.setVisibility(View.VISIBLE);

        }
    }
}
