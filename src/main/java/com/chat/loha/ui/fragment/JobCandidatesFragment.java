/*
 * Shows either the list of candidate resumes or the list of job vacancies, depending on the "type"
 * argument, with a search box that filters whichever list is active. init reads type, sets the
 * title and the add-button text, attaches the matching query listener, and sends the matching
 * request. getResponse parses the reply by its service tag, stores the data, and calls
 * SettingAdapter, which attaches the adapter and reapplies the current search text. A reply status
 * of "405" sends the user back to the login screen. The add button opens AddProfileFragment with
 * this fragment as the DataAddedInteface callback, and isAdded(true) reloads the current list.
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
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.CandidateListAdapter;
import com.chat.loha.ui.adapters.VacancyListAdapter;
import com.chat.loha.ui.models.Apis.GetAllCandidates.GetCandidateList;
import com.chat.loha.ui.models.Apis.GetVacancy.GetVacancyList;
import com.chat.loha.ui.models.Apis.GetVacancy.VacancyModel;
import com.chat.loha.ui.models.Candidates;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCandidatesFragment extends Fragment implements View.OnClickListener, WebInterface, DataAddedInteface {
    private SharedPreference sharedPreference;
    private RelativeLayout rl_add_profile, rl_header;
    private TextView tv_add_profile, tollbat_title;
    private ImageView iv_back_arrow, iv_profile;
    private RecyclerView rv_candidates_list;
    private TextView tv_noresult;
    SearchView searchView;
    /**
     * Holds the user's own entries from the resume reply. When it is non-empty, the add button
     * reads "Edit Profile" instead of "Add Profile".
     */
    JSONArray mydetailsJsonArray;
    /**
     * "resume", compared case-insensitively, selects candidate mode; any other value selects
     * vacancy mode.
     */
    private String type;
    private GetCandidateList getCandidateList;
    private TextView vacanciesExpiryText;
    /**
     * This is the full candidate list from the last resume reply. filter only builds subsets of it
     * and never changes it.
     */
    ArrayList<Candidates> canidatesArrayList = new ArrayList<>();
    CandidateListAdapter candidateListAdapter;
    VacancyListAdapter vcandidateListAdapter;
    /**
     * Stays null until the first vacancy reply arrives; vacancyfilter returns early while it is
     * null.
     */
    private GetVacancyList getVacancyList;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public JobCandidatesFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_candidates, container, false);
        init(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sharedPreference is set here, before onCreateView calls init, because init sends a
        // request that reads user_id from it.
        sharedPreference = new SharedPreference(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {

        tv_add_profile = (TextView) view.findViewById(R.id.tv_add_profile);
        rl_add_profile = (RelativeLayout) view.findViewById(R.id.rl_add_profile);
        tv_noresult = (TextView) view.findViewById(R.id.txt_noresults);
        rl_add_profile.setOnClickListener(this);

        rv_candidates_list = (RecyclerView) view.findViewById(R.id.rv_candidates_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // set LayoutManager to RecyclerView
        rv_candidates_list.setLayoutManager(layoutManager);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        vacanciesExpiryText = (TextView) view.findViewById(R.id.textView3);

        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);

        // These look up the SearchView's inner text field and close button by their ids, to turn
        // the text and hint white and replace the close icon.
        EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.closeicon);


        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            // Any type other than "resume" falls into vacancy mode, for example "vacancy" or an
            // empty string.
            if (!type.equalsIgnoreCase("resume")) {

                // In onClick, this label matches neither profile label, so the add button then
                // produces requestType "addvacancy".
                tv_add_profile.setText("Add Vacancy");
                tollbat_title.setText("Vacancies");

                // The query is cleared so that the first filter pass matches every row, since
                // every name contains the empty string.
                searchView.setQuery("", false);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Returning false leaves the SearchView's default submit behaviour in
                        // place.
                        vacancyfilter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        vacancyfilter(newText);
                        return false;
                    }

                });

                GetVAcancyWebService();
                vacanciesExpiryText.setVisibility(View.VISIBLE);
            } else {


                // In resume mode the button text is left as it is until the reply sets "Add
                // Profile" or "Edit Profile".
                vacanciesExpiryText.setVisibility(View.GONE);
                tollbat_title.setText("Resumes");

                searchView.setQuery("", false);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        filter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        filter(newText);
                        return false;
                    }

                });
                GetResumeWebService();
            }

        }


    }

    /**
     * Keeps candidates whose name contains the text, ignoring case; for example, "an" keeps
     * "Anand" and "Karan". If there are matches, the subset goes to the adapter; if none, the list
     * is hidden and the no-results text is shown, while the adapter keeps its previous rows.
     */
    private void filter(String newText) {
        ArrayList<Candidates> arrayList = new ArrayList();
        for (int i = 0; i < canidatesArrayList.size(); i++) {
            if (canidatesArrayList.get(i).getCandidate_name().toLowerCase().contains(newText.toLowerCase())) {
                arrayList.add(canidatesArrayList.get(i));
            }
        }
        if (arrayList.size() > 0) {
            rv_candidates_list.setVisibility(View.VISIBLE);
            candidateListAdapter.filterList(arrayList);
            tv_noresult.setVisibility(View.GONE);
        } else {
            rv_candidates_list.setVisibility(View.GONE);
            tv_noresult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same way as filter, but on vacancy names taken from getVacancyList's result.
     */
    private void vacancyfilter(String newText) {
        if (getVacancyList == null) return;
        ArrayList<VacancyModel> arrayList = new ArrayList();
        for (int i = 0; i < getVacancyList.getResult().size(); i++) {
            if (getVacancyList.getResult().get(i).getVacancy_name().toLowerCase().contains(newText.toLowerCase())) {
                arrayList.add(getVacancyList.getResult().get(i));
            }
        }
        if (arrayList.size() > 0) {
            rv_candidates_list.setVisibility(View.VISIBLE);
            vcandidateListAdapter.vacancyfilterList(arrayList);
            tv_noresult.setVisibility(View.GONE);
        } else {
            rv_candidates_list.setVisibility(View.GONE);
            tv_noresult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the user id and user type from preferences, tagged "vacancy" for getResponse.
     */
    private void GetVAcancyWebService() {
        WebServiceController controller = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreference.getPrefData("user_id"));
        params.put("user_type", sharedPreference.getPrefData("user_type"));
        Log.e("params", params.toString());
        controller.sendRequest(2, "https://www.server.example/app/webservices/getAllVacancy", "", params, "vacancy");
    }

    /**
     * Sends only the user id, tagged "resume" for getResponse.
     */
    private void GetResumeWebService() {
        WebServiceController controller = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreference.getPrefData("user_id"));
        Log.e("params", params.toString());
        controller.sendRequest(1, "https://www.server.example/app/webservices/get_all_candidates", "", params, "resume");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:

                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
            case R.id.rl_add_profile:
                // The request type is chosen from the button's current label: "Add Profile" gives
                // addprofile, "Edit Profile" gives editprofile, and anything else, such as "Add
                // Vacancy", gives addvacancy.
                String btntxt = tv_add_profile.getText().toString();
                String requestType = "";
                if (btntxt.equalsIgnoreCase("Add Profile")) {
                    requestType = "addprofile";
                } else if (btntxt.equalsIgnoreCase("edit profile")) {
                    requestType = "editprofile";
                } else
                    requestType = "addvacancy";

                // This fragment is passed as the DataAddedInteface callback, so isAdded below can
                // reload the list. type is forwarded so the form knows which mode it is in.
                AddProfileFragment addProfileFragment = new AddProfileFragment(this);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("requestType", requestType);
                addProfileFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addProfileFragment, "AddProfileFragment");
                break;

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the host activity's header 200 ms after the activity is created, in the same way
        // as on other screens.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);

            }
        }, 200);
    }

    @Override
    public void getResponse(String response, String serviceName) throws JSONException {
        // The reply is parsed once for both tags. getString("status") throws JSONException when
        // status is missing, and that exception leaves this method.
        JSONObject jsonObject = new JSONObject(response);
        if (serviceName.equalsIgnoreCase("resume")) {
            // Status is compared as a string, so both JSON true and "true" match; any other value
            // except "405" is ignored.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONObject result = jsonObject.optJSONObject("result");

                // Only the presence of my_details matters here; its contents are not read.
                mydetailsJsonArray = result.optJSONArray("my_details");
                if (mydetailsJsonArray != null && mydetailsJsonArray.length() > 0) {
                    tv_add_profile.setText("Edit Profile");
                } else {
                    tv_add_profile.setText("Add Profile");
                }
                // The list is cleared before it is refilled, so repeated replies replace rows
                // instead of appending them.
                canidatesArrayList.clear();
                JSONArray jsonArray = result.optJSONArray("all_candidates");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString yields an empty string for missing fields. The value passed as
                    // location is read from country_id.
                    String candidateId = jsonArray.optJSONObject(i).optString("lo_candidate_id");
                    String userId = jsonArray.optJSONObject(i).optString("lo_user_id");
                    String userType = jsonArray.optJSONObject(i).optString("lo_user_type");
                    String name = jsonArray.optJSONObject(i).optString("lo_candidate_name");
                    String designation = jsonArray.optJSONObject(i).optString("lo_designation");
                    String category = jsonArray.optJSONObject(i).optString("lo_category");
                    String experience = jsonArray.optJSONObject(i).optString("lo_experience");
                    String jobDescription = jsonArray.optJSONObject(i).optString("lo_job_description");
                    String candidateMail = jsonArray.optJSONObject(i).optString("lo_email");
                    String mobile = jsonArray.optJSONObject(i).optString("lo_mobile");
                    String candidateStatus = jsonArray.optJSONObject(i).optString("lo_candidate_status");
                    String documentPath = jsonArray.optJSONObject(i).optString("document_path");
                    String documents = jsonArray.optJSONObject(i).optString("documents");
                    String extension = jsonArray.optJSONObject(i).optString("extension");
                    String createdOn = jsonArray.optJSONObject(i).optString("created_on");
                    String documentLink = jsonArray.optJSONObject(i).optString("document_link");
                    String stateid = jsonArray.optJSONObject(i).optString("state_id");
                    String location = jsonArray.optJSONObject(i).optString("country_id");
                    String area = jsonArray.optJSONObject(i).optString("area");
                    String stateName = jsonArray.optJSONObject(i).optString("state_name");
                    String countryName = jsonArray.optJSONObject(i).optString("country_name");

                    canidatesArrayList.add(new Candidates(candidateId, userId, userType, name, designation, category, experience, jobDescription, candidateMail, mobile, candidateStatus, documentPath, documents, extension, createdOn, documentLink, stateid, location, area,stateName,countryName));
                }
                SettingAdapter();
            } else if (jsonObject.getString("status").equalsIgnoreCase("405")){
                Toast.makeText(getActivity(),"Your user id blocked by Admin,Please contact them",Toast.LENGTH_SHORT).show();
                sharedPreference.setBooleanPrefData("is_logged_in", false);
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }

        } else if (serviceName.equalsIgnoreCase("vacancy")) {
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                // The whole reply body is deserialized into GetVacancyList, replacing any earlier
                // vacancy data.
                getVacancyList = Utility.deserialize(response, GetVacancyList.class);
                SettingAdapter();
            } else if (jsonObject.getString("status").equalsIgnoreCase("405")){
                Toast.makeText(getActivity(),"Your user id blocked by Admin,Please contact them",Toast.LENGTH_SHORT).show();
                sharedPreference.setBooleanPrefData("is_logged_in", false);
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * canidatesArrayList is initialized at declaration, so the candidate adapter is always
     * attached first. Once vacancy data exists, the vacancy adapter then replaces it. In vacancy
     * mode the filter pass on the empty candidate list first hides the list, and vacancyfilter
     * shows it again if any vacancy matches.
     */
    private void SettingAdapter() {
        if (canidatesArrayList !=null) {
            candidateListAdapter = new CandidateListAdapter(getActivity(), canidatesArrayList);
            rv_candidates_list.setAdapter(candidateListAdapter);
            // Reapplying the current query keeps freshly loaded data consistent with what is
            // already typed in the search box.
            if (searchView.getQuery() != null) {
                filter(searchView.getQuery().toString());
            }

        }
        if (getVacancyList != null) {
            vcandidateListAdapter = new VacancyListAdapter(getActivity(), getVacancyList.getResult());
            rv_candidates_list.setAdapter(vcandidateListAdapter);
            if (searchView.getQuery() != null) {
                vacancyfilter(searchView.getQuery().toString());
            }
        }
    }

    @Override
    public void isAdded(boolean isAdded) {
        // Only true triggers a reload of the current mode's list; false is ignored. In vacancy
        // mode the button label is also reset to "Add Vacancy".
        if (isAdded) {
            if (!type.equalsIgnoreCase("resume")) {
                tv_add_profile.setText("Add Vacancy");
                GetVAcancyWebService();
            } else {
                GetResumeWebService();
            }
        }
    }
}
