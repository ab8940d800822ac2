/*
 * A search screen that sends the search box text, with the stored user id, to a search web service
 * and lists the returned items. A request goes out once when the view is built, again on the
 * keyboard's search action, and from the text watcher as the text changes. Each request makes a
 * new controller, and each edit cancels the task of the latest one. Replies arrive in getResponse,
 * which refills the shared searchList in place so the adapter, built once over that same list,
 * shows the new rows after notifyDataSetChanged.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.adapters.SearchListAdapter;
import com.chat.loha.ui.models.SearchModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements View.OnClickListener, WebInterface {
    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title, no_result_text;
    private EditText et_search;
    RecyclerView rv_search;
    private RelativeLayout rl_header;
    private SharedPreference sharedpreference;
    /**
     * Handed to the adapter in onCreateView and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps reading this same list.
     */
    private ArrayList<SearchModel> searchList = new ArrayList<>();
    SearchListAdapter searchListAdapter;
    /**
     * Null until GetDataWebService first runs; onCreateView calls it before the text watcher is
     * attached, so the watcher's cancelTask calls always find a controller.
     */
    private WebServiceController controller;
    String str_search_text = "";
    /**
     * Set true when a request is sent and false when any response is parsed; while true, a text
     * change sends a new request only if the text differs, ignoring case, from str_search_text.
     */
    boolean isSearching = false;
    boolean isSettingTitle = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult, container, false);
        sharedpreference = new SharedPreference(getActivity());
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_profile = view.findViewById(R.id.iv_profile);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        tollbat_title.setText("Search");
        et_search = view.findViewById(R.id.et_search);
        no_result_text = view.findViewById(R.id.no_result_text);
        rv_search = view.findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchListAdapter = new SearchListAdapter(getActivity(), searchList);
        rv_search.setAdapter(searchListAdapter);
        // The first request uses whatever text the box holds at this point and must come before
        // the listeners below, which call cancelTask on the controller it creates.
        GetDataWebService();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    GetDataWebService();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke asks the most recent controller to cancel its task before the
                // text settles.
                controller.cancelTask();
            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.cancelTask();


                Log.e("text change", s.toString());

                // With an empty box the list is hidden and the message shown; the request branch
                // below is skipped, since s.length() is also zero then.
                if (et_search.getText().toString().length() == 0) {
                    no_result_text.setVisibility(View.VISIBLE);
                    rv_search.setVisibility(View.GONE);
                    no_result_text.setText("No Result Found.");
                }
                if (!isSettingTitle) {
                    if (s.length() != 0) {
                        if (et_search.getText().toString().length() >= 1) {

                            // Example: typing "a" with no request pending sends one; typing "b"
                            // before that reply arrives finds isSearching true and sends another
                            // only if "ab" differs, ignoring case, from str_search_text.
                            if (!isSearching) {
                                GetDataWebService();
                                Log.e("text change", "calling api");
                            } else if (isSearching && !str_search_text.equalsIgnoreCase(et_search.getText().toString())) {

                                if (et_search.getText().toString().length() > 0) {
                                    GetDataWebService();
                                }
                                Log.e("text change", "calling api");
                            }
                        }
                        System.out.println("coming from if" + str_search_text + "CharSequence" + s.length());
                    } else if (s.length() == 0) {
                        no_result_text.setVisibility(View.VISIBLE);
                        rv_search.setVisibility(View.GONE);
                        no_result_text.setText("No Result Found.");

                        System.out.println("coming from else if" + str_search_text + "CharSequence" + s.length());
                    } else {
                        no_result_text.setVisibility(View.VISIBLE);
                        rv_search.setVisibility(View.GONE);
                        no_result_text.setText("No Result Found.");

                        System.out.println("coming from else " + str_search_text + "CharSequence" + s.length());
                    }
                }
            }
        });

        return view;
    }

    private void GetDataWebService() {
        // A fresh controller per request means later cancelTask calls reach only this newest one,
        // not earlier requests.
        controller = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedpreference.getPrefData("user_id"));
        params.put("search_key", et_search.getText().toString());
        controller.sendRequestWithoutProgress("https://www.marketplace.example/webservices/search", params, "search");
        // Cleared again in getResponse, whichever status the reply carries.
        isSearching = true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the host activity's layout, so it is looked up there rather than
        // in this fragment's view.
        rl_header = getActivity().findViewById(R.id.rl_header);
        // The Handler is created on the main thread here, so the header is hidden on that thread
        // 200 ms after the activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                // Swaps this screen for the profile editor under the tag "EditProfile".
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;

            case R.id.iv_back_arrow:
                // Back arrow gives the same result as the system back button.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void getResponse(String response, String requestCode) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A true status replaces the list with the result array; anything else empties it and
        // shows the message. A status of true with an empty array hides the message and shows an
        // empty list.
        if (jsonObject.getBoolean("status")) {
            JSONArray resultArray = jsonObject.getJSONArray("result");
            searchList.clear();
            isSearching = false;
            no_result_text.setVisibility(View.GONE);
            rv_search.setVisibility(View.VISIBLE);
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject object_result = resultArray.getJSONObject(i);
                // Each result must carry id, name and type; a missing key makes getString throw a
                // JSONException, which leaves this method partway through with the list already
                // cleared and isSearching already false.
                SearchModel searchModel = new SearchModel(object_result.getString("id"),
                        object_result.getString("name"),
                        object_result.getString("type"));
                searchList.add(searchModel);
            }
            // One notification after the loop redraws all rows at once, rather than one per added
            // item.
            searchListAdapter.notifyDataSetChanged();
        } else {
            searchList.clear();
            searchListAdapter.notifyDataSetChanged();
            isSearching = false;
            no_result_text.setVisibility(View.VISIBLE);
            rv_search.setVisibility(View.GONE);
            no_result_text.setText("No Result Found.");
        }
    }
}
