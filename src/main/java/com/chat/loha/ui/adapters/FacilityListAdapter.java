/*
 * Shows a company's facilities as rows with an image and a name. When the viewer owns the company,
 * each row also has a delete control, and removal is confirmed in a dialog. Tapping the image
 * opens an edit screen. Removal runs in two steps: openConfirmationDialog saves the row position,
 * list and adapter in fields and posts the request with this adapter as the callback. Later,
 * getResponse uses those fields to drop the row when the server reports success. The fields hold
 * one pending removal, so a reply always acts on the most recently confirmed row.
 */
package com.chat.loha.ui.adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.fragment.EditFacilityFragment;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.AllFacility;
import com.chat.loha.ui.viewholders.AddFacilityHolder;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacilityListAdapter extends RecyclerView.Adapter<AddFacilityHolder> implements WebInterface {
    private List<AllFacility> category;
    private FragmentActivity context;
    private String company_id;
    /**
     * Controls whether the delete control is shown and is passed on to the edit screen.
     */
    private boolean is_ur_company = false;
    private SharedPreference sharedpreference;
    /**
     * pos, removeList and removeAdapter are written when a removal is confirmed and read back in
     * getResponse, because the server reply carries no row information.
     */
    private int pos = 0;
    private List<?> removeList;
    private RecyclerView.Adapter removeAdapter;
    private OnCardClickListner onCardClickListner;



    public FacilityListAdapter(FragmentActivity context, String company_id,boolean is_ur_company, List<AllFacility> category, OnCardClickListner onCardClickListner
                               ) {
        this.category = category;
        this.context = context;
        this.onCardClickListner = onCardClickListner;
        this.is_ur_company = is_ur_company;
        this.company_id = company_id;
        sharedpreference = new SharedPreference(context);
    }

    @Override
    public AddFacilityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_facilities_row, parent, false);
        return new AddFacilityHolder(view);
    }

    @Override
    public void onBindViewHolder(AddFacilityHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the delete control's space in the layout, so rows line
        // up the same for owners and non-owners.
        if (is_ur_company) {
            holder.ll_cancel.setVisibility(View.VISIBLE);
        } else
            holder.ll_cancel.setVisibility(View.INVISIBLE);

        holder.category_name.setText(category.get(position).getFacilityName());
        LoadImage.imageLoaderCached(holder.iv_picture, category.get(position).getFacilityImage());


        holder.ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this adapter and its own backing list, so a successful reply removes the
                // row from exactly the data this adapter shows.
                openConfirmationDialog(category, FacilityListAdapter.this, position, category.get(position).getCompanyType(), category.get(position).getFacilityId());
            }
        });
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                EditFacilityFragment editFacilityFragment = new EditFacilityFragment();
                // The facility travels as a Parcelable, so the edit screen receives the whole row
                // object together with the company id and ownership flag.
                bundle.putParcelable("object", category.get(position));
                bundle.putString("company_id", company_id);
                bundle.putBoolean("is_ur_company", is_ur_company);
                editFacilityFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(context, editFacilityFragment, "EditFacilityFragment");

            }
        });

    }

    public void openConfirmationDialog(final List<?> list, final RecyclerView.Adapter adapter, final int position, final String company_type, final String facility_product_id) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_custom_two_button);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, only a snackbar is shown and no pending-removal state
                // changes. The dialog is dismissed in both cases.
                if (Utility.isNetworkAvailable(context)) {
                    // Saved before the request starts, because getResponse needs to know which
                    // index to remove once the reply arrives.
                    pos=position;
                    removeList = list;
                    removeAdapter = adapter;
                    WebServiceController serviceController = new WebServiceController(context, FacilityListAdapter.this);
                    RequestParams params = new RequestParams();
                    params.put("company_id", company_id);
                    params.put("company_type", company_type);
                    params.put("facility_product_id", facility_product_id);
                    // The user id and user type come from stored preferences, not from the row.
                    params.put("user_id", sharedpreference.getPrefData("user_id"));
                    params.put("user_type", sharedpreference.getPrefData("user_type"));

                    // The "remove_product" tag goes with the request, but getResponse handles
                    // every reply the same way regardless of tag.
                    serviceController.sendRequest(1,
                            "https://www.backend.example/app/webservices/remove_products_facility",
                            "", params, "remove_product");

                } else {
                    Utility.showSnackBar(context, "Network Not Available");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return category.size();
    }


    @Override
    public void getResponse(String response, String requestTag) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // Only a true status removes anything. A false status leaves the list unchanged with no
        // message, and a missing status key makes getBoolean throw JSONException.
        if (jsonObject.getBoolean("status")) {
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            // Removes by saved index. For example, confirming row 2 of 5 leaves four rows, and the
            // full redraw rebinds the remaining rows to their new positions.
            removeList.remove(pos);
            removeAdapter.notifyDataSetChanged();
        }
    }
}
