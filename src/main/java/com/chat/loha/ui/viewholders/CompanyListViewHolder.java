/*
 * Caches a row's name text and two LinearLayout containers, rl_layout and ll_count; both casts
 * require those ids to be LinearLayouts in the inflated layout, or construction throws.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class CompanyListViewHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public LinearLayout rl_layout;
	public LinearLayout ll_count;

	public CompanyListViewHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.tv_name);
		rl_layout = (LinearLayout) view.findViewById(R.id.rl_layout);
		ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
	}

}
