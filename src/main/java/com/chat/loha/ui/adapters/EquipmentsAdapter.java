/*
 * Lists Eqipment entries as rows showing company name, product name and posting date, and opens an
 * EquipmentDetailFragment for the tapped entry. Entries whose user_id matches the value stored
 * under the "user_id" preference key are drawn in orange, all others in black. filterList swaps
 * the whole backing list and triggers a full rebind, so a filtered list can be shown without
 * building a new adapter. The constructor's context must be a FragmentActivity, because the click
 * handler casts it to one to replace the fragment.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.EquipmentDetailFragment;
import com.chat.loha.ui.models.Eqipment;

import java.util.ArrayList;

public class EquipmentsAdapter extends RecyclerView.Adapter<EquipmentsAdapter.EquipmentsViewHolder> {
    Context context;
    ArrayList<Eqipment> eqipmentArrayList;
    SharedPreference sharedPreference;

    public EquipmentsAdapter(Context context,ArrayList<Eqipment> eqipmentArrayList) {
        this.context = context;
        this.eqipmentArrayList = eqipmentArrayList;
        // Built once per adapter, so every bind can read the stored "user_id" without creating a
        // new SharedPreference.
        sharedPreference = new SharedPreference(context);
    }

    public void filterList(ArrayList<Eqipment> filteredList){
        eqipmentArrayList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EquipmentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_equipment,parent,false);
        return new EquipmentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquipmentsViewHolder holder, int position) {
        final Eqipment eqipment = eqipmentArrayList.get(position);
        // The comparison ignores case, and getUser_id must not return null, or the bind throws
        // NullPointerException. Both branches set the same texts, so the only difference between
        // them is the color.
        if (eqipment.getUser_id().equalsIgnoreCase(sharedPreference.getPrefData("user_id"))){
            holder.txtProductName.setTextColor(context.getResources().getColor(R.color.orange));
            holder.txtCompanyName.setTextColor(context.getResources().getColor(R.color.orange));
            holder.txtCompanyName.setText("Company Name :" + eqipment.getCompany_name());
            holder.txtProductName.setText("Product Name :" + eqipment.getProduct_name());
        }else {
            holder.txtProductName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtCompanyName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtCompanyName.setText("Company Name :" + eqipment.getCompany_name());
            holder.txtProductName.setText("Product Name :" + eqipment.getProduct_name());
        }
        holder.txtDate.setText("Posted On :" + eqipment.getPosted_date());

        // eqipment is final so that this listener captures the item bound at this moment, and a
        // later rebind of the holder sets a new listener.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                EquipmentDetailFragment toolsDetailsFragment = new EquipmentDetailFragment();
                // The Eqipment is stored as a Parcelable under the key "object", so it must
                // implement Parcelable for putParcelable to accept it.
                args.putParcelable("object", eqipment);
                toolsDetailsFragment.setArguments(args);
                // The fragment is added under the tag "OfferDetailFragment", and any lookup by tag
                // must use that string.
                IntentAndFragmentService.replaceFragment((FragmentActivity) context, toolsDetailsFragment, "OfferDetailFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return eqipmentArrayList.size();
    }

    class EquipmentsViewHolder extends RecyclerView.ViewHolder{
        TextView txtCompanyName,txtProductName,txtDate;
        LinearLayout rl_layout;
        public EquipmentsViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCompanyName = itemView.findViewById(R.id.tv_company_name);
            txtProductName = itemView.findViewById(R.id.tv_product_name);
            txtDate = itemView.findViewById(R.id.tv_date);
            rl_layout = itemView.findViewById(R.id.rl_layout);
        }
    }
}
