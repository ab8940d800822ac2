/*
 * Shows the ferrous entries returned by a metal price web service as a list, and lets other code
 * narrow that list by name through the static filter method. onCreateView sets up the views in
 * initView, which also starts the request. The answer arrives in getResponse, which rebuilds the
 * shared list and a new adapter from the entries whose price_type is "ferrous". The list, adapter
 * and views are static so filter can run without an instance, and onDestroyView resets them. A
 * "405" status logs the user out instead.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.MetalsListAdapter;
import com.chat.loha.ui.models.MetalModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FerrousFragment extends Fragment implements View.OnClickListener, WebInterface {

    /**
     * Static so filter can reach it; it is null whenever no view exists, and filter returns early
     * on that.
     */
    private static RecyclerView metalreRecyclerView;

    static TextView txt_noResultsFound;
    static MetalsListAdapter metalsListAdapter;
    /**
     * Complete set of ferrous entries from the last successful response. filter only reads it and
     * passes subsets to the adapter, so it must keep holding every entry.
     */
    private static List<MetalModel> metalModelArrayList = new ArrayList<>();
    SharedPreference sharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before initView starts the request, because the "405" branch of getResponse
        // writes through it.
        sharedPreference = new SharedPreference(getActivity());
        View view = inflater.inflate(R.layout.fragment_metal, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the static fields must not keep this screen's views, adapter and list once the screen is gone
        metalreRecyclerView = null;
        txt_noResultsFound = null;
        metalsListAdapter = null;
        metalModelArrayList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The answer is delivered to getResponse, since this fragment is passed in as the
     * WebInterface.
     */
    private void getMetalsWebService() {
        new WebServiceController(getActivity(), this).sendRequest(1, "https://www.metalapp.example/app/webservices/getMetalprices", "", new RequestParams(), "metal");
    }

    private void initView(View view) {
        metalreRecyclerView = view.findViewById(R.id.rv_metals);
        txt_noResultsFound = view.findViewById(R.id.txt_noresults);
        // Stays hidden until filter finds no match.
        txt_noResultsFound.setVisibility(View.GONE);
        metalreRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Started last, because getResponse attaches the adapter to the RecyclerView set up just
        // above.
        getMetalsWebService();


    }

    /**
     * Matches a case-insensitive substring of each metal name; "IRON" matches "Pig iron", and
     * empty text matches every entry, so the full list comes back. Before the first response the
     * list is empty, so any text shows only the no-results message. On no match the adapter keeps
     * its previous rows; they are just hidden.
     */
    public static void filter(String text) {
        if (metalreRecyclerView == null) return; // no metal prices screen is shown
        ArrayList<MetalModel> temp = new ArrayList<>();
        for (int i = 0; i < metalModelArrayList.size(); i++) {
            if (metalModelArrayList.get(i).getMetalName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(metalModelArrayList.get(i));
            }
        }
        if (temp.size() > 0) {
            metalreRecyclerView.setVisibility(View.VISIBLE);
            metalsListAdapter.filterList(temp);
            txt_noResultsFound.setVisibility(View.GONE);

        } else {
            metalreRecyclerView.setVisibility(View.GONE);
            txt_noResultsFound.setVisibility(View.VISIBLE);


        }
    }


    @Override
    public void getResponse(String response, String from) throws JSONException {
        if (getView() == null) return; // the answer came after the screen was left
        JSONObject jsonObject = new JSONObject(response);
        Log.e("AddOffer", jsonObject.toString());
        // Only "true" refills the list and "405" logs out. Any other status leaves the list and
        // adapter as they were.
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {

            // Cleared first so a repeated response does not duplicate entries.
            metalModelArrayList.clear();
            JSONArray rsltArry = jsonObject.getJSONArray("result");
            for (int i = 0; i < rsltArry.length(); i++) {
                // The result can hold other price types; only "ferrous" is kept, compared without
                // case.
                if (rsltArry.getJSONObject(i).optString("price_type").equalsIgnoreCase("ferrous")) {
                    String id = rsltArry.getJSONObject(i).optString("id");
                    String name = rsltArry.getJSONObject(i).optString("price_name");
                    String type = rsltArry.getJSONObject(i).optString("price_type");

                    String image = rsltArry.getJSONObject(i).optString("image");
                    // Spaces are encoded so the path works as a URL, e.g. "steel bar.png" becomes
                    // "steel%20bar.png".
                    image = image.replace(" ", "%20");
                    String desc = rsltArry.getJSONObject(i).optString("price_description");

                    String status = rsltArry.getJSONObject(i).optString("status");

                    MetalModel metalModelobj = new MetalModel(id, name, type, image, desc, status);
                    metalModelArrayList.add(metalModelobj);
                }


            }

            // Card clicks on this list do nothing.
            OnCardClickListner cardClickListner = new OnCardClickListner() {
                @Override
                public void OnCardClicked(View view, int position, String type) {

                }
            };
            // A new adapter is built on every response, over the same shared list that filter
            // reads.
            metalsListAdapter = new MetalsListAdapter(getActivity(), metalModelArrayList, cardClickListner);
            metalreRecyclerView.setAdapter(metalsListAdapter);
            metalsListAdapter.notifyDataSetChanged();
        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            // The logged-in flag is cleared before LoginActivity opens, so the stored session
            // reads as logged out.
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


}
