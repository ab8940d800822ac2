/*
 * Binds a list of vacancy models to rows inflated from the candidate-row layout, showing the
 * vacancy name, post and experience, and colouring the name orange when the vacancy's user id
 * matches the stored "user_id" and black otherwise. Tapping a row opens a detail fragment that
 * receives the tapped vacancy as a parcelable under "object", with "type" set to "vacancy".
 * Calling vacancyfilterList swaps in a new list and rebinds every row.
 */
package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.JobOpportunitiesDetailsFragment;
import com.chat.loha.ui.models.Apis.GetVacancy.VacancyModel;
import com.chat.loha.ui.viewholders.CandidateListHolder;

import java.util.ArrayList;
import java.util.List;

public class VacancyListAdapter extends RecyclerView.Adapter<CandidateListHolder> {

    /**
     * Backing list; vacancyfilterList replaces it wholesale, and binding and getItemCount read
     * whichever list is current.
     */
    private List<VacancyModel> category;
    private FragmentActivity context;
    SharedPreference sharedPreference;

    public VacancyListAdapter(FragmentActivity context, List<VacancyModel> category) {
        this.category = category;
        this.context = context;
        // Preference store read on every bind to compare the vacancy owner with the stored user
        // id.
        sharedPreference = new SharedPreference(context);
    }


    @Override
    public CandidateListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_candidates_row, parent, false);
        return new CandidateListHolder(v);
    }

    @Override
    public void onBindViewHolder(CandidateListHolder holder, final int position) {
        holder.tv_candidate_name.setText(category.get(position).getVacancy_name());
        // Highlight vacancies posted by the logged-in user
        if (category.get(position).getUser_id().equalsIgnoreCase(sharedPreference.getPrefData("user_id"))){
            holder.tv_candidate_name.setTextColor(context.getResources().getColor(R.color.orange));
        }else {
            // The colour is reset explicitly because holders are recycled, so a row reused after
            // showing an owned vacancy would otherwise stay orange.
            holder.tv_candidate_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.tv_designation.setText(category.get(position).getVacancy_post());
        // Appends a unit to the raw value, so an experience of 3 is shown as "3 Years".
        holder.tv_experience.setText(category.get(position).getExperience() + " Years");

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                JobOpportunitiesDetailsFragment detailFragment = new JobOpportunitiesDetailsFragment();
                // The detail fragment reads the model from "object" and uses "type" to tell which
                // kind of listing it was given.
                bundle.putParcelable("object", category.get(position));
                bundle.putString("type", "vacancy");

                detailFragment.setArguments(bundle);

                IntentAndFragmentService.replaceFragment(context, detailFragment, "JobOpportunitiesDetailsFragment");

            }
        });

    }

    @Override
    public int getItemCount() {
        return category.size();

    }

    /**
     * Keeps a reference to the given list rather than copying it, and notifyDataSetChanged rebinds
     * all rows because no per-item change is reported.
     */
    public void vacancyfilterList(ArrayList<VacancyModel> filterVacabcyList) {
        category = filterVacabcyList;
        notifyDataSetChanged();
    }
}
