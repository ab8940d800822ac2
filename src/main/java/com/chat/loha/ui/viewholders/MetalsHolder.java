/*
 * Caches four views of one row, the title, description, image and container, found once in the
 * constructor; category_name here reads main_title, not the tv_name id used by the category
 * holders.
 */
package com.chat.loha.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;

public class MetalsHolder extends RecyclerView.ViewHolder {

    public TextView category_name;
    public TextView noti_description;
    public ImageView mImgNotification;


    public RelativeLayout rl_layout;

    public MetalsHolder(View view) {
        super(view);
        category_name = (TextView) view.findViewById(R.id.main_title);
        noti_description = (TextView) view.findViewById(R.id.noti_description);
        mImgNotification = (ImageView) view.findViewById(R.id.imgNotification);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
    }

}
