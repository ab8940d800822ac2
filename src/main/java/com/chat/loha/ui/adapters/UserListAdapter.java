package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.OfferChatFragment;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.UserModel;
import com.chat.loha.ui.viewholders.SubjectViewHolder;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

    private List<UserModel> category;
    private ResultItem bean;
    private SharedPreference sharedPreference;
    private int rowLayout;
    private FragmentActivity context;

    public UserListAdapter(FragmentActivity context, List<UserModel> category, ResultItem bean) {
        this.category = category;
        this.context = context;
        this.bean = bean;

        sharedPreference = new SharedPreference(context);
    }


    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_row, parent, false);
        return new SubjectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        String count = category.get(position).getCount();
        Log.e("Count Printing", count);
        if (!count.isEmpty()){
            if (!count.equalsIgnoreCase("0")){
                holder.ll_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText( "" + count);

            }else {
                holder.ll_count.setVisibility(View.GONE);
            }
        }else {
            holder.ll_count.setVisibility(View.GONE);
        }
        holder.category_name.setText(category.get(position).getName());

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferChatFragment offerChatFragment = new OfferChatFragment();
                Bundle bundle = new Bundle();

                bundle.putParcelable("bean", category.get(position));
                bundle.putParcelable("object", bean);
                offerChatFragment.setArguments(bundle);

                ((MainActivity) context).replaceFragment(context, offerChatFragment, "OfferChatFragment");
            }
        });

    }

    @Override
    public int getItemCount() {
        return category.size();

    }


}
