/*
 * Shows a list of offers fetched from a web service, filters it by product name as the user types,
 * and moves an offer to the top when a chat message about it arrives over the socket. onResume
 * requests the offers and registers this fragment as MainActivity's socket listener. getResponse
 * parses the JSON into arrayList, then SettingAdapter builds a fresh adapter and reapplies the
 * current search text through filter. arrayList is the shared source list: filter hands the
 * adapter a subset of it, and parseSocketResponse reorders it in place. A true isAdded callback
 * triggers another fetch.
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
 * Acts as the callback target for four roles: web responses, its own toolbar clicks, the add-offer
 * result and socket messages forwarded by MainActivity.
 */
public class OfferFragment extends Fragment implements WebInterface, View.OnClickListener, DataAddedInteface, SocketDataParserInterface {
    private Bundle bundle = new Bundle();

    private RecyclerView rv_add_offer;
    private OfferListAdapter offerListAdapter;

    private TextView txt_noResult;
    private RelativeLayout rl_add_offer, rl_header;
    /**
     * Unfiltered offers from the last successful fetch; the adapter is built over it, filter reads
     * it and parseSocketResponse reorders it.
     */
    private ArrayList<ResultItem> arrayList = new ArrayList<>();




    private ImageView iv_back_arrow, iv_profile;
    SearchView searchView;
    private TextView tollbat_title;
    private CardView cv_add;

