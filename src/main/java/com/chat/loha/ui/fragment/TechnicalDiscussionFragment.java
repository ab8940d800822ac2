/*
 * Shows the user's discussion subjects as a list and keeps it current. When created, the fragment
 * posts the stored user id and type to a web service. Each successful reply rewrites the local
 * subject table, and the list is then reloaded from that table into a new adapter. While the
 * fragment is resumed it registers itself with MainActivity to receive socket messages. A group
 * message is stored locally and moves its subject to the top of the list. When AddSubjectFragment
 * reports a new subject through isAdded, the whole fetch runs again.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.SubjectListAdapter;
import com.chat.loha.ui.models.Apis.GetTechnicalDiscussion.Result;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalDiscussionFragment extends Fragment implements View.OnClickListener,WebInterface,DataAddedInteface, SocketDataParserInterface {

    private Button bt_add_subject;
    private ImageView iv_back_arrow,iv_profile;
    private RelativeLayout rl_header;
    private RecyclerView rv_subjectlist;
    private TextView tollbat_title;
    private SubjectListAdapter subjectListAdapter;
    /**
     * Starts empty and non-null, so the adapter built in onResume shows no rows until getResponse
     * replaces this list with the one read back from the database.
     */
    private List<Result> arrayList=new ArrayList<>();
    /**
     * Assigned only in initialwebcall, which is the one place that uses it.
     */
    private SharedPreference sharedPreference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_technical_discussion,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        bt_add_subject=view.findViewById(R.id.bt_add_subject);
        iv_back_arrow=view.findViewById(R.id.iv_back_arrow);
        iv_profile=view.findViewById(R.id.iv_profile);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title=view.findViewById(R.id.tollbat_title);
        iv_profile.setOnClickListener(this);
        rv_subjectlist=view.findViewById(R.id.rv_subjectlist);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        rv_subjectlist.setLayoutManager(linearLayoutManager);
        tollbat_title.setText("Chat Room");
        bt_add_subject.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the activity's layout, not this fragment's. The Handler is created
        // on the main thread, so the hide runs there 200 ms later.
        rl_header = getActivity().findViewById(R.id.rl_header);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 200);
    }
    /**
     * Sends the fetch whose reply arrives in getResponse. It is called once from onCreate and
     * again each time isAdded reports true.
     */
    private void initialwebcall() {
        sharedPreference = new SharedPreference(getActivity());
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", sharedPreference.getPrefData("user_id"));
        requestParams.put("user_type", sharedPreference.getPrefData("user_type"));
        Log.e("params",requestParams.toString());
        // The request code 1 and the key "all_subject" pass through to getResponse, which ignores
        // the key and treats every reply as a subject list.
        webServiceController.sendRequest(1, "https://www.chat-service.example/webservices/get_all_subjects", "", requestParams, "all_subject");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts here, before onCreateView has built the RecyclerView.
        initialwebcall();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter from the in-memory list. It then makes this fragment MainActivity's
        // socketInterface, so socket payloads reach parseSocketResponse.
        SettingAdapter();
        ((MainActivity)getActivity()).socketInterface=this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment=new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
            case R.id.bt_add_subject:
                // Passes this fragment as the DataAddedInteface so AddSubjectFragment can call
                // isAdded after a subject is saved.
                AddSubjectFragment addSubjectFragment=new AddSubjectFragment(this);
                IntentAndFragmentService.replaceFragment(getActivity(), addSubjectFragment, "AddSubjectFragment");
                break;
        }
    }
    @Override
    public void getResponse(String response, String key) throws JSONException {
        JSONObject object=new JSONObject(response);
        Log.e("Tecnical",object.toString());
        boolean status=object.getBoolean("status");
        if (status==true)
        {
            arrayList.clear();
            JSONArray jsonArray=object.getJSONArray("result");
            DBAdapter mydb=new DBAdapter(getActivity());
            mydb.open();
            // The table is emptied before inserting, so subjects the server no longer returns
            // disappear from the database.
            mydb.clearSubjectTable();
            for (int i=0; i<jsonArray.length();i++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                mydb.addGroup(jsonObject.getString("subject_id"),jsonObject.getString("subject_name"),jsonObject.getString("added_by") );
            }
            // The list shown is what getGroup reads back from the database, not the parsed JSON,
            // so rows appear in the order the database returns them.
            arrayList = mydb.getGroup();
            mydb.close();
            SettingAdapter();
        }
    }
    private void SettingAdapter()
    {
        // A null list skips the rebuild and leaves the current adapter in place.
        if (arrayList!=null) {
            subjectListAdapter = new SubjectListAdapter(getActivity(), arrayList);
            rv_subjectlist.setAdapter(subjectListAdapter);
        }
    }

    @Override
    public void isAdded(boolean isAdded) {
        if (isAdded==true)
        {
            initialwebcall();
        }
    }

    @Override
    public void parseSocketResponse(String responseBody) throws JSONException {
        JSONObject obj = new JSONObject(responseBody);

        JSONObject response = obj.getJSONObject("response");
        String key = obj.getString("key");
        switch (key) {

            case "message_response_group":
                // The "message" field is itself JSON text, so it is parsed a second time to read
                // the text and the image link.
                JSONObject msg = new JSONObject(response.getString("message"));
                DBAdapter dbAdapter=new DBAdapter(getActivity());
                dbAdapter.open();
                dbAdapter.addFriendsMessage(
                         response.getString("group_id"),
                         msg.getString("message"),
                         response.getString("date_time"),
                         response.getString("customer_id"),
                         response.getString("customer_name"),
                         response.getString("message_id"),
                msg.getString("img_link"),"no");
                dbAdapter.close();
                // Move the group that received the message to the top of the list
                for (int i=0;i<arrayList.size();i++)
                {
                    // Group ids are compared ignoring case. For example, with the list [A, B, C]
                    // and a message for C at i=2, C is removed and reinserted at 0, giving [C, A,
                    // B]. Every position shifts, so the whole adapter is notified. If no subject
                    // matches, the list stays as it is.
                    if (response.getString("group_id").equalsIgnoreCase(arrayList.get(i).getSubjectId()))
                    {
                        if (i!=0)
                        {
                            Result bean=arrayList.get(i);
                            arrayList.remove(i);
                            arrayList.add(0,bean);
                            rv_subjectlist.scrollToPosition(0);
                            subjectListAdapter.notifyDataSetChanged();  
                        }
                        else{
                            // The subject is already first, so only that row is rebound to show
                            // the new message.
                            subjectListAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;
        }
    }
}
