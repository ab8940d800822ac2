/*
 * Feeds a Spinner from a list of Country items. The closed spinner shows only the name, in a
 * centered, single-line black TextView, while each dropdown row shows "(country_id) name" in dark
 * blue. Both views are built fresh on every call, and the recycled view passed in is not reused.
 */
package com.chat.loha.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.models.Country;

import java.util.ArrayList;

public class StdAdapter1 extends BaseAdapter implements android.widget.SpinnerAdapter {

    private final Context activity;
    private ArrayList<Country> asr;

    public StdAdapter1(Context context, ArrayList<Country> asr) {
        this.asr = asr;
        activity = context;
    }

    @Override
    public int getCount() {
        return asr.size();
    }

    @Override
    public Object getItem(int i) {
        return asr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Casts the stored context to Activity, so the adapter must be created with an Activity;
        // getView uses the context without the cast.
        TextView label = new TextView((Activity)activity);

        label.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        label.setPadding(8,16,8,16);
        label.setTextSize(14);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // For example, country_id 5 with name "Ab" shows as "(5) Ab".
        label.setText("("+asr.get(position).getCountry_id()+") "+asr.get(position).getName());
        label.setTextColor(Color.parseColor("#1e2849"));
        return label;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView txtView= new TextView(activity);
        txtView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        txtView.setGravity(Gravity.CENTER);
        txtView.setPadding(20, 10, 10, 10);
        txtView.setTextSize(12);
        txtView.setSingleLine(true);
        txtView.setText(asr.get(pos).getName());
        txtView.setTextColor(activity.getResources().getColor(R.color.black));
        return txtView;
    }
}
