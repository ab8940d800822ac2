/*
 * Caches a row's name text, checkbox and container, looked up once so the label and checked state
 * can be set each time RecyclerView rebinds the recycled row.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class CategoryListDetailsViewHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public CheckBox cb_category;
	public RelativeLayout rl_layout;

	public CategoryListDetailsViewHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.tv_name);
		cb_category = (CheckBox) view.findViewById(R.id.cb_category);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
	}

}
