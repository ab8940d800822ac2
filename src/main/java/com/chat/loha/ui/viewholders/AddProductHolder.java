/*
 * Keeps references to a row's layout and product image, looked up once when the holder is built so
 * that rebinding a recycled row needs no further view search.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chat.loha.R;

public class AddProductHolder extends RecyclerView.ViewHolder {

	public RelativeLayout rl_layout;
	public ImageView productimage;

	public AddProductHolder(View view) {
		super(view);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		productimage = (ImageView) view.findViewById(R.id.iv_product);
	}

}
