/*
 * An adapter over a list the caller owns, showing each DialogList's value in the platform
 * simple_list_item_1 row; each item's id is its position.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chat.loha.ui.models.DialogList;

import java.util.ArrayList;

/** One row per DialogList showing its value. */
public class DialogListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DialogList> items;

    public DialogListAdapter(Context context, ArrayList<DialogList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so changes to it appear after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView inflates a new row; recycled rows are reused. With
            // attachToRoot false the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).value);
        return convertView;
    }
}
