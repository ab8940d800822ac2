/*
 * Shows the details of either a candidate's resume or a job vacancy in one shared layout, chosen
 * by the "type" argument, and shows, hides or relabels rows for each mode. init runs once from
 * onCreateView, reads the arguments and fills either the candidates field or VacancyBean; the
 * click handler later relies on whichever of the two was filled. Viewers can email the poster,
 * open a resume document or message a candidate by phone, while the owner of a vacancy gets edit
 * and delete instead. Deleting goes through a confirmation dialog and then a web request whose
 * reply arrives in getResponse.
 */
package com.chat.loha.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.models.Apis.GetVacancy.VacancyModel;
import com.chat.loha.ui.models.Candidates;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JobOpportunitiesDetailsFragment extends Fragment implements View.OnClickListener, WebInterface {

    private TextView head_job_desc,tollbat_title,head_designation;
    private TextView tv_candidate_name, tv_designation, tv_role,tv_experience, tv_category, tv_job_description, tv_sendmail;
    private ImageView iv_back_arrow, iv_profile, iv_document;
    View cityView,countryView,stateView;
    private LinearLayout l1_country,l1_state,l1_city,ll_role;
    LinearLayout categoryLayout;
    private TextView countryName,stateName,areaName;
    private ImageView iv_edit;
    ImageView categoryView;
    private ImageView iv_delete;
    /**
     * Filled only in vacancy mode; it stays null when a resume is shown, and the delete
     * confirmation checks for that.
     */
    private VacancyModel VacancyBean;
    SharedPreference sharedPreference;

    private TextView tv_chat;
    /**
     * type holds the mode string from the arguments and is read again when the mail button is
     * clicked. str_phone is set only in resume mode, because the chat button is hidden for
     * vacancies.
     */
    private String type,str_phone;
    SearchView searchView;


    /**
     * Filled only in resume mode; the document and resume mail actions read it.
     */
    private Candidates candidates;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_opportunities_detail, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        sharedPreference = new SharedPreference(getActivity());
        iv_document = view.findViewById(R.id.iv_document);

        ll_role = view.findViewById(R.id.ll_role);
        l1_country = view.findViewById(R.id.ll_country);
        l1_state = view.findViewById(R.id.ll_state);
        l1_city = view.findViewById(R.id.ll_area);
        head_job_desc = view.findViewById(R.id.head_job_desc);

        tv_role = view.findViewById(R.id.tv_role);
        head_designation = view.findViewById(R.id.head_designation);
        tv_candidate_name = view.findViewById(R.id.tv_candidate_name);
        tv_designation = view.findViewById(R.id.tv_designation);
        tv_experience = view.findViewById(R.id.tv_experience);
        tv_category = view.findViewById(R.id.tv_category);
        tv_job_description = view.findViewById(R.id.tv_job_description);
        tv_sendmail = view.findViewById(R.id.tv_sendmail);
        tv_chat = view.findViewById(R.id.tv_chat);

        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);

        iv_profile = view.findViewById(R.id.iv_profile);

        tollbat_title = view.findViewById(R.id.tollbat_title);
        iv_edit = view.findViewById(R.id.iv_edit);
        iv_delete = view.findViewById(R.id.iv_delete);

        categoryLayout = view.findViewById(R.id.l1_categoryLayout);
        categoryView = view.findViewById(R.id.categoryView);
        countryView = view.findViewById(R.id.countryView);
        stateView = view.findViewById(R.id.stateView);
        cityView = view.findViewById(R.id.cityView);
        countryName = view.findViewById(R.id.tv_country);
        stateName = view.findViewById(R.id.tv_state);
        areaName = view.findViewById(R.id.tv_area);
        searchView = view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        iv_edit.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        tv_sendmail.setOnClickListener(this);
        iv_document.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_chat.setOnClickListener(this);

        // With no arguments, none of the rows are filled and the layout keeps its default
        // visibility.
        Bundle bundle = getArguments();

        if (bundle != null) {
            type = bundle.getString("type");

            // The match ignores case, so "resume" and "Resume" both select the candidate view. Any
            // other value, such as "vacancy", falls through to the vacancy view.
            if (type.equalsIgnoreCase("resume")) {
                categoryLayout.setVisibility(View.VISIBLE);
                categoryView.setVisibility(View.VISIBLE);
                l1_country.setVisibility(View.GONE);
                l1_state.setVisibility(View.GONE);
                l1_city.setVisibility(View.GONE);
                countryView.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
                cityView.setVisibility(View.GONE);
                candidates = bundle.getParcelable("object");


                str_phone = candidates.getMobile();

                tv_candidate_name.setText(candidates.getCandidate_name());
                tv_designation.setText(candidates.getDesignation());
                // The experience value gets a unit added, so "3" is shown as "3 Years".
                tv_experience.setText(candidates.getExperience() +" Years");


                // The literal text "null" is treated like an empty value and shown as "N/A". The
                // same check is applied to the category below.
                if (candidates.getJob_description().equalsIgnoreCase("null") || candidates.getJob_description().isEmpty()) {
                    tv_job_description.setText("N/A");
                } else
                    tv_job_description.setText(candidates.getJob_description());



                if(candidates.getCategory().equalsIgnoreCase("null") || candidates.getCategory().isEmpty()) {
                    tv_category.setText("N/A");
                } else
                    tv_category.setText(candidates.getCategory());



                tollbat_title.setText("View Profile");
                ll_role.setVisibility(View.GONE);

                Log.e("Document Link :....", "" + candidates.getDocument_link());
                // A candidate with an attached document gets the document icon in place of the
                // profile icon, which makes the document click handler reachable.
                if (candidates.getDocument_link() != null && !candidates.getDocument_link().isEmpty()) {
                    iv_profile.setVisibility(View.GONE);
                    iv_document.setVisibility(View.VISIBLE);
                }
                // A user viewing their own resume cannot chat with or email themselves, so both
                // actions are hidden. Ownership is decided by comparing the stored "user_id"
                // preference.
                if (candidates.getUser_id().equalsIgnoreCase(sharedPreference.getPrefData("user_id"))) {
                    tv_chat.setVisibility(View.GONE);
                    tv_sendmail.setVisibility(View.GONE);
                }


            } else {
                categoryLayout.setVisibility(View.GONE);
                categoryView.setVisibility(View.GONE);
                l1_country.setVisibility(View.VISIBLE);
                l1_state.setVisibility(View.VISIBLE);
                l1_city.setVisibility(View.VISIBLE);
                countryView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.VISIBLE);
                cityView.setVisibility(View.VISIBLE);
             VacancyBean = bundle.getParcelable("object");


                tv_candidate_name.setText(VacancyBean.getVacancy_name());
                tv_designation.setText(VacancyBean.getVacancy_post());
                tv_experience.setText(VacancyBean.getExperience()+" Years");
                tv_job_description.setText(VacancyBean.getVacancy_skills());
                tv_role.setText(VacancyBean.getVacancy_roles());
                // A vacancy with no country name is labelled "OUT OF INDIA", while the state and
                // area are set as they come.
                if(VacancyBean.getCountryName() == null)
                {
                    countryName.setText("OUT OF INDIA");
                }
                else {
                    countryName.setText(VacancyBean.getCountryName());
                }
                stateName.setText(VacancyBean.getStateName());
                areaName.setText(VacancyBean.getArea());
                // Chat needs a candidate phone number, so vacancies offer only the mail action.
                tv_chat.setVisibility(View.GONE);

                tv_sendmail.setBackgroundResource(R.drawable.input_field_bg_orange);
                tollbat_title.setText("View Vacancy");
                // The same row views are reused, so in vacancy mode the headings are relabelled to
                // describe the vacancy fields.
                head_designation.setText("Vacancy Post");
                head_job_desc.setText("Skills");
                ll_role.setVisibility(View.VISIBLE);

                // The vacancy's owner gets the edit and delete icons in place of the profile and
                // mail actions.
                if (VacancyBean.getUser_id().equalsIgnoreCase(sharedPreference.getPrefData("user_id"))) {
                    iv_edit.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_profile.setVisibility(View.GONE);
                    tv_sendmail.setVisibility(View.GONE);

                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            // The icon is only made visible in resume mode, so candidates is set here. The
            // document link and the candidate name are passed for PdfFragment to show.
            case R.id.iv_document:
                PdfFragment pdfFragment = new PdfFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("document", candidates.getDocument_link());
                bundle1.putString("name", candidates.getCandidate_name());
                pdfFragment.setArguments(bundle1);
                IntentAndFragmentService.replaceFragment(getActivity(), pdfFragment, "PdfFragment");
                break;

            case R.id.tv_sendmail:
///send mail
                 if (type.equalsIgnoreCase("resume")) {
                     Intent i = new Intent(Intent.ACTION_SEND);
                     i.putExtra(Intent.EXTRA_EMAIL, new String[]{candidates.getEmail()});
                     i.putExtra(Intent.EXTRA_SUBJECT, candidates.getCategory()+"("+candidates.getDesignation()+")");
                     i.putExtra(Intent.EXTRA_TEXT, "");
                     // The "message/rfc822" type limits the chooser to apps that handle email
                     // messages.
                     i.setType("message/rfc822");
                     startActivity(Intent.createChooser(i, "Choose an Email client :"));
                 }

                else {
                     Intent i = new Intent(Intent.ACTION_SEND);
                     i.putExtra(Intent.EXTRA_EMAIL, new String[]{VacancyBean.getVacancy_email()});
                     i.putExtra(Intent.EXTRA_SUBJECT, VacancyBean.getVacancy_name()+"("+VacancyBean.getVacancy_post()+")");
                     i.putExtra(Intent.EXTRA_TEXT, "");
                     i.setType("message/rfc822");
                     startActivity(Intent.createChooser(i, "Choose an Email client :"));
                     break;
                 }
                break;

            case R.id.tv_chat:
                openWhatsApp(str_phone);
                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;

            // Opens the shared add/edit form for this vacancy. requestType "editvacancy" tells it
            // to edit the passed object rather than create a new one.
            case R.id.iv_edit:
                AddProfileFragment addProfileFragment = new AddProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("object", VacancyBean);
                bundle.putString("type", "vacancy");
                bundle.putString("requestType", "editvacancy");
                addProfileFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addProfileFragment, "EditProfile");
                break;

            case R.id.iv_delete:
                DeleteDialog();
                break;
        }

    }

    /**
     * Opens a send-message web link for the given number with an empty text parameter. Any
     * failure, such as no app able to handle the view intent, is caught and only printed, so the
     * click then has no visible effect.
     */
    private void openWhatsApp(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + number + "&text="));
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting. Cancel only closes the dialog.
     */
    private void DeleteDialog() {

        final Dialog dialog = new Dialog(getActivity());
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

                // The request is sent only when a vacancy is loaded. The dialog is dismissed in
                // either case, without waiting for the reply.
                if (VacancyBean != null) {
                    DeleteVacancyWebService();
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Identifies the vacancy to remove and the acting user by the stored "user_id". The controller
     * is given this fragment as its WebInterface, so the reply is handled by getResponse.
     */
    private void DeleteVacancyWebService() {

        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();

        params.put("user_id", sharedPreference.getPrefData("user_id"));
        params.put("vacancy_id_delete", VacancyBean.getVacancy_id());
        Log.e("Delete vacancy Params ", params.toString());
        webServiceController.sendRequest(1, "https://www.backend.example/app/webservices/delete_vacancy", "", params, "DeleteSubject");
    }

    @Override
    public void getResponse(String response, String Tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);

        // On success the fragment goes back, closing this details screen for the removed vacancy.
        if (jsonObject.optString("status").equalsIgnoreCase("true")) {
            getActivity().onBackPressed();
        } else if (jsonObject.optString("status").equalsIgnoreCase("405")) {
            sharedPreference.setBooleanPrefData("is_logged_in", false);

            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}
