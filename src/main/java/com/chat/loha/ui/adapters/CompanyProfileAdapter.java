/*
 * Binds a list of CompanyEmployees records to item_company_profiles rows in a RecyclerView. Each
 * row shows a labelled company name, country, group, mobile number, email and a reformatted
 * last-updated time, and each label is tinted through a span. The view and edit texts of a row
 * open AddCompanyProfileActivity with the record's fields as extras; they differ only in the
 * "from" extra, and the edit text is shown only for records flagged isUserCompany. A Filter
 * narrows the rows by a case-insensitive match on company name, always searching the list given to
 * the list constructor, while publishResults and filterList swap the list that getItemCount and
 * onBindViewHolder read. The adapter can also act as an item touch listener that reports single
 * taps to an OnItemClickListener.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.activity.AddCompanyProfileActivity;
import com.chat.loha.ui.fragment.AddCompanyProfileFragment;
import com.chat.loha.ui.models.CompanyEmployees;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CompanyProfileAdapter extends RecyclerView.Adapter<CompanyProfileAdapter.VideoHolder> implements RecyclerView.OnItemTouchListener, Filterable {


    /**
     * The list rows are read from; getItemCount and onBindViewHolder use it, and publishResults
     * and filterList replace it.
     */
    private ArrayList<CompanyEmployees> mCompanyEmployeesList;
    /**
     * The full list from the list constructor, never reassigned here, so every filter pass starts
     * from all records rather than from the previous result.
     */
    private ArrayList<CompanyEmployees> mFilterCompanyEmployeesList;
    private Context mContext;
    private AddCompanyProfileFragment mAddCompanyProfileFragment;
    private GestureDetector mGestureDetector;
    /**
     * Overwritten for each labelled line in onBindViewHolder, so it only holds the latest span;
     * each TextView keeps its own span inside its SpannableString.
     */
    private ClickableSpan clickableSpan;
    private OnItemClickListener mListener;
    /**
     * Created by getFilter on first request and then reused.
     */
    private ValueFilter valueFilter;

    /**
     * Returns false so the RecyclerView still routes the touch to its children and scrolls
     * normally; the tap is reported only as a side effect. The checks on childView and mListener
     * run before the detector, so with the list constructor, which sets neither the listener nor
     * the detector, the detector is never called.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position passed is the adapter position of the row under the touch point.
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Sets up only tap handling; the context is used just to build the detector.
     */
    public CompanyProfileAdapter(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Stores the context that onBindViewHolder uses for colors and for starting activities.
     */
    public CompanyProfileAdapter(Context context, ArrayList<CompanyEmployees> companyEmployeesList, AddCompanyProfileFragment addCompanyProfileFragment) {
        mContext = context;
        mCompanyEmployeesList = companyEmployeesList;
        // Both fields start as the same list object; filtering builds new lists and never modifies
        // this one.
        this.mFilterCompanyEmployeesList = companyEmployeesList;
        mAddCompanyProfileFragment = addCompanyProfileFragment;

    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_profiles, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The position indexes the list currently displayed, which may be a filtered one.
        final CompanyEmployees mCompanyEmployees = mCompanyEmployeesList.get(position);
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (mCompanyEmployees.isUserCompany) {
            holder.mTxtEdit.setVisibility(View.VISIBLE);
        } else {
            holder.mTxtEdit.setVisibility(View.GONE);
        }
        // createdTime is read as year-month-day hours:minutes:seconds and shown as day-month-year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(mCompanyEmployees.createdTime);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            SpannableString mProductCategories = new SpannableString("Last Updated: " + simpleDateFormat1.format(date1));
            // The empty onClick and the non-underlined draw state mean the span only tints the
            // label with text_color_1 and does not act as a link.
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) { }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers just the label: "Last Updated:" is 13 characters, so indices 0 to 12
            // are tinted while the date keeps the TextView's style, and EXCLUSIVE_EXCLUSIVE keeps
            // the tint from spreading onto inserted text.
            mProductCategories.setSpan(clickableSpan, 0, ("Last Updated:").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtLastUpdate.setText(mProductCategories);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same label-plus-value pattern repeats for each field; a null value is concatenated
        // as the text "null".
        SpannableString mProductCategories = new SpannableString("Company Name: " + mCompanyEmployees.companyName);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) { }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        // "Company Name:" is 13 characters, so the first 13 characters are tinted.
        mProductCategories.setSpan(clickableSpan, 0, ("Company Name:").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtCompanyName.setText(mProductCategories);

        mProductCategories = new SpannableString("Country: " + mCompanyEmployees.countryName);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) { }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        mProductCategories.setSpan(clickableSpan, 0, ("Country:").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtCountry.setText(mProductCategories);

        mProductCategories = new SpannableString("Group: " + mCompanyEmployees.groupName);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) { }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        mProductCategories.setSpan(clickableSpan, 0, ("Group:").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtGroup.setText(mProductCategories);

        mProductCategories = new SpannableString("Mobile: " + mCompanyEmployees.mobile);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) { }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        mProductCategories.setSpan(clickableSpan, 0, ("Mobile").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtMobile.setText(mProductCategories);

        mProductCategories = new SpannableString("Email: " + mCompanyEmployees.email);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) { }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(mContext, R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        mProductCategories.setSpan(clickableSpan, 0, ("Email").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTxtEmail.setText(mProductCategories);

        // mCompanyEmployees is final and captured, so the click opens the record bound at this
        // moment even if the list is later filtered; the listener is replaced on every bind.
        holder.mTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, AddCompanyProfileActivity.class);
                // The receiving activity must read each field under these exact keys, which do not
                // always match the field names: area travels as "village", annualSales as
                // "currency" and currency as "currency_type".
                mIntent.putExtra("id", mCompanyEmployees.id);
                mIntent.putExtra("from", "view");
                mIntent.putExtra("user_id", mCompanyEmployees.userId);
                mIntent.putExtra("monogram", mCompanyEmployees.image);
                mIntent.putExtra("country", mCompanyEmployees.countryName);
                mIntent.putExtra("group", mCompanyEmployees.groupName);
                mIntent.putExtra("company_name", mCompanyEmployees.companyName);
                mIntent.putExtra("promoter1", mCompanyEmployees.promotor1);
                mIntent.putExtra("promoter2", mCompanyEmployees.promotor2);
                mIntent.putExtra("address1", mCompanyEmployees.address1);
                mIntent.putExtra("address2", mCompanyEmployees.address2);
                mIntent.putExtra("address3", mCompanyEmployees.address3);
                mIntent.putExtra("village", mCompanyEmployees.area);
                mIntent.putExtra("district", mCompanyEmployees.district);
                mIntent.putExtra("state", mCompanyEmployees.state);
                mIntent.putExtra("zip_code", mCompanyEmployees.zip);
                mIntent.putExtra("email_id", mCompanyEmployees.email);
                mIntent.putExtra("mobile_number", mCompanyEmployees.mobile);
                mIntent.putExtra("phone", mCompanyEmployees.phone);
                mIntent.putExtra("website", mCompanyEmployees.website);
                mIntent.putExtra("membership", mCompanyEmployees.membership);
                mIntent.putExtra("year_establishment", mCompanyEmployees.estdYear);
                mIntent.putExtra("gst_number", mCompanyEmployees.gstVatNo);
                mIntent.putExtra("import_licence", mCompanyEmployees.impExpLicence);
                mIntent.putExtra("currency_type", mCompanyEmployees.currency);
                mIntent.putExtra("currency", mCompanyEmployees.annualSales);
                // The five product arrays are passed as the string returned by their toString, not
                // as the objects themselves.
                mIntent.putExtra("ferrouscrapArray", mCompanyEmployees.ferrousScrapArray.toString());
                mIntent.putExtra("nonFerrousScrapArray", mCompanyEmployees.nonFerrousScrapArray.toString());
                mIntent.putExtra("ferroAlloysArray", mCompanyEmployees.ferroAlloysArray.toString());
                mIntent.putExtra("coalAndCokeArray", mCompanyEmployees.coalAndCokeArray.toString());
                mIntent.putExtra("nonMetalicArray", mCompanyEmployees.nonMetalicArray.toString());

                mContext.startActivity(mIntent);
            }
        });

        // Same extras as the view handler except that "from" is "edit"; this text can only be
        // tapped on rows where isUserCompany made it visible.
        holder.mTxtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, AddCompanyProfileActivity.class);
                mIntent.putExtra("id", mCompanyEmployees.id);
                mIntent.putExtra("from", "edit");
                mIntent.putExtra("user_id", mCompanyEmployees.userId);
                mIntent.putExtra("monogram", mCompanyEmployees.image);
                mIntent.putExtra("country", mCompanyEmployees.countryName);
                mIntent.putExtra("group", mCompanyEmployees.groupName);
                mIntent.putExtra("company_name", mCompanyEmployees.companyName);
                mIntent.putExtra("promoter1", mCompanyEmployees.promotor1);
                mIntent.putExtra("promoter2", mCompanyEmployees.promotor2);
                mIntent.putExtra("address1", mCompanyEmployees.address1);
                mIntent.putExtra("address2", mCompanyEmployees.address2);
                mIntent.putExtra("address3", mCompanyEmployees.address3);
                mIntent.putExtra("village", mCompanyEmployees.area);
                mIntent.putExtra("district", mCompanyEmployees.district);
                mIntent.putExtra("state", mCompanyEmployees.state);
                mIntent.putExtra("zip_code", mCompanyEmployees.zip);
                mIntent.putExtra("email_id", mCompanyEmployees.email);
                mIntent.putExtra("mobile_number", mCompanyEmployees.mobile);
                mIntent.putExtra("phone", mCompanyEmployees.phone);
                mIntent.putExtra("website", mCompanyEmployees.website);
                mIntent.putExtra("membership", mCompanyEmployees.membership);
                mIntent.putExtra("year_establishment", mCompanyEmployees.estdYear);
                mIntent.putExtra("gst_number", mCompanyEmployees.gstVatNo);
                mIntent.putExtra("import_licence", mCompanyEmployees.impExpLicence);
                mIntent.putExtra("currency_type", mCompanyEmployees.currency);
                mIntent.putExtra("currency", mCompanyEmployees.annualSales);
                mIntent.putExtra("ferrouscrapArray", mCompanyEmployees.ferrousScrapArray.toString());
                mIntent.putExtra("nonFerrousScrapArray", mCompanyEmployees.nonFerrousScrapArray.toString());
                mIntent.putExtra("ferroAlloysArray", mCompanyEmployees.ferroAlloysArray.toString());
                mIntent.putExtra("coalAndCokeArray", mCompanyEmployees.coalAndCokeArray.toString());
                mIntent.putExtra("nonMetalicArray", mCompanyEmployees.nonMetalicArray.toString());
                mContext.startActivity(mIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering this is the number of matches.
        return mCompanyEmployeesList.size();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Reads mFilterCompanyEmployeesList and publishes into mCompanyEmployeesList, so only the
     * displayed list changes.
     */
    private class ValueFilter extends Filter {
        // Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and publishes the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList <CompanyEmployees> filterList = new ArrayList<>();
                for (int i = 0; i < mFilterCompanyEmployeesList.size(); i++) {
                    try {
                        // Upper-casing both sides gives a case-insensitive substring match:
                        // constraint "tra" becomes "TRA", which is found in "METAL TRADERS", so
                        // that record is kept.
                        if ((mFilterCompanyEmployeesList.get(i).companyName.toUpperCase())
                                .contains(constraint.toString().toUpperCase())) {
                            CompanyEmployees companyEmployees = mFilterCompanyEmployeesList.get(i);
                            filterList.add(companyEmployees);
                        }
                    } catch (Exception e) {
                        // An exception for one record, such as a NullPointerException from a null
                        // companyName, is printed and that record is left out while the loop
                        // continues.
                        e.printStackTrace();
                    }

                }
                // publishResults reads only values; count is set to match it.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Hands back the constructor's list object itself, so clearing the search shows
                // exactly that list again.
                results.count = mFilterCompanyEmployeesList.size();
                results.values = mFilterCompanyEmployeesList;
            }
            return results;
        }
        // Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps the list that binding reads, then redraws every row because no per-item change
            // is computed.
            mCompanyEmployeesList = (ArrayList<CompanyEmployees>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the displayed list directly without touching mFilterCompanyEmployeesList, so a
     * later filter pass still searches the constructor's full list, not these names.
     */
    public void filterList(ArrayList<CompanyEmployees> filterdNames) {
        this.mCompanyEmployeesList = filterdNames;
        notifyDataSetChanged();
    }

    /**
     * Looks up the eight TextViews once per inflated row, so binding only sets text, visibility
     * and listeners.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        TextView mTxtCompanyName, mTxtCountry, mTxtGroup, mTxtMobile,
                mTxtEmail, mTxtView, mTxtEdit, mTxtLastUpdate;

        public VideoHolder(View itemView) {
            super(itemView);
            mTxtCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            mTxtCountry = (TextView) itemView.findViewById(R.id.tv_country);
            mTxtGroup = (TextView) itemView.findViewById(R.id.tv_group);
            mTxtMobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            mTxtEmail = (TextView) itemView.findViewById(R.id.tv_email);
            mTxtView = (TextView) itemView.findViewById(R.id.tv_view);
            mTxtEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTxtLastUpdate = (TextView) itemView.findViewById(R.id.tv_last_update);
        }
    }
}
