/*
 * Lists categories in a RecyclerView with a single-choice check mark. The checked index starts
 * from the constructor value, and each row shows its category name with iv_checked visible only at
 * that index. A tap first reports the position with the tag "value" to the OnCardClickListner, and
 * only then moves the mark.
 */
package com.chat.loha.ui.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.ui.models.Apis.GetCategories.Result;
import com.chat.loha.ui.viewholders.CategoryListViewHolder;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListViewHolder> {

    private List<Result> category;
    private int rowLayout;
    private FragmentActivity context;
    /**
     * Index of the checked row. -1 matches no position, so no mark is shown.
     */
    int selectedposition=-1;
    String CATEGORY_TAG = "CategoryFragment";
    OnCardClickListner onCardClickListner;

    public CategoryListAdapter(FragmentActivity context,int selectedposition, List<Result> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner=onCardClickListner;
        this.selectedposition=selectedposition;
    }

    @Override
    public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categories_row, parent, false);
        return new CategoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryListViewHolder holder, final int position) {
        // Both branches set visibility because a recycled holder may still carry the mark from
        // another row.
        if (selectedposition == position) {
            holder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_checked.setVisibility(View.GONE);
        }
        holder.category_name.setText(category.get(position).getCategoryName());
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClickListner.OnCardClicked(v, position, "value");
                // Refreshes the previously checked row so it hides its mark, then records and
                // refreshes the tapped row so it shows it. Tapping the already checked row keeps
                // it checked.
                notifyItemChanged(selectedposition);
                selectedposition=position;
                notifyItemChanged(selectedposition);
            }
        });
    }
    @Override
    public int getItemCount() {
        return category.size();
    }
}
