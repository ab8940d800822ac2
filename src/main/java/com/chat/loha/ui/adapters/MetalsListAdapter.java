/*
 * Lists metals as tappable rows showing a name, a description and an image loaded with Glide. A
 * tap writes that metal's title, image URL and description into shared preferences under fixed
 * keys, then starts the full-view activity. The data is handed over through preferences, not
 * intent extras. filterList swaps in a new backing list, and later binds, clicks and the item
 * count all use that list.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.MetalViewFullActivity;
import com.chat.loha.ui.models.MetalModel;
import com.chat.loha.ui.viewholders.MetalsHolder;

import java.util.ArrayList;
import java.util.List;

public class MetalsListAdapter extends RecyclerView.Adapter<MetalsHolder> {
    private List<MetalModel> category;
    private int rowLayout;
    private Context context;

    OnCardClickListner onCardClickListner;

    public MetalsListAdapter(Context context, List<MetalModel> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner = onCardClickListner;
    }

    @Override
    public MetalsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_metal_row, parent, false);
        return new MetalsHolder(view);
    }

    @Override
    public void onBindViewHolder(MetalsHolder holder, final int position) {
        holder.category_name.setText(category.get(position).getMetalName());

        holder.noti_description.setText(category.get(position).getMetalDescription());
        // A null URL loads the local placeholder directly. Otherwise the URL is loaded, showing
        // the placeholder while it loads and again if loading fails.
        if (category.get(position).getMetalImageUrl() == null) {
            Glide.with(context).load(R.drawable.placeholder).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.mImgNotification);
        } else {
            Glide.with(context).load(category.get(position).getMetalImageUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(holder.mImgNotification);
        }
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreference sharedPreferences = new SharedPreference(context);
                // The same three keys are overwritten on every tap, so only the most recently
                // tapped metal is stored.
                sharedPreferences.setPrefData("METAL_TITLE",category.get(position).getMetalName());
                sharedPreferences.setPrefData("METAL_IMAGE",category.get(position).getMetalImageUrl());
                sharedPreferences.setPrefData("METAL_DESCRIPTION",category.get(position).getMetalDescription());
                Intent intent  = new Intent(context, MetalViewFullActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return category.size();
    }

    /**
     * Replaces the list reference instead of copying it, then redraws every row so positions index
     * into the filtered list.
     */
    public void filterList(ArrayList<MetalModel> filterList){
        category = filterList;
        notifyDataSetChanged();
    }
}
