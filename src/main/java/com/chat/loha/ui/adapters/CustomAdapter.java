/*
 * Shows one company name per RecyclerView row from a list of CompanyEmployees. A tap on a name
 * becomes a Bundle posted on the default EventBus. filterList replaces the list reference, and the
 * whole view then rebinds, so getItemCount and onBindViewHolder always read the list most recently
 * set.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.fragment.AddRatingFragment;
import com.chat.loha.ui.models.CompanyEmployees;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private ArrayList<CompanyEmployees> companyEmployeesArrayList;
    private Context mContext;

    public CustomAdapter(Context mContext,ArrayList<CompanyEmployees> companyEmployeesArrayList) {
        this.companyEmployeesArrayList = companyEmployeesArrayList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own layout params are applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_rating_company, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomAdapter.ViewHolder holder, int position) {
        holder.txtCompanyName.setText(companyEmployeesArrayList.get(position).getCompanyName());
        holder.txtCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddRatingFragment addRatingFragment = new AddRatingFragment();
                Bundle bundle = new Bundle();
                // getId returns a String that must hold a decimal integer, or Integer.parseInt
                // throws NumberFormatException when the name is tapped. Readers of this Bundle
                // must use the key spelled exactly "compnayId".
                bundle.putInt("compnayId",Integer.parseInt(companyEmployeesArrayList.get(position).getId()));
                bundle.putString("companyName",companyEmployeesArrayList.get(position).getCompanyName());
                addRatingFragment.setArguments(bundle);
                // The Bundle itself is the event, so subscribers get it by subscribing to Bundle
                // events on the default bus.
                EventBus.getDefault().post(bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyEmployeesArrayList.size();
    }

    /**
     * The list is swapped rather than copied into, and notifyDataSetChanged makes every visible
     * row rebind against the new list.
     */
    public void filterList(ArrayList<CompanyEmployees> filterList){
        companyEmployeesArrayList = filterList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCompanyName;

        ViewHolder(View itemView) {
            super(itemView);
            txtCompanyName = itemView.findViewById(R.id.txtCompanyName);
        }
    }
}
