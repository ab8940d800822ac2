package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.ChatFragment;
import com.chat.loha.ui.models.Apis.GetTechnicalDiscussion.Result;
import com.chat.loha.ui.viewholders.SubjectViewHolder;

import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

    private List<Result> category;
    private int rowLayout;
    private FragmentActivity context;

    public SubjectListAdapter(FragmentActivity context, List<Result> category) {
        this.category = category;
        this.context = context;
    }


    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subject_row, parent, false);
        return new SubjectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        holder.category_name.setText(category.get(position).getSunjectName());
        holder.tv_user_name.setText(category.get(position).getAddedBy());

        // Unread message count for this subject's group
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        int count = dbAdapter.getGroupCount(category.get(position).getSubjectId());
        if (count > 0) {
            holder.ll_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText("" + count);
        } else {
            holder.ll_count.setVisibility(View.GONE);
        }
        dbAdapter.close();


        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFragment chatFragment = new ChatFragment();
                Bundle bundle = new Bundle();

                bundle.putParcelable("object", category.get(position));
                chatFragment.setArguments(bundle);

                ((MainActivity) context).replaceFragment(context, chatFragment, "ChatFragment");
            }
        });

    }

    @Override
    public int getItemCount() {
        return category.size();

    }


}
