/*
 * Lists companies in a RecyclerView, one adapter_company_row per Result, and opens a details
 * screen when a row is tapped. Rows whose company owner id matches the stored user_id are drawn
 * bold in text_color_1, and all others are drawn in normal black. Tapping a row puts that Result
 * in a Bundle under the key object and replaces the current fragment with CompanyDetailsFragment.
 */
package com.chat.loha.ui.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.CompanyDetailsFragment;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.Result;
import com.chat.loha.ui.viewholders.CompanyListViewHolder;

import java.util.List;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListViewHolder> {

    private List<Result> category;
    private int rowLayout;
    OnCardClickListner onCardClickListner;
    private FragmentActivity context;
    private SharedPreference sharedPreference;
    int selectedposition = -1;

    public CompanyListAdapter(FragmentActivity context, List<Result> categories, OnCardClickListner eventListner) {
        this.category = categories;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner = eventListner;
        // Gives the user_id used to highlight the current user's own companies.
        sharedPreference = new SharedPreference(context);
    }

    @Override
    public CompanyListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_company_row, viewGroup, false);
        return new CompanyListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CompanyListViewHolder holder, final int i) {
        // The count area in the row layout is hidden on every row of this list.
        holder.ll_count.setVisibility(View.GONE);
        // The comparison ignores case. Both branches set colour and typeface, so a recycled row
        // does not keep the bold style of a previous company.
        if(category.get(i).getCompanyUserId().equalsIgnoreCase(sharedPreference.getPrefData("user_id"))){
            holder.category_name.setText(category.get(i).getCompanyName());
            holder.category_name.setTextColor(context.getResources().getColor(R.color.text_color_1));
            holder.category_name.setTypeface(null, Typeface.BOLD);
        }
        else {
            holder.category_name.setText(category.get(i).getCompanyName());
            holder.category_name.setTextColor(context.getResources().getColor(R.color.black));
            holder.category_name.setTypeface(null, Typeface.NORMAL);
        }

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                CompanyDetailsFragment companyDetailsFragment = new CompanyDetailsFragment();
                // The Result travels as a Parcelable in the fragment arguments, taken at the row
                // index captured when this row was bound.
                bundle.putParcelable("object", category.get(i));
                companyDetailsFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(context,companyDetailsFragment,"CompanyDetailsFragment");
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per Result in the list given to the constructor, which is held by reference.
        return category.size();
    }

}
