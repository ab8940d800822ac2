/*
 * Caches a row's title and description text views and its container; rl_layout is cast to
 * LinearLayout here, so the row layout's rl_layout view must be one.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public TextView tv_description;
	public LinearLayout rl_layout;

	public SearchViewHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.main_title);
		rl_layout = (LinearLayout) view.findViewById(R.id.rl_layout);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
	}

}
