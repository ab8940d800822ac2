/*
 * Caches a row's name text, container and an image view named iv_checked, looked up once at
 * construction for reuse across RecyclerView rebinds.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class CategoryListViewHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public ImageView iv_checked;
	public RelativeLayout rl_layout;

	public CategoryListViewHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.tv_name);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		// findViewById returns null when the inflated layout lacks this id, which leaves the field
		// null.
		iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
	}

}
