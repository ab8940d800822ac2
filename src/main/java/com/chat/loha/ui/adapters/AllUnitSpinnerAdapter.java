/*
 * Spinner adapter that lists unit names from GetAllUnits results. getCount follows the size of the
 * result list, and getView writes each result's getUnitName into the tv_name view of an
 * adapter_allunits_row layout.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.models.Apis.GetAllUnits.Result;

import java.util.List;

public class AllUnitSpinnerAdapter extends BaseAdapter {
    Context context;
    int flags[];
    String[] countryNames;
    LayoutInflater inflter;
    List<Result> usertypes;


    public AllUnitSpinnerAdapter(Context applicationContext, List<Result> usertpyes) {
        this.context = applicationContext;
        this.flags = flags;
        this.usertypes = usertpyes;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return usertypes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A fresh row is inflated on every call rather than reusing the view passed in, so each row
     * always shows the current entry at i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.adapter_allunits_row, null);
        TextView names = (TextView) view.findViewById(R.id.tv_name);
        names.setText(usertypes.get(i).getUnitName());
        return view;
    }
}
