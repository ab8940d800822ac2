/*
 * Shows notifications in a RecyclerView, one row each with title, message and image. Every bind,
 * click and count reads the category list, which filterList can swap for another list. Tapping a
 * row writes that row's title, image and message to shared preferences under the NOTIFY_ keys and
 * then starts NotificationFullActivity, so the data travels through preferences rather than intent
 * extras.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.activity.NotificationFullActivity;
import com.chat.loha.ui.models.NotificationModel;
import com.chat.loha.ui.viewholders.NotificationHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationHolder> {
    OnCardClickListner onCardClickListner;
    private List<NotificationModel> mFilterNotificationList;
    private int rowLayout;
    private Context context;
    /**
     * Backing list for getItemCount, binding and clicks. It holds the caller's own list, not a
     * copy, so changes made by the caller show up after the next notify.
     */
    private List<NotificationModel> category;

    public NotificationAdapter(Context context, List<NotificationModel> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.mFilterNotificationList = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner = onCardClickListner;
    }


    /**
     * This constructor leaves the click listener and the second list null.
     */
    public NotificationAdapter(Context context, List<NotificationModel> category) {
        this.category = category;
        this.context = context;


    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_row, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationHolder holder, final int position) {
        Log.d("nimg", category.get(position).getImage());
        holder.category_name.setText(category.get(position).getTitle());
        holder.noti_description.setText(category.get(position).getMessage());
        // An empty image string loads the placeholder resource directly, because Picasso rejects
        // an empty path. The placeholder is also set as the error image, so a failed download
        // shows the same drawable.
        if ("".equals(category.get(position).getImage())) {
            Picasso.with(context).load(R.drawable.placeholder).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.mImgNotification);
        } else {
            Picasso.with(context).load(category.get(position).getImage()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.mImgNotification);
        }

        // The listener is attached again on every bind and captures that bind's position. It reads
        // category when the row is tapped.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    SharedPreference sharedPreference = new SharedPreference(context);
                                                    sharedPreference.setPrefData("NOTIFY_TITLE", category.get(position).getTitle());
                                                    sharedPreference.setPrefData("NOTIFY_IMAGE", category.get(position).getImage());
                                                    sharedPreference.setPrefData("NOTIFY_MESSAGE", category.get(position).getMessage());

                                                    // The three preference writes must come before
                                                    // startActivity so the new screen finds the tapped
                                                    // row's values.
                                                    context.startActivity(new Intent(context, NotificationFullActivity.class));
                                                }
                                            }
        );
    }


    @Override
    public int getItemCount() {
        return category.size();
    }

    /**
     * Replaces the list reference without copying it and redraws every row. Passing the full list
     * back restores the unfiltered view.
     */
    public void filterList(ArrayList<NotificationModel> filterdNames) {
        this.category = filterdNames;
        notifyDataSetChanged();
    }
}
