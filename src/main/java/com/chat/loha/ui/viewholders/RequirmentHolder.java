/*
 * Holds only a title text view, from main_title, and its RelativeLayout container, found once at
 * construction for reuse whenever RecyclerView rebinds the row.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class RequirmentHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public RelativeLayout rl_layout;

	public RequirmentHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.main_title);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
	}

}
