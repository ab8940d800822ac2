/*
 * Shows a searchable list of company ratings fetched from a web service for the stored user.
 * onCreateView calls init, which wires the views, requests the ratings and attaches a search
 * listener. getResponse turns the JSON reply into Ratings objects, builds a fresh adapter,
 * broadcasts the list on EventBus and re-applies the current search text through filter. Users
 * whose stored user_type is "1" also get a button that opens AddRatingFragment.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.adapters.RatingsAdapter;
import com.chat.loha.ui.models.Ratings;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingsFragment extends Fragment implements View.OnClickListener, WebInterface {
    /**
     * Two separate instances: sharedpreference is created in onCreate and supplies user_type;
     * sharedPreference is created in onCreateView and supplies user_id for the request.
     */
    SharedPreference sharedPreference, sharedpreference;
    RecyclerView ratingsRecyclerView;
    RatingsAdapter ratingsAdapter;
    private ImageView iv_back_arrow;
    private RelativeLayout rl_header;
    private GridLayoutManager mLayoutManager;
    private TextView tollbat_title, txtNoresults, txtAddRating;
    SearchView searchView;
    /**
     * Holds the full unfiltered data; filter always searches this list, and each successful
     * response replaces its contents.
     */
    ArrayList<Ratings> ratingsArrayList = new ArrayList<>();

    public RatingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ratings, container, false);
        sharedPreference = new SharedPreference(getActivity());
        init(view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this instance already exists when init reads
        // user_type from it.
        sharedpreference = new SharedPreference(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the host activity, not this fragment's layout, and is hidden 300
        // ms after the activity is created.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View view) {
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Ratings");
        ratingsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ratings);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        txtNoresults = (TextView) view.findViewById(R.id.txt_noresults);
        txtNoresults.setVisibility(View.GONE);
        txtAddRating = (TextView) view.findViewById(R.id.txtAddRating);
        txtAddRating.setOnClickListener(this);
        // Only the exact value "1" shows the add-rating button; any other stored value hides it.
        if (sharedpreference.getPrefData("user_type").equals("1")) {
            txtAddRating.setVisibility(View.VISIBLE);
        } else {
            txtAddRating.setVisibility(View.GONE);
        }
        // The request is sent before the search view is configured; getResponse later reads the
        // search query to re-filter the results.
        getRatingsWebService();
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        icon.setImageResource(R.drawable.closeicon);
        // Starts with an empty query without submitting, so the first response's filter matches
        // every company.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs on every keystroke. Before any data has loaded the list is empty,
                // so any text shows the no-results message and never touches the still-null
                // adapter.
                filter(s);
                return false;
            }
        });

    }

    private void getRatingsWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreference.getPrefData("user_id"));
        Log.e("params", params.toString());
        // The "ratings" tag is what getResponse switches on to route this reply.
        webServiceController.sendRequest(1, "https://api.rating-service.example/webservices/ratings", "", params, "ratings");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                PopUtils.hideSoftKeyboard(getContext(), view);
                getActivity().onBackPressed();
                break;
            case R.id.txtAddRating:
                // The new fragment receives TITEL set to "SEARCH" as its argument and replaces
                // this one.
                AddRatingFragment addRatingFragment = new AddRatingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITEL", "SEARCH");
                addRatingFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addRatingFragment, "JobOpportunitiesDetailsFragment");
                break;

        }
    }

    @Override
    public void getResponse(String response, String apiTag) throws JSONException {
        // Only the "ratings" tag is handled; other tags are ignored.
        switch (apiTag) {
            case "ratings":
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    // A missing or false status leaves the list, adapter and views as they were.
                    if (jsonObject.optBoolean("status")) {
                        JSONArray result = jsonObject.optJSONArray("result");
                        // Clearing first makes a repeated response replace the list instead of
                        // appending duplicates.
                        ratingsArrayList.clear();
                        for (int i = 0; i < result.length(); i++) {
                            // Each field is read with an opt getter, so a missing key gives a
                            // default: 0 for company_id, an empty string for the text fields and
                            // false for is_given.
                            int company_id = result.optJSONObject(i).optInt("company_id");
                            String company_name = result.optJSONObject(i).optString("company_name");
                            String overall_rating = result.optJSONObject(i).optString("overall_rating");
                            boolean is_given = result.optJSONObject(i).optBoolean("is_given", false);
                            String price = result.optJSONObject(i).optString("price");
                            String quality = result.optJSONObject(i).optString("quality");
                            String timely_delivery = result.optJSONObject(i).optString("timely_delivery");
                            String services = result.optJSONObject(i).optString("services");
                            String user_company_id = result.optJSONObject(i).optString("user_company_id");
                            Ratings ratings = new Ratings(company_id, company_name, overall_rating, is_given, price, quality, timely_delivery, services, user_company_id);
                            ratingsArrayList.add(ratings);
                        }
                        if (ratingsArrayList != null) {
                            // A new adapter is built on every response and receives the user type,
                            // so rows can depend on the viewer's role.
                            ratingsAdapter = new RatingsAdapter(getActivity(), ratingsArrayList, sharedpreference.getPrefData("user_type"));
                            // A grid with a span count of 1 lays the rows out as a single-column
                            // list.
                            mLayoutManager = new GridLayoutManager(getActivity(), 1);
                            ratingsRecyclerView.setLayoutManager(mLayoutManager);
                            ratingsRecyclerView.setAdapter(ratingsAdapter);
                            txtNoresults.setVisibility(View.GONE);
                            ratingsRecyclerView.setVisibility(View.VISIBLE);
                            // Share the ratings list with EventBus subscribers

                            EventBus.getDefault().post(ratingsArrayList);

                        }
                        // Re-applies whatever the user typed while the request was running. With
                        // an empty query every row matches; if the result array was empty, filter
                        // switches to the no-results message.
                        if (searchView.getQuery() != null) {
                            filter(searchView.getQuery().toString());
                        }


                    }
                }
                break;
        }
    }

    /**
     * Matching is a case-insensitive substring test on the company name; for example "steel"
     * matches "Tata STEEL Ltd". An empty query matches every entry.
     */
    private void filter(String text) {
        ArrayList<Ratings> filteredList = new ArrayList<>();
        for (int i = 0; i < ratingsArrayList.size(); i++) {
            if (ratingsArrayList.get(i).getCompanyName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(ratingsArrayList.get(i));
            }
        }
        // The adapter is only updated when something matches, so after a query with no matches it
        // keeps its previous rows while hidden.
        if (filteredList.size() > 0) {
            ratingsRecyclerView.setVisibility(View.VISIBLE);
            ratingsAdapter.filterList(filteredList);
            txtNoresults.setVisibility(View.GONE);
        } else {
            ratingsRecyclerView.setVisibility(View.GONE);
            txtNoresults.setVisibility(View.VISIBLE);
        }

    }
}
