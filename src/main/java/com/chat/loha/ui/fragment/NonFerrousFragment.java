/*
 * Loads metal prices from a web service and lists, in a RecyclerView, each entry whose price_type
 * is not "ferrous", with a static filter that narrows the list by name. onCreateView finds the
 * views and starts the request; getResponse refills the shared list, builds a new
 * MetalsListAdapter and attaches it. The list, adapter, RecyclerView and no-results label are
 * static so filter can run without an instance, which makes them shared by every instance until
 * onDestroyView clears them. A status of "405" instead logs the user out and opens LoginActivity.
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

/**
 * Non Ferrous Fragment
 */

public class NonFerrousFragment extends Fragment implements View.OnClickListener, WebInterface {

    private static RecyclerView metalreRecyclerView;
    /**
     * Full unfiltered list; filter copies matches into a new list, so this one keeps every item
     * between searches.
     */
    private static List<MetalModel> metalModelArrayList = new ArrayList<>();
    static MetalsListAdapter metalsListAdapter;
    static TextView txt_noResultsFound;
    SharedPreference sharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    private void initView(View view) {

        metalreRecyclerView = view.findViewById(R.id.rv_metals);
        txt_noResultsFound = view.findViewById(R.id.txt_noresults);
        txt_noResultsFound.setVisibility(View.GONE);
        metalreRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getMetalsWebService();
    }

    private void getMetalsWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams requestParams = new RequestParams();
        webServiceController.sendRequest(1, "https://www.trade-portal.example/webservices/getMetalprices", "", requestParams, "metal");
    }

    @Override
    public void getResponse(String response, String tag) throws JSONException {
        if (getView() == null) return; // the answer came after the screen was left
        JSONObject jsonObject = new JSONObject(response);
        Log.e("AddOffer", jsonObject.toString());
        // getString turns a boolean true into "true", so both a boolean and a string status pass
        // this case-insensitive check.
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            // Cleared first so that a repeated response does not append duplicates.
            metalModelArrayList.clear();
            JSONArray responseArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < responseArray.length(); i++) {
                // Drops only "ferrous" in any case; an entry with no price_type gives an empty
                // string and is kept.
                if (!responseArray.getJSONObject(i).optString("price_type").equalsIgnoreCase("ferrous")) {
                    String metalId = responseArray.getJSONObject(i).optString("id");
                    String metalName = responseArray.getJSONObject(i).optString("price_name");
                    String metalType = responseArray.getJSONObject(i).optString("price_type");
                    // Spaces become %20 so the URL can be loaded, e.g. "copper rod.png" becomes
                    // "copper%20rod.png".
                    String metalImage = responseArray.getJSONObject(i).optString("image").replace(" ", "%20");
                    String metalDescription = responseArray.getJSONObject(i).optString("price_description");
                    String metalStatus = responseArray.getJSONObject(i).optString("status");
                    MetalModel metalModel = new MetalModel(metalId, metalName, metalType, metalImage, metalDescription, metalStatus);
                    metalModelArrayList.add(metalModel);
                }
            }
            // Passed to the adapter with an empty body, so a card click triggers nothing from this
            // fragment.
            OnCardClickListner listner = new OnCardClickListner() {
                @Override
                public void OnCardClicked(View v, int position, String name) {
                }
            };

            metalsListAdapter = new MetalsListAdapter(getActivity(), metalModelArrayList, listner);
            metalreRecyclerView.setAdapter(metalsListAdapter);
            metalsListAdapter.notifyDataSetChanged();
        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {

            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Case-insensitive substring match on the metal name: "cop" matches "Copper", and empty text
     * matches every item. With no matches the list is hidden and the no-results label shown, while
     * the adapter keeps its previous items; any match shows the list again with only the matching
     * items.
     */
    public static void filter(String text) {
        if (metalreRecyclerView == null) return; // no metal prices screen is shown
        ArrayList<MetalModel> temp = new ArrayList();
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
    public void onClick(View v) {

    }
}
