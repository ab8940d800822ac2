/*
 * Inflates the facility product detail layout and fills a list with four category entries, each
 * marked "checked", then passes the inflated view to init and returns it as the fragment's view.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.ui.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class FacilityProductDetailsFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_notification;
    /**
     * Created once per fragment instance, so each later onCreateView call appends four more
     * entries to the same list.
     */
    List<CategoryModel> categories1 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facility_product_detail, container, false);
        // Entries keep insertion order; the first and fourth share a name and both stay in the
        // list.
        categories1.add(new CategoryModel("Ferrous Foundries", "checked"));
        categories1.add(new CategoryModel("Nonferrous Foundries", "checked"));
        categories1.add(new CategoryModel("Machines Foundries", "checked"));
        categories1.add(new CategoryModel("Ferrous Foundries", "checked"));
        init(view);
        return view;
    }

    private void init(View view) {

    }

    @Override
    public void onClick(View v) {

    }
}