    SharedPreference sharedpreference;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);

        init(view);
        return view;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreference = new SharedPreference(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the fragment comes back to
        // the front; the socket listener is also set here so MainActivity passes socket messages
        // to this fragment.
        GetOfferWebService();

        ((MainActivity) getActivity()).socketInterface = this;
    }

    private void init(View view) {

        rl_add_offer = view.findViewById(R.id.rl_add_offer);
        rv_add_offer =  view.findViewById(R.id.rv_add_offer);

        LinearLayoutManager manger = new LinearLayoutManager(getActivity());
        rv_add_offer.setLayoutManager(manger);


        iv_back_arrow =  view.findViewById(R.id.iv_back_arrow);
        iv_profile = view.findViewById(R.id.iv_profile);
        txt_noResult = view.findViewById(R.id.txt_noresults);

        txt_noResult.setVisibility(View.GONE);

        iv_back_arrow.setOnClickListener(this);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Offers");
        rl_add_offer.setOnClickListener(this);

        iv_profile.setOnClickListener(this);

        searchView =  view.findViewById(R.id.toolbar_searchview);



        // Looks up the SearchView's inner text field and close button by their ids to make the
        // text and hint white and to swap the close icon.
        EditText et = searchView.findViewById(R.id.search_src_text);
        et.setTextColor(getResources().getColor(R.color.white));
        et.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.closeicon);

        // Starts with an empty query, so the first filter call from SettingAdapter keeps every
        // offer, since any product name contains "".
        searchView.setQuery("",false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {



                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
             // Filters again on each keystroke; returning false leaves the default handling to the
             // SearchView.
             filter(newText);
                return false;
            }
        });

        // "1" marks this screen as offers; the same value is sent with the fetch and passed to
        // AddOfferFragment.
        sharedpreference.setPrefData("offer_req_type","1");

        cv_add = (CardView) view.findViewById(R.id.cv_add);


        // Hides the add button only for a stored user_type of "2"; any other value shows it.
        if(sharedpreference.getPrefData("user_type").equalsIgnoreCase("2")){
            cv_add.setVisibility(View.GONE);
        }else{
            cv_add.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rl_header is part of the activity layout, not this fragment's view, so it is looked up
        // through getActivity(); it is hidden 300 ms later by a runnable posted to a Handler.
        rl_header = getActivity().findViewById(R.id.rl_header);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        },300);
    }

    private void GetOfferWebService() {

        RequestParams params = new RequestParams();
        params.put("offer_req_type", "1");
        // The reply comes back through getResponse with the tag "offers".
        new WebServiceController(getActivity(), this).sendRequest(1, "https://www.tradechat.example/app/webservices/get_all_offer_req", "", params, "offers");

    }

    @Override
    public void getResponse(String output, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(output);
        Log.e("Printing Offer", jsonObject.toString());
        // status is compared as text: "true" rebuilds the list and "405" logs the user out; any
        // other value leaves the list and screen unchanged.
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            arrayList.clear();

            // Empties the local offer table before the new result is parsed.
            DBAdapter dbAdapter = new DBAdapter(getActivity());
            dbAdapter.open();
            dbAdapter.clearOfferTable();
            StringBuilder offerListString = new StringBuilder();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // unit_name, delivery_terms, price and currency are read with getString, so an
                // item missing any of them throws JSONException and stops parsing at that item;
                // the other fields use optString and default to an empty string.
                ResultItem resultItem = new ResultItem(jsonObject1.getString("unit_name"), jsonObject1.optString("quantity"), jsonObject1.optString("user_email_id"), jsonObject1.optString("offer_requirement_id"), jsonObject1.optString("offer_req_type"), jsonObject1.optString("user_phone"), jsonObject1.optString("product_specification"), jsonObject1.optString("offer_req_image"), jsonObject1.optString("country_name"), jsonObject1.optString("product_name"), jsonObject1.optString("sender_name"), jsonObject1.optString("sender_id"), jsonObject1.optString("date_time"),jsonObject1.getString("delivery_terms"),jsonObject1.getString("price"),jsonObject1.getString("currency"),jsonObject1.optString("id"),jsonObject1.optString("user_id"),jsonObject1.optString("user_status"));

                // Builds a comma-separated list of quoted ids; for ids 7 and 9 it gives '7','9',
                // with no comma after the last one.
                if (i == jsonArray.length() - 1) {
                    offerListString.append("'" + jsonObject1.getString("offer_requirement_id") + "'");
                } else {
                    offerListString.append("'" + jsonObject1.getString("offer_requirement_id") + "',");
                }

                arrayList.add(resultItem);
            }
            dbAdapter.close();

            SettingAdapter();

        }else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            // Clears the login flag before opening LoginActivity; this fragment's activity is not
            // finished here.
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }
    }

    private void SettingAdapter() {
        if (arrayList != null) {
            // A new adapter is created on each successful fetch, and its card-click callback does
            // nothing.
            offerListAdapter = new OfferListAdapter(getActivity(), "1", arrayList, new OnCardClickListner() {
                @Override
                public void OnCardClicked(View v, int pos, String operation) {

                }
            });
            rv_add_offer.setAdapter(offerListAdapter);
        }

        // Reapplies any text typed before the reply arrived, so a refresh keeps the filtered view.
        if(searchView.getQuery()!=null) {
            filter(searchView.getQuery().toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.rl_add_offer:
                // This fragment is passed to AddOfferFragment's constructor; isAdded below fetches
                // again when it is called with true.
                AddOfferFragment addOfferFragment = new AddOfferFragment(this);

                bundle.putString("offer_req_type", "1");
                bundle.putString("operation", "addoffer");

                addOfferFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addOfferFragment, "AddOfferFragment");
                break;

            case R.id.iv_profile:

                EditProfileFragment editProfileFragment = new EditProfileFragment();

                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
        }
    }

    @Override
    public void isAdded(boolean isAdded) {

        // A false value does nothing.
        if (isAdded) {
            GetOfferWebService();

        }
    }

    @Override
    public void parseSocketResponse(String socketResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(socketResponse);
        // The response object is read before the key is checked, so a message without one throws
        // even when its key is not handled here.
        JSONObject response = jsonObject.getJSONObject("response");

        switch (jsonObject.getString("key")) {
            case "one_to_one_message_response_offer":
                SharedPreference sharedPreference = new SharedPreference(getActivity());
                // The message field holds a JSON string, which is parsed on its own to get the
                // text and img_link.
                JSONObject messageObject = new JSONObject(response.getString("message"));

                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();

                // The sender is stored as an offer user only when the message comes from another
                // user, not for the user's own messages.
                if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(response.getString("from_user_id"))) {
                    dbAdapter.addOfferUser(response.getString("from_user_id"), response.getString("customer_name"));
                }

                dbAdapter.addOfferMessage(response.getString("offer_id"), messageObject.getString("message"), response.getString("date_time"), response.getString("from_user_id"), response.getString("to_user_id"), response.getString("message_id"),messageObject.getString("img_link"),response.getString("customer_name"),"no",response.getString("product_type"));
                dbAdapter.close();

                // Finds the first offer whose id matches the message's offer_id, ignoring case.
                // For a match at index 3, the item is removed and reinserted at 0, items 0 to 2
                // move to 1 to 3, the list scrolls to the top and redraws fully. A match at index
                // 0 is only refreshed in place. The loop stops at the first match, and with no
                // match the list is left unchanged.
                for (int i=0;i<arrayList.size();i++){
                    if(response.getString("offer_id").equalsIgnoreCase(arrayList.get(i).getOfferRequirementId())){

                        offerListAdapter.notifyItemChanged(i);


                        if(i!=0) {

                            ResultItem resultItem = arrayList.get(i);
                            arrayList.remove(i);
                            arrayList.add(0, resultItem);
                            rv_add_offer.scrollToPosition(0);
                            offerListAdapter.notifyDataSetChanged();


                        }else{
                            offerListAdapter.notifyItemChanged(i);
                        }


                        break;
                    }
                }




                break;
        }
    }

    private void filter(String text) {
        ArrayList<ResultItem> filteredList = new ArrayList<>();
        // Matches a case-insensitive substring of the product name; for example, "rod" matches
        // "Steel Rod".
        for (int i=0;i<arrayList.size();i++) {

            if (arrayList.get(i).getProductName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(arrayList.get(i));
            }
        }

        // The adapter only receives a non-empty result; when nothing matches, the RecyclerView is
        // hidden and the no-results text is shown, while the adapter keeps its previous list.
        if(filteredList.size()>0) {
            rv_add_offer.setVisibility(View.VISIBLE);
            offerListAdapter.filterList(filteredList);
            txt_noResult.setVisibility(View.GONE);

        }else{
            rv_add_offer.setVisibility(View.GONE);
            txt_noResult.setVisibility(View.VISIBLE);
        }
    }




}
