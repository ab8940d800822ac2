/*
 * Feeds a RecyclerView with candidate rows, each showing a name, a designation and years of
 * experience, and marks the row that belongs to the signed-in user. The list is held by reference,
 * and filterList swaps in another list and redraws every row. Tapping a row opens the
 * job-opportunity details fragment for that candidate in resume mode.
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
import com.chat.loha.ui.models.Candidates;
import com.chat.loha.ui.viewholders.CandidateListHolder;

import java.util.ArrayList;

public class CandidateListAdapter extends RecyclerView.Adapter<CandidateListHolder> {

    SharedPreference sharedPreference;
    private ArrayList<Candidates> candidatesArrayList;
    private FragmentActivity context;

    /**
     * The list is kept as given, not copied, so changes the caller later makes to it appear on the
     * next redraw.
     */
    public CandidateListAdapter(FragmentActivity context, ArrayList<Candidates> candidatesArrayList) {
        this.candidatesArrayList = candidatesArrayList;
        this.context = context;
        sharedPreference = new SharedPreference(context);
    }

    @Override
    public CandidateListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_candidates_row, parent, false);
        return new CandidateListHolder(view);
    }

    @Override
    public void onBindViewHolder(CandidateListHolder holder, final int position) {
        // The signed-in user's id from preferences is compared case-insensitively with the
        // candidate's user id; on a match the name is drawn in orange.
        if (sharedPreference.getPrefData("user_id").equalsIgnoreCase(candidatesArrayList.get(position).getUser_id())) {
            holder.tv_candidate_name.setTextColor(context.getResources().getColor(R.color.orange));
            holder.tv_candidate_name.setText(candidatesArrayList.get(position).getCandidate_name());
        } else {
            holder.tv_candidate_name.setText(candidatesArrayList.get(position).getCandidate_name());
        }

        holder.tv_designation.setText(candidatesArrayList.get(position).getDesignation());
        // Experience gets a unit suffix; for example a value of "5" is shown as "5 Years".
        holder.tv_experience.setText(candidatesArrayList.get(position).getExperience() + " Years");

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                JobOpportunitiesDetailsFragment jobOpportunitiesDetailsFragment = new JobOpportunitiesDetailsFragment();
                // The detail fragment receives the whole candidate as a Parcelable under "object",
                // with a "type" of "resume" alongside it.
                bundle.putParcelable("object", candidatesArrayList.get(position));
                bundle.putString("type", "resume");
                jobOpportunitiesDetailsFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(context, jobOpportunitiesDetailsFragment, "JobOpportunitiesDetailsFragment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return candidatesArrayList.size();
    }

    /**
     * Only the reference is replaced, so the list given earlier is not changed by filtering.
     */
    public void filterList(ArrayList<Candidates> filterdNames) {
        this.candidatesArrayList = filterdNames;
        notifyDataSetChanged();
    }
}
