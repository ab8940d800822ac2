/*
 * Supplies a Spinner with one TextView per Country, showing its name both in the closed spinner
 * and in its drop-down list. Both views are built in code on each call with the same color and
 * text size but different padding. Item ids are simply the positions.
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
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.chat.loha.ui.models.Country;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context activity;
    private ArrayList<Country> countries;

    public CustomSpinnerAdapter(Context context, ArrayList<Country> asr) {
        this.countries = asr;
        activity = context;
    }

    public int getCount() {
        return countries.size();
    }

    /**
     * Returns the Country at index i, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        return countries.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The stored context is cast to Activity here, so the adapter must be built with an
        // Activity, or opening the drop-down throws ClassCastException.
        TextView txt = new TextView((Activity) activity);
        txt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
        // setPadding takes raw pixels while setTextSize(14) is in sp, so text scales with display
        // settings but padding does not.
        txt.setPadding(8, 16, 8, 16);
        txt.setTextSize(14);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(countries.get(position).getName());
        txt.setTextColor(Color.parseColor("#1e2849"));
        return txt;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setPadding(20, 10, 10, 10);
        txt.setTextSize(14);
        txt.setText(countries.get(i).getName());
        txt.setTextColor(Color.parseColor("#1e2849"));
        return txt;

    }

}
