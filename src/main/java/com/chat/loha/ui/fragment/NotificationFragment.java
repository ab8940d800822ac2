/*
 * Shows the signed-in user's notifications in a list that can be searched by title. When the view
 * is created, it records that the screen was opened, wires up the toolbar, search box and list,
 * and then requests notifications through WebServiceController. The result comes back through
 * getResponse, which rebuilds list_notification, stores the total count and binds a new adapter.
 * Search filters only what the last successful response loaded.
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
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.NotificationAdapter;
import com.chat.loha.ui.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements View.OnClickListener, WebInterface {

    private RecyclerView rv_notification;
    /**
     * The full, unfiltered set of notifications. filter reads it but never changes it, so clearing
     * the search text shows every item again.
     */
    private List<NotificationModel> list_notification = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    private RelativeLayout rl_header;
    private TextView tollbat_title;
    SearchView search;
    private ImageView iv_profile;
    private ImageView iv_back_arrow;
    private SharedPreference sharedPreference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        sharedPreference = new SharedPreference(getActivity());
        // Written as the string "yes" each time the view is created, before the list is loaded.
        sharedPreference.setPrefData("isNotificationopend", "yes");
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is part of the host activity's layout, not this fragment's, so it is looked
        // up here, where the activity is available.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // hide the activity header shortly after the fragment is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);

            }
        }, 300);

    }

    private void init(View view) {
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title.setText("Notifications");

        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notification);
        rv_notification.setLayoutManager(new LinearLayoutManager(getActivity()));
        search = (SearchView) view.findViewById(R.id.toolbar_searchview);
        // These reach the SearchView's inner text field and close button by their ids, to recolour
        // the text and hint and to swap the close icon.
        EditText searchEt = (EditText) search.findViewById(R.id.search_src_text);
        searchEt.setTextColor(getResources().getColor(R.color.white));
        searchEt.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeImage = (ImageView)search.findViewById(R.id.search_close_btn);
        closeImage.setImageResource(R.drawable.closeicon);

        // The adapter starts on the empty list so the RecyclerView has an adapter before data
        // arrives; getResponse replaces it later.
        notificationAdapter = new NotificationAdapter(getActivity(), list_notification);
        rv_notification.setAdapter(notificationAdapter);

        // This clears the text without submitting. It runs before the listener is set, so it does
        // not trigger filter.
        search.setQuery("", false);

        // Both a submit and each keystroke re-filter. Returning false leaves the SearchView's
        // default handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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

        // The request is sent last, so the views and adapter already exist when the response is
        // handled.
        CallingWebService();
    }

    private void CallingWebService() {
        sharedPreference = new SharedPreference(getActivity());
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        // The user id is read from preferences and appended to the request. The tag "notification"
        // comes back as requestTag, which getResponse does not check.
        webServiceController.sendRequest(2, "https://api.chatservice.example/webservices/getNotification?user_id=" + sharedPreference.getPrefData("user_id"), "", null, "notification");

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

        }


    }

    @Override
    public void getResponse(String response, String requestTag) throws JSONException {
        // The status decides the branch: "true" rebuilds the list, "405" signs the user out, and
        // anything else shows the server's message. Missing keys read with getString throw
        // JSONException to the caller.
        JSONObject jsonObject = new JSONObject(response);
        JSONObject jsonObject1;
        Log.e("Notifivation Log", jsonObject.toString());
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            // The list is cleared first so a repeated response does not add duplicates.
            list_notification.clear();
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject1 = jsonArray.getJSONObject(i);
                String cover_img =jsonObject1.optString("image");
                // Spaces in the file name are escaped, and the name is then joined to the
                // top-level image_path. For example, "my pic.png" becomes "my%20pic.png". If there
                // is no image, optString gives "", which leaves only the path.
                String img = cover_img.replace(" ", "%20");


                // The item's id fills both of the first two constructor arguments.
                NotificationModel notificationModel = new NotificationModel(
                        jsonObject1.getString("id"),
                        jsonObject1.getString("id"),
                        jsonObject1.getString("message"),
                        jsonObject1.getString("created_on"),
                        jsonObject1.getString("modified_on"),
                        jsonObject.optString("image_path") + img,
                        jsonObject1.optString("title")
                );
                list_notification.add(notificationModel);

            }
            // The top-level total is stored as a string. It is "" if the key is absent.
            String count = jsonObject.optString("total");
            sharedPreference.setPrefData("Notification_count", count);
            // The field now points to the new adapter, so later calls to filter update the list
            // that is on screen.
            notificationAdapter = new NotificationAdapter(getActivity(), list_notification);
            rv_notification.setAdapter(notificationAdapter);
        } else if (jsonObject.getString("status").equalsIgnoreCase("405")) {
            // user blocked: log out and go back to login
            Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            // Clears the logged-in flag before opening the login screen.
            sharedPreference.setBooleanPrefData("is_logged_in", false);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Keeps the items whose title contains the text, ignoring case. For example, "OR" matches "New
     * order". Empty text matches every item. The matches go into a new list that is handed to the
     * adapter, and list_notification stays unchanged.
     */
    private void filter(String text) {
        ArrayList<NotificationModel> filterdNames = new ArrayList<>();
        for (int i = 0; i < list_notification.size(); i++) {
            if (list_notification.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(list_notification.get(i));
            }
        }
        notificationAdapter.filterList(filterdNames);
    }
}
