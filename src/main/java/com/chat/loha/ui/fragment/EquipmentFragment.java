/*
 * Lists equipment listings fetched from the server and lets the user filter them by product name
 * or open the add screen. Every onResume posts a request, and getResponse rebuilds
 * eqipmentArrayList from the JSON. setAdapter then installs a fresh EquipmentsAdapter, and the
 * current search query is reapplied. The add button's visibility depends on the stored user type
 * and on the count of the user's own listings returned with the list. The back arrow either
 * restarts MainActivity or goes back, depending on the "from" argument.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.EquipmentsAdapter;
import com.chat.loha.ui.models.Eqipment;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentFragment extends Fragment implements View.OnClickListener, WebInterface, DataAddedInteface, SocketDataParserInterface {

    private TextView tollbar_title,tv_add_equipment,txt_noResult;
    private RelativeLayout rl_add_equipment,rl_header;
    private TextView textView3;
    ImageView iv_back_arrow;
    SearchView searchView;
    RecyclerView eqipmentRecyclerview;
    SharedPreference sharedPreference;
    SharedPreference sharedpreference;
    EquipmentsAdapter equipmentsAdapter;
    /**
     * Argument naming the screen that led here; the values "update equipment" and "add equipment"
     * make the back arrow restart MainActivity.
     */
    String from;

    /**
     * Source list for filter. Each successful response clears and refills this same instance, and
     * setAdapter builds its adapter over it.
     */
    ArrayList<Eqipment> eqipmentArrayList = new ArrayList<>();
    /**
     * Count of listings the user has added, read from "user_list_count"; setAdapter hides the add
     * button when it is above 15.
     */
    int addedEquipmentCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedpreference = new SharedPreference(getActivity());
        if (getArguments() != null) from = getArguments().getString("from"); // the back arrow reads it before any list arrives
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_equipment, container, false);
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the list every time the fragment comes
        // back to the front, for example after returning from the add or edit screen.
        GetEqipmentsWebService();
    }

    private void init(View view) {
        tollbar_title =  (TextView) view.findViewById(R.id.tollbat_title);
        tollbar_title.setText("Equipment & Machinery");
        tv_add_equipment =  (TextView) view.findViewById(R.id.tv_add_offer);
        tv_add_equipment.setText("Add Equipment & Machinery");
        rl_add_equipment =  (RelativeLayout) view.findViewById(R.id.rl_add_offer);
        rl_add_equipment.setOnClickListener(this);
        iv_back_arrow =  (ImageView) view.findViewById(R.id.iv_back_arrow);
        txt_noResult =  (TextView) view.findViewById(R.id.txt_noresults);
        txt_noResult.setVisibility(View.GONE);
        iv_back_arrow.setOnClickListener(this);

        eqipmentRecyclerview = view.findViewById(R.id.rv_eqipment);

        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        eqipmentRecyclerview.setLayoutManager(linearLayoutManager);



        // This is only the initial state, where user type "1" sees the add button; setAdapter
        // reconsiders it after each load.
        if (sharedpreference.getPrefData("user_type").equals("1")){
            rl_add_equipment.setVisibility(View.VISIBLE);
        }else {
            rl_add_equipment.setVisibility(View.GONE);
        }
        searchView = view.findViewById(R.id.toolbar_searchview);
        EditText searchEditText = (EditText)searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.closeicon);
        searchView.setQuery("", false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

    }
    /**
     * Matches product names by case-insensitive substring. With matches, the adapter's list is
     * replaced and the "no results" label is hidden. With none, the list view is hidden and the
     * label is shown, and the adapter keeps its previous list. Before the first response the
     * source list is empty, so nothing matches and the adapter, still null then, is never touched.
     */
    private void filter(String text) {
        ArrayList<Eqipment> filteredlist = new ArrayList<>();

        for (int i = 0; i < eqipmentArrayList.size(); i++){
            if (eqipmentArrayList.get(i).getProduct_name().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(eqipmentArrayList.get(i));
            }
        }
        if (filteredlist.size() > 0) {
            eqipmentRecyclerview.setVisibility(View.VISIBLE);
            equipmentsAdapter.filterList(filteredlist);
            txt_noResult.setVisibility(View.GONE);
        }else {
            eqipmentRecyclerview.setVisibility(View.GONE);
            txt_noResult.setVisibility(View.VISIBLE);
        }

        Bundle bundle = getArguments();
        if (bundle != null){
            from = bundle.getString("from");
        }

    }
    private void GetEqipmentsWebService(){

        WebServiceController webServiceController  = new WebServiceController(getActivity(),this);
        RequestParams params = new RequestParams();
        params.put("user_id",sharedPreference.getPrefData("user_id"));
        params.put("user_type",sharedPreference.getPrefData("user_type"));

        // The tag "getequipments" marks this request; its reply comes back in getResponse.
        webServiceController.sendRequest(1, "https://www.marketplace.example/app/webservices/equipments", "", params, "getequipments");
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the hosting activity's layout, so it is looked up there. The hide
        // is posted on a Handler created on the main thread and runs 300 ms later.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
               // For the add or update values, MainActivity starts in a cleared task, which
               // discards the activities below it. Any other non-null value leaves the arrow
               // without effect, and no argument means normal back navigation.
               if (from != null) {
                   if (from.equalsIgnoreCase("update equipment") || (from.equalsIgnoreCase("add equipment"))) {
                       Intent intent = new Intent(getActivity(), MainActivity.class);
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                       getActivity().startActivity(intent);

                   }

               }else {
                   getActivity().onBackPressed();
               }
                break;
            case R.id.rl_add_offer:
                AddEquipmentFragment addEquipmentFragment = new AddEquipmentFragment();
                Bundle bundle = new Bundle();
                // "add" asks AddEquipmentFragment to create a new listing; the detail screen
                // passes "update" together with the listing instead.
                bundle.putString("request", "add");
                addEquipmentFragment.setArguments(bundle);

                IntentAndFragmentService.replaceFragment(getActivity(), addEquipmentFragment, "AddOfferFragment");
                break;
        }
    }

    /**
     * Handles the list reply without checking requestTag. On a true "status", each element of
     * "result" becomes an Eqipment, with optString giving an empty string for absent fields. The
     * list is cleared first so that repeated resumes do not duplicate entries.
     */
    @Override
    public void getResponse(String response, String requestTag) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        boolean status = jsonObject.optBoolean("status");

        if (status) {

                JSONArray eqipmentsArray = jsonObject.optJSONArray("result");
                addedEquipmentCount = jsonObject.optInt("user_list_count");
                eqipmentArrayList.clear();
                for (int i = 0; i< eqipmentsArray.length(); i++) {
                    JSONObject object = eqipmentsArray.optJSONObject(i);
                    String equipmentId = object.optString("id");
                    String user_id = object.optString("user_id");
                    String user_type = object.optString("user_type");
                    String company_name = object.optString("company_name");
                    String product_name = object.optString("product_name");
                    String specification = object.optString("specification");
                    String applications = object.optString("applications");
                    String youtube_link = object.optString("youtube_link");
                    String image = object.optString("image");
                    String posted_date = object.optString("posted_date");
                    String lo_user_phone = object.optString("lo_user_phone");
                    String lo_user_email_id= object.optString("lo_user_email_id");


                    Log.d("Image link",image+youtube_link);

                    Eqipment eqipment = new Eqipment(equipmentId, user_id, user_type, company_name, product_name, specification, applications, youtube_link, image,posted_date,lo_user_phone,lo_user_email_id);
                    eqipmentArrayList.add(eqipment);
                }
                // The new adapter shows the full list, and the filter call right after reapplies
                // any query still in the search box, so a reload keeps the user's search. With an
                // empty query every name matches and the whole list stays visible.
                setAdapter();
                if (searchView.getQuery() != null) {
                    filter(searchView.getQuery().toString());
                }

        }
    }

    /**
     * Sets the add button after each load: user type "2" never sees it, and other users see it
     * while the count is 15 or less (15 shows it, 16 hides it). A new adapter is built each time
     * over the shared list.
     */
    private void setAdapter(){
        if (eqipmentArrayList != null) {
            if (sharedpreference.getPrefData("user_type").equals("2")){
                rl_add_equipment.setVisibility(View.GONE);
            }else if (addedEquipmentCount>15){
                rl_add_equipment.setVisibility(View.GONE);
            }else {
                rl_add_equipment.setVisibility(View.VISIBLE);
            }
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), eqipmentArrayList);
            eqipmentRecyclerview.setAdapter(equipmentsAdapter);
        }
    }

    @Override
    public void isAdded(boolean isAdded) {

    }




    @Override
    public void parseSocketResponse(String response) throws JSONException {

    }
}
