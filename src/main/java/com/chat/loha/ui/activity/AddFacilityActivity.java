/*
 * Reuses AddProductActivity's screen for facilities. It assigns resultKey before calling
 * super.onCreate and renames the toolbar title, then turns each product row into a FacilityBean
 * carrying the same name and description.
 */
package com.chat.loha.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.models.Apis.AddCompany.FacilityBean;
import com.chat.loha.ui.models.Apis.AddCompany.ProductBean;

import java.util.ArrayList;

public class AddFacilityActivity extends AddProductActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already in place during the
        // parent's setup.
        resultKey = "facility_array";
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tollbat_title)).setText("Add Facility");
    }

    @Override
    protected ArrayList<FacilityBean> items(ArrayList<ProductBean> rows) {
        ArrayList<FacilityBean> facilities = new ArrayList<>();
        for (ProductBean row : rows) {
            FacilityBean facilityBean = new FacilityBean();
            facilityBean.setFacilityName(row.getProductName());
            facilityBean.setFacilityDescription(row.getProductDescription());
            facilities.add(facilityBean);
        }
        return facilities;
    }
}
