/*
 * Binds one row per CompanyRatings entry, showing the reviewer name, given rating and posted date.
 * Each value has a label in front, drawn through a ClickableSpan whose only effect is to color the
 * label text_color_1 without an underline. The date's first token is read as yyyy-MM-dd and shown
 * as dd-MMM-yyyy. Tapping a row builds an argument Bundle from that entry plus the company name
 * and overall rating given to the constructor, then replaces the current fragment with a
 * RatingCompanyFragment. The context must therefore be a FragmentActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.RatingCompanyFragment;
import com.chat.loha.ui.models.Apis.CompanyRatings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IndividualRatingsAdapter extends RecyclerView.Adapter<IndividualRatingsAdapter.IndividualRatingsViewHolder> {
    /**
     * Holds whichever span was built most recently; each bind assigns a new span before attaching
     * it, so no span object is set on two strings.
     */
    private ClickableSpan clickableSpan;
    Context context;
    ArrayList<CompanyRatings> companyRatingsArrayList;
    /**
     * Stays the same for every row, and is only passed on to the detail screen on click, not shown
     * in the list.
     */
    String companyName;
    String overallRating;

    public IndividualRatingsAdapter(Context context,
                                    ArrayList<CompanyRatings> companyRatingsArrayList,
                                    String companyName, String overallRating) {
        this.context = context;
        this.companyRatingsArrayList = companyRatingsArrayList;
        this.companyName = companyName;
        this.overallRating = overallRating;
    }

    @Override
    public IndividualRatingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.individual_rating_item,parent,false);
        return new IndividualRatingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndividualRatingsViewHolder holder, final int position) {
        CompanyRatings ratings = companyRatingsArrayList.get(position);
        SpannableString spannableString = new SpannableString("Company Name    : " + ratings.getUserName());
                // onClick does nothing, so the span serves only to let updateDrawState recolor the
                // label and remove the default link underline.
                clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ActivityCompat.getColor(context, R.color.text_color_1));
                        ds.setUnderlineText(false);
                    }
                };
                // End index 18 is the length of "Company Name    : " (12 letters, 4 spaces, colon
                // and space), so only the label is colored and the getUserName text after it keeps
                // the view's own color.
                spannableString.setSpan(clickableSpan, 0, 18,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.userNameTextView.setText(spannableString);

        SpannableString spannableString2 = new SpannableString("Given Rating          : " + ratings.getGivenRating());
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(context, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        // 24 is the length of "Given Rating          : " (12 letters, 10 spaces, colon and space),
        // so again only the label is covered.
        spannableString2.setSpan(clickableSpan, 0, 24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.ratingTextView.setText(spannableString2);

        // Only the text before the first space is parsed, so a trailing time of day is dropped,
        // and a value with no space is parsed whole.
        String[] date = ratings.getDate().split(" ");

        // Neither format names a locale, so both use the device default, and the month
        // abbreviation from MMM follows the device language.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date dates = null;
        try {
            dates = originalFormat.parse(date[0]);
            String formattedDate = targetFormat.format(dates);

            SpannableString SpannableString3 = new SpannableString("Posted On : " + formattedDate);
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ActivityCompat.getColor(context, R.color.text_color_1));
                    ds.setUnderlineText(false);
                }
            };
            // 12 is the length of "Posted On : ", so the span covers just the label.
            SpannableString3.setSpan(clickableSpan, 0, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.postedDateTextView.setText(SpannableString3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Testing","Testing");
                RatingCompanyFragment ratingCompanyFragment = new RatingCompanyFragment();
                Bundle arg = new Bundle();
                arg.putString("companyname",companyName);
                arg.putString("username",companyRatingsArrayList.get(position).getUserName());
                arg.putString("overallrating",overallRating);
                arg.putString("rating",companyRatingsArrayList.get(position).getGivenRating());
                arg.putString("date",companyRatingsArrayList.get(position).getDate());
                arg.putString("price",companyRatingsArrayList.get(position).getPriceQuality());
                arg.putString("product",companyRatingsArrayList.get(position).getProductQuality());
                arg.putString("time",companyRatingsArrayList.get(position).getDeliveryQuality());
                arg.putString("services",companyRatingsArrayList.get(position).getServiceQuality());
                // This flag is set to true for every row opened from this list.
                arg.putBoolean("isRatingGiven",true);
                ratingCompanyFragment.setArguments(arg);

                // The fragment is added under the tag "JobOpportunitiesDetailsFragment", and any
                // lookup by tag must use that exact string.
                IntentAndFragmentService.replaceFragment((FragmentActivity) context, ratingCompanyFragment,
                        "JobOpportunitiesDetailsFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyRatingsArrayList.size();
    }

    class IndividualRatingsViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTextView, ratingTextView, postedDateTextView;
        RelativeLayout rlItem;
        public IndividualRatingsViewHolder(View itemView) {
            super(itemView);
            userNameTextView = itemView.findViewById(R.id.txtUserName);
            ratingTextView = itemView.findViewById(R.id.txtGivenRating);
            postedDateTextView = itemView.findViewById(R.id.txtdate);
            rlItem = itemView.findViewById(R.id.rlItem);
        }
    }
}
