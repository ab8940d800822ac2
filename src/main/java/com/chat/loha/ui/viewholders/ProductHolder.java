/*
 * Caches a row's title text, picture and the ll_cancel container, found once when the holder is
 * created so binding a recycled row only updates these views' contents.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class ProductHolder extends RecyclerView.ViewHolder {

	public TextView category_name;
	public ImageView iv_picture;
	public LinearLayout ll_cancel;

	public ProductHolder(View view) {
		super(view);
		category_name = (TextView) view.findViewById(R.id.main_title);
		iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
		ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
	}

}
