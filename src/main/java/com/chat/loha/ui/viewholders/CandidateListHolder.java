/*
 * Caches the candidate name, experience and designation text views and the row container, found
 * once in the constructor so recycled rows are rebound without new lookups.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class CandidateListHolder extends RecyclerView.ViewHolder {

	public TextView tv_candidate_name;
	public TextView tv_experience;
	public TextView tv_designation;
	public LinearLayout rl_layout;

	public CandidateListHolder(View view) {
		super(view);
		tv_candidate_name = (TextView) view.findViewById(R.id.tv_candidate_name);
		// The view with id rl_layout must be a LinearLayout here, or this cast throws
		// ClassCastException.
		rl_layout = (LinearLayout) view.findViewById(R.id.rl_layout);
		tv_designation = (TextView) view.findViewById(R.id.tv_designation);
		tv_experience = (TextView) view.findViewById(R.id.tv_experience);

	}

}
