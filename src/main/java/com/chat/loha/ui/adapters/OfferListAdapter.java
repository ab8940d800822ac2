/*
 * Lists offers or requirements in a RecyclerView. The mode comes from offer_req_type, where "1"
 * means offers. Each bind opens the local database to read that item's unread count for the badge
 * and colours the product name orange when the current user sent the item. It also reformats the
 * stored date and time into a "Posted on" label. A tap opens OfferDetailFragment with the item and
 * the offer flag. filterList swaps the backing list and redraws.
 */
package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.OfferDetailFragment;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.viewholders.OfferListViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListViewHolder> {
    private List<ResultItem> category;
    OnCardClickListner onCardClickListner;
    private int rowLayout;
    private FragmentActivity context;
    int selectedposition = -1;
    /**
     * Only "1" selects offer counts. Any other value, empty included, uses requirement counts.
     */
    String offer_req_type = "";
    SharedPreference sharedPreference;
    /**
     * Set again on every bind from offer_req_type, which is fixed for the adapter, so every row
     * sees the same value. The click handler reads it when the row is tapped.
     */
    private boolean isOffer;

    public OfferListAdapter(FragmentActivity context, String offer_req_type, List<ResultItem> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.offer_req_type = offer_req_type;
        this.onCardClickListner = onCardClickListner;
        // Created once per adapter. Each bind reads the stored user_id from it.
        sharedPreference = new SharedPreference(context);
    }

    @Override
    public OfferListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_row, parent, false);
        return new OfferListViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final OfferListViewHolder holder, final int position) {
        int count = 0;
        // Opened and closed inside each bind. The count must be read before close() runs.
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        if (offer_req_type.equalsIgnoreCase("1")) {
            count = dbAdapter.getOfferCount(category.get(position).getOfferRequirementId());

            isOffer = true;

        } else {
            count = dbAdapter.getRequirementCount(category.get(position).getOfferRequirementId());
            isOffer = false;
        }
        // Zero hides the badge entirely, while a count of 3 shows the text "3".
        if (count >0) {
            holder.ll_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(count + "");
        } else {
            holder.ll_count.setVisibility(View.GONE);
        }
        dbAdapter.close();
        // The match against the logged-in user's id ignores case. Matching rows are coloured
        // orange and all others black, so a recycled row never keeps the wrong colour.
        if (category.get(position).getSender_id().equalsIgnoreCase(sharedPreference.getPrefData("user_id")))
        {
            holder.category_name.setTextColor(context.getResources().getColor(R.color.orange));
        }
        else {
            holder.category_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.category_name.setText(category.get(position).getProductName());
        String sdate = category.get(position).getDate_time();
        String date = null;
        String time = null;

        // date_time is expected as a date and a time separated by one space. parts[0] feeds the
        // date formatters and parts[1] the time formatters.
        String[] parts = sdate.split(" ");
        SimpleDateFormat input = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat input1 = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat output2 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat output3 = new SimpleDateFormat("hh:mm a");


        // The time is read as 24-hour HH:mm:ss and written as 12-hour with a marker, so "14:05:00"
        // becomes "02:05 PM". If either parse throws, that value stays null and the label shows
        // the word "null".
        try {
            date = input1.format(input.parse(parts[0]));
            Date mdate = output2.parse(parts[1]);
            time = output3.format(mdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tv_date.setText("Posted on: " + date + " " + time);

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    Bundle args = new Bundle();
                                                    OfferDetailFragment fragment = new OfferDetailFragment();
                                                    // The tapped item goes to the fragment as a
                                                    // Parcelable under "object", along with isOffer.
                                                    // replaceFragment then swaps it in under the tag
                                                    // "OfferDetailFragment".
                                                    args.putParcelable("object", category.get(position));
                                                    args.putBoolean("isOffer",isOffer);
                                                    fragment.setArguments(args);
                                                    IntentAndFragmentService.replaceFragment(context, fragment, "OfferDetailFragment");
                                                }
                                            }
        );
    }


    @Override
    public int getItemCount() {
        return category.size();
    }

    /**
     * Swaps in the given list without copying it and rebinds every row.
     */
    public void filterList(ArrayList<ResultItem> filterdNames) {
        this.category = filterdNames;
        notifyDataSetChanged();
    }
}
