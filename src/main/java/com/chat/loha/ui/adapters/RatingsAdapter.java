/*
 * Shows a list of company ratings in a RecyclerView, one row per Ratings item inflated from
 * ratings_item. Each bind styles the label prefix of the company-name and overall-rating lines. It
 * also decides from userType and the row's company ids whether the view-all and add/edit actions
 * appear, and wires both actions to open a fragment that carries the row's rating fields in a
 * Bundle. filterList swaps in a new list and forces the rows to rebind. The context passed in must
 * be a FragmentActivity, because both click handlers cast it to one to replace the current
 * fragment.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.AddRatingFragment;
import com.chat.loha.ui.fragment.IndividualRatingsFragmnet;
import com.chat.loha.ui.models.Ratings;

import java.util.ArrayList;

public class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.MyRatingsViewHolder>
{
    Context context;
    ArrayList<Ratings> ratingsArrayList;
    private ClickableSpan clickableSpan;
    String userType;

    /**
     * Stores the given list reference itself; every bind and getItemCount read from whatever list
     * is held at that moment.
     */
    public RatingsAdapter(Context context, ArrayList<Ratings> ratingsArrayList,String userType)
    {
        this.context = context;
        this.ratingsArrayList = ratingsArrayList;
        this.userType=userType;
    }

    @Override
    public MyRatingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ratings_item,parent,false);
        return new MyRatingsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyRatingsViewHolder holder, final int position)
    {
        // The click listeners below capture this item, and because they are set again on every
        // bind, a recycled holder acts on the row it now shows.
        final Ratings ratings = ratingsArrayList.get(position);


        // Every branch sets both views' visibility explicitly because holders are recycled, and a
        // GONE left over from an earlier row would otherwise persist; userType "2" hides both
        // actions outright.
        if(userType.equalsIgnoreCase("2")){
            holder.txtAddRatings.setVisibility(View.GONE);
            holder.txtAllRatings.setVisibility(View.GONE);
        }
        else {
            holder.txtAddRatings.setVisibility(View.VISIBLE);
            holder.txtAllRatings.setVisibility(View.VISIBLE);
            // Hides the add action when the rated company is the user's own, e.g. companyId 7 with
            // user_company_id "7"; user_company_id must parse as an integer or parseInt throws
            // NumberFormatException.
            if(ratings.getCompanyId()==Integer.parseInt(ratings.getUser_company_id())){
                holder.txtAddRatings.setVisibility(View.GONE);
            }
            else {
                holder.txtAddRatings.setVisibility(View.VISIBLE);
            }

            // The label depends only on whether this row's rating was already given, so the same
            // button serves both adding and editing.
            if(ratings.isGiven()){
                holder.txtAddRatings.setText("Edit Rating");
            }
            else if(!ratings.isGiven()){
                holder.txtAddRatings.setText("+ Add Rating");
            }

        }
        // The span runs from 0 to 15, exactly the length of the "Company Name : " prefix, so only
        // the label is recolored while the company name keeps the view's own style.
        SpannableString ss1=  new SpannableString("Company Name : "+ratings.getCompanyName());
        // onClick is empty; the span serves only to recolor the text to text_color_1 and drop the
        // default link underline in updateDrawState.
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(context, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        ss1.setSpan(clickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtCompanyName.setText(ss1);



        // The end offset 21 equals the length of "Overall Rating     : " including its five
        // padding spaces, so changing this label means changing that offset too.
        SpannableString ss=  new SpannableString("Overall Rating     : "+ratings.getOverallRating());
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(context, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtOverAllRating.setText(ss);


        // Opens IndividualRatingsFragmnet with the row's id, name and scores; the Bundle keys,
        // including "compnayId", are the same ones the add-rating handler uses.
        holder.txtAllRatings.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        IndividualRatingsFragmnet fragment = new IndividualRatingsFragmnet();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("compnayId",ratings.getCompanyId());
                                                        bundle.putString("companyName",ratings.getCompanyName() );
                                                        bundle.putString("overallrating",ratings.getOverallRating() );
                                                        bundle.putBoolean("isgiven",ratings.isGiven() );
                                                        bundle.putString("price",ratings.getPrice());
                                                        bundle.putString("quality",ratings.getQuality());
                                                        bundle.putString("timely_delivery",ratings.getTimely_delivery());
                                                        bundle.putString("services",ratings.getServices());
                                                        fragment.setArguments(bundle);
                                                        IntentAndFragmentService.replaceFragment((FragmentActivity)context,fragment,"JobOpportunitiesDetailsFragment");
                                                    }
                                                }
        );

        // Builds the same Bundle as the view-all handler, including isgiven and the current
        // scores, but opens AddRatingFragment instead.
        holder.txtAddRatings.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        AddRatingFragment fragment = new AddRatingFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("compnayId",ratings.getCompanyId());
                                                        bundle.putString("companyName",ratings.getCompanyName() );
                                                        bundle.putString("overallrating",ratings.getOverallRating() );
                                                        bundle.putBoolean("isgiven",ratings.isGiven() );
                                                        bundle.putString("price",ratings.getPrice());
                                                        bundle.putString("quality",ratings.getQuality());
                                                        bundle.putString("timely_delivery",ratings.getTimely_delivery());
                                                        bundle.putString("services",ratings.getServices());
                                                        fragment.setArguments(bundle);

                                                        IntentAndFragmentService.replaceFragment(((FragmentActivity)context), fragment, "JobOpportunitiesDetailsFragment");
                                                    }
                                                }
        );

    }

    @Override
    public int getItemCount() {
        return ratingsArrayList.size();
    }

    class MyRatingsViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtCompanyName,txtOverAllRating, txtAllRatings,txtAddRatings;

        public MyRatingsViewHolder(View itemView) {
            super(itemView);

            txtCompanyName = itemView.findViewById(R.id.txtcompanyName);
            txtOverAllRating = itemView.findViewById(R.id.txtOverall);
            txtAllRatings = itemView.findViewById(R.id.txtViewAllRatings);
            txtAddRatings = itemView.findViewById(R.id.txtAddRatings);

        }
    }

    /**
     * Replaces the held list reference rather than copying into the old list, then
     * notifyDataSetChanged rebinds the rows, and getItemCount follows the new list's size.
     */
    public void filterList(ArrayList<Ratings> filterdNames) {
        this.ratingsArrayList = filterdNames;
        notifyDataSetChanged();
    }


}
