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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.UserListAdapter;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.UserModel;
import com.chat.loha.ui.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserListFragment extends Fragment implements View.OnClickListener, SocketDataParserInterface {

    private RecyclerView rv_user_list;
    private RelativeLayout rl_header;
    private TextView tollbat_title;
    private ResultItem bean;
    private DBAdapter dbAdapter;
    private UserListAdapter adapter;
    private ImageView iv_profile, iv_back_arrow;
    private List<NotificationModel> list_notification = new ArrayList<>();
    private List<UserModel> userList = new ArrayList<>();
    private SharedPreference sharedPreference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chat_user_list_fragment, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).socketInterface = this;
        dbAdapter = new DBAdapter(getActivity());
        dbAdapter.open();
        userList.clear();
        Log.e("Offer Id " + bean.getOfferRequirementId(), "----------" + sharedPreference.getPrefData("user_id"));
        if (sharedPreference.getPrefData("offer_req_type").equalsIgnoreCase("1")) {
            userList = dbAdapter.getOfferUsers(bean.getOfferRequirementId(), sharedPreference.getPrefData("user_id"));
        } else {
            userList = dbAdapter.getRequirementUsers(bean.getOfferRequirementId(), sharedPreference.getPrefData("user_id"));
        }
        dbAdapter.close();
        adapter = new UserListAdapter(getActivity(), userList, bean);
        rv_user_list.setAdapter(adapter);
    }

    private void init(View view) {
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);

        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);

        rv_user_list = (RecyclerView) view.findViewById(R.id.rv_user_list);
        rv_user_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        sharedPreference = new SharedPreference(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("object");
            tollbat_title.setText(bean.getProductName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                Fragment fragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "EditProfile");
                break;
        }
    }

    @Override
    public void parseSocketResponse(String data) throws JSONException {

        JSONObject jsonObject = new JSONObject(data);
        JSONObject jsondata = jsonObject.getJSONObject("response");
        final JSONObject jsonmessage = new JSONObject(jsondata.getString("message"));
        final DBAdapter dbAdapter = new DBAdapter(getActivity());

        switch (jsonObject.getString("key")) {

            case "one_to_one_message_response_requirement":
                dbAdapter.open();
                if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(jsondata.getString("from_user_id"))) {
                    dbAdapter.addRequirementUser(jsondata.getString("from_user_id"), jsondata.getString("customer_name"));
                }
                dbAdapter.addRequirementMessage(jsondata.getString("requirement_offer_id"),
                        jsonmessage.getString("message"),
                        jsondata.getString("date_time"),
                        jsondata.getString("from_user_id"),
                        jsondata.getString("to_user_id"),
                        jsondata.getString("message_id"),
                        jsonmessage.getString("img_link"),
                        jsondata.getString("customer_name"),
                        "no", jsondata.getString("product_type"));
                dbAdapter.close();

                // the user's own message, echoed back, is not from another user of this list
                if (jsondata.getString("requirement_offer_id").equalsIgnoreCase(bean.getOfferRequirementId())
                        && !sharedPreference.getPrefData("user_id").equalsIgnoreCase(jsondata.getString("from_user_id"))) {
                    for (int i = 0; i < userList.size(); i++) {
                        if (jsondata.getString("from_user_id").equalsIgnoreCase(userList.get(i).getId())) {
                            userList.get(i).setCount("" + (Integer.parseInt(userList.get(i).getCount()) + 1));
                            adapter.notifyItemChanged(i);
                            if (i != 0) {
                                UserModel bean = userList.get(i);
                                userList.remove(i);
                                userList.add(0, bean);
                                rv_user_list.scrollToPosition(0);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemChanged(i);
                            }
                            return;
                        }
                    }
                    UserModel model = new UserModel(jsondata.getString("from_user_id"), jsondata.getString("customer_name"));
                    model.setCount("1");
                    userList.add(model);
                    adapter.notifyDataSetChanged();
                }
                break;

            case "one_to_one_message_response_offer":
                dbAdapter.open();
                if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(jsondata.getString("from_user_id"))) {
                    dbAdapter.addOfferUser(jsondata.getString("from_user_id"), jsondata.getString("customer_name"));
                }
                dbAdapter.addOfferMessage(jsondata.getString("offer_id"),
                        jsonmessage.getString("message"),
                        jsondata.getString("date_time"),
                        jsondata.getString("from_user_id"),
                        jsondata.getString("to_user_id"),
                        jsondata.getString("message_id"),
                        jsonmessage.getString("img_link"),
                        jsondata.getString("customer_name"),
                        "no", jsondata.getString("product_type"));
                dbAdapter.close();


                // the user's own message, echoed back, is not from another user of this list
                if (jsondata.getString("offer_id").equalsIgnoreCase(bean.getOfferRequirementId())
                        && !sharedPreference.getPrefData("user_id").equalsIgnoreCase(jsondata.getString("from_user_id"))) {

                    for (int i = 0; i < userList.size(); i++) {
                        if (jsondata.getString("from_user_id").equalsIgnoreCase(userList.get(i).getId())) {
                            userList.get(i).setCount("" + (Integer.parseInt(userList.get(i).getCount()) + 1));
                            adapter.notifyItemChanged(i);
                            if (i != 0) {
                                UserModel bean = userList.get(i);
                                userList.remove(i);
                                userList.add(0, bean);
                                rv_user_list.scrollToPosition(0);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemChanged(i);
                            }
                            return;
                        }
                    }
                    UserModel model = new UserModel(jsondata.getString("from_user_id"), jsondata.getString("customer_name"));
                    model.setCount("1");
                    userList.add(model);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
