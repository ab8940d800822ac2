/*
 * Read-only list of search results in a RecyclerView. Each row shows a name and a type, with no
 * click handling. The list passed in is used directly and never replaced, so the item count
 * follows that list's size.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.ui.models.SearchModel;
import com.chat.loha.ui.viewholders.SearchViewHolder;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchViewHolder> {
    private Context context;
    private int rowLayout;
    /**
     * The caller's own list, not a copy, and the only data source for binding and counting.
     */
    private List<SearchModel> category;


    public SearchListAdapter(Context context, List<SearchModel> category) {
        this.category = category;
        this.context = context;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_row, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {

        // The result's type is shown in the description field under its name.
        holder.category_name.setText(category.get(position).getName());
        holder.tv_description.setText(category.get(position).getType());


    }



    @Override
    public int getItemCount() {
        return category.size();
    }




}
