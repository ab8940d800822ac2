/*
 * Lists companies from GetAllCompanyList results in a RecyclerView and forwards row taps. Each row
 * inflates adapter_categories_details_row and shows the company name. A tap sends the row's
 * position with the tag "value" to the OnCardClickListner given in the constructor, which decides
 * what the tap does.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.Result;
import com.chat.loha.ui.viewholders.CategoryListDetailsViewHolder;

import java.util.List;

public class CategoryListDetailsAdapter extends RecyclerView.Adapter<CategoryListDetailsViewHolder> {

    private List<Result> category;
    private int rowLayout;
    private Context context;
    OnCardClickListner onCardClickListner;

    public CategoryListDetailsAdapter(Context context, List<Result> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner=onCardClickListner;
    }

    @Override
    public CategoryListDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categories_details_row, parent, false);
        return new CategoryListDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryListDetailsViewHolder holder, final int position) {
        holder.category_name.setText(category.get(position).getCompanyName());
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardClickListner.OnCardClicked(view, position, "value");
            }
        });
    }


    @Override
    public int getItemCount() {
        return category.size();
    }

}
