/*
 * Runs the home screen: pairs of image tiles that each lead to one destination screen, plus the
 * notification badge and incoming socket chat messages. Navigation mostly goes through
 * IntentAndFragmentService.replaceFragment. The metal price and equipment tiles use MainActivity's
 * own replaceFragment instead. The offer and requirement tiles first write "category_type" to
 * preferences. Every onResume requests the notification total and registers this fragment as the
 * activity's socket listener. getResponse then sets the badge on MainActivity's static views from
 * that total and the stored count, while parseSocketResponse stores each incoming message in the
 * local database and raises a notification. isAdded records the resume status that gates the offer
 * tiles.
 */
package com.chat.loha.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, WebInterface, SocketDataParserInterface, DataAddedInteface {

    private SharedPreference sharedpreference;
    private RelativeLayout rl_header;
    ImageView imgOffer1, imgOffer2;
    ImageView imgRequirement1, imgRequirement2;
    ImageView imgMetalPrce1, imgMetalPrce2;
    ImageView imgCompanyProfile1, imgCompanyProfile2;
    ImageView imgEquipment1, imgEquipment2;
    ImageView imgRating1, imgRating2;
    ImageView imgJobs1, imgJobs2;
    ImageView imgContactus1, imgContactus2;

    /**
     * Server total minus the stored "Notification_count", set in getResponse. A positive value is
     * shown on the badge.
     */
    int updatedCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dummy, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        // Created here in onCreateView, which runs before onResume reads it.
        sharedpreference = new SharedPreference(getActivity());
        imgOffer1 = (ImageView) view.findViewById(R.id.imgOffer1);
        imgOffer2 = (ImageView) view.findViewById(R.id.imgOffer2);

        imgRequirement1 = (ImageView) view.findViewById(R.id.imgRequirement1);
        imgRequirement2 = (ImageView) view.findViewById(R.id.imgRequirement2);

        imgMetalPrce1 = (ImageView) view.findViewById(R.id.imgMetalPrice1);
        imgMetalPrce2 = (ImageView) view.findViewById(R.id.imgMetalPrice2);

        imgCompanyProfile1 = (ImageView) view.findViewById(R.id.imgCompanyProfile1);
        imgCompanyProfile2 = (ImageView) view.findViewById(R.id.imgCompanyProfile2);

        imgEquipment1 = (ImageView) view.findViewById(R.id.imgEquipment1);
        imgEquipment2 = (ImageView) view.findViewById(R.id.imgEquipment2);

        imgRating1 = (ImageView) view.findViewById(R.id.imgRating1);
        imgRating2 = (ImageView) view.findViewById(R.id.imgRating2);

        imgJobs1 = (ImageView) view.findViewById(R.id.imgJobs1);
        imgJobs2 = (ImageView) view.findViewById(R.id.imgJobs2);

        imgContactus1 = (ImageView) view.findViewById(R.id.imgContactsus1);
        imgContactus2 = (ImageView) view.findViewById(R.id.imgContactsus2);


        // The two images of each pair are separate cases in onClick, but each pair leads to the
        // same destination.
        imgOffer1.setOnClickListener(this);
        imgOffer2.setOnClickListener(this);
        imgRequirement1.setOnClickListener(this);
        imgRequirement2.setOnClickListener(this);
        imgMetalPrce1.setOnClickListener(this);
        imgMetalPrce2.setOnClickListener(this);
        imgCompanyProfile1.setOnClickListener(this);
        imgCompanyProfile2.setOnClickListener(this);
        imgEquipment1.setOnClickListener(this);
        imgEquipment2.setOnClickListener(this);
        imgRating1.setOnClickListener(this);
        imgRating2.setOnClickListener(this);
        imgJobs1.setOnClickListener(this);
        imgJobs2.setOnClickListener(this);
        imgContactus1.setOnClickListener(this);
        imgContactus2.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is refreshed whenever the user comes back to this
        // screen. The user id comes from preferences, and the answer arrives in getResponse.
        new WebServiceController(getActivity(), this).sendRequest(2, "https://www.metalapp.example/app/webservices/getNotification?user_id=" + sharedpreference.getPrefData("user_id"), "", null, "notificationCount");
        ((MainActivity) getActivity()).socketInterface = this;

        // Sets the badge from stored flags until the fresh count arrives. Notifications off hides
        // it, and "isNotificationopend" equal to "yes" hides it. Otherwise it is shown only when
        // the "notification_count" flag is true, and left as it was when that flag is false.
        if (sharedpreference.getBooleanPrefData("is_notification_on") == true) {
            if (sharedpreference.getPrefData("isNotificationopend").equalsIgnoreCase("yes")) {
                MainActivity.notificationcountFl.setVisibility(View.GONE);
            } else {
                if (sharedpreference.getBooleanPrefData("notification_count") == true) {
                    MainActivity.notificationcountFl.setVisibility(View.VISIBLE);


                }

            }
        } else {
            MainActivity.notificationcountFl.setVisibility(View.GONE);

        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes any soft keyboard still open on this window when the home screen appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // Looked up in the activity's layout, not this fragment's. It is made visible 200 ms later
        // through a Handler on the current thread.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgOffer1:
                // Offer gating: user_type "2" with ResumeAddStstus "true" opens OfferFragment, and
                // user_type "1" always does. Any other case, such as user_type "2" with no resume,
                // opens AddProfileFragment for adding a resume. category_type is set to "2" before
                // any branch runs.
                String resumeStstus = sharedpreference.getPrefData("ResumeAddStstus");
                sharedpreference.setPrefData("category_type", "2");
                String add_resume_status = sharedpreference.getPrefData("ResumeAddStstus");
                String user_type = sharedpreference.getPrefData("user_type");
                if (add_resume_status.equalsIgnoreCase("true") && user_type.equals("2")) {
                    OfferFragment offerFragment = new OfferFragment();
                    IntentAndFragmentService.replaceFragment(getActivity(), offerFragment, "OfferFragment");
                } else if (user_type.equals("1")) {
                    sharedpreference.setPrefData("category_type", "2");
                    OfferFragment offerFragment = new OfferFragment();
                    IntentAndFragmentService.replaceFragment(getActivity(), offerFragment, "OfferFragment");
                } else {
                    // This fragment is passed to the constructor; isAdded below is its
                    // DataAddedInteface callback, which stores ResumeAddStstus as "true".
                    AddProfileFragment addProfileFragment = new AddProfileFragment(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "resume");
                    bundle.putString("requestType", "addprofile");
                    addProfileFragment.setArguments(bundle);
                    IntentAndFragmentService.replaceFragment(getActivity(), addProfileFragment, "AddProfileFragment");
                }
                break;

            // Same gating as the first offer tile.
            case R.id.imgOffer2:
                String resumeStstus1 = sharedpreference.getPrefData("ResumeAddStstus");
                sharedpreference.setPrefData("category_type", "2");
                String add_resume_status1 = sharedpreference.getPrefData("ResumeAddStstus");
                String user_type1 = sharedpreference.getPrefData("user_type");
                if (add_resume_status1.equalsIgnoreCase("true") && user_type1.equals("2")) {
                    OfferFragment offerFragment = new OfferFragment();
                    IntentAndFragmentService.replaceFragment(getActivity(), offerFragment, "OfferFragment");
                } else if (user_type1.equals("1")) {
                    sharedpreference.setPrefData("category_type", "2");
                    OfferFragment offerFragment = new OfferFragment();
                    IntentAndFragmentService.replaceFragment(getActivity(), offerFragment, "OfferFragment");
                } else {
                    AddProfileFragment addProfileFragment = new AddProfileFragment(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "resume");
                    bundle.putString("requestType", "addprofile");
                    addProfileFragment.setArguments(bundle);
                    IntentAndFragmentService.replaceFragment(getActivity(), addProfileFragment, "AddProfileFragment");
                }
                break;


            case R.id.imgRequirement1:
                // Requirement tiles write category_type "1", where the offer tiles write "2",
                // before the screen opens.
                sharedpreference.setPrefData("category_type", "1");
                RequirmentFragment requirmentFragment = new RequirmentFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), requirmentFragment, "RequirmentFragment");

                break;


            case R.id.imgRequirement2:
                sharedpreference.setPrefData("category_type", "1");
                RequirmentFragment requirmentFragment1 = new RequirmentFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), requirmentFragment1, "RequirmentFragment");


                break;

            case R.id.imgMetalPrice1:
                // Goes through MainActivity's replaceFragment, and the back-stack tag is
                // "TechnicalDiscussionFragment" as written. A lookup by that tag finds this metal
                // price screen.
                MetalsTabFragment metalsFragment = new MetalsTabFragment();
                ((MainActivity) getActivity()).replaceFragment(getActivity(), metalsFragment, "TechnicalDiscussionFragment");
                break;

            case R.id.imgMetalPrice2:
                MetalsTabFragment metalsFragment1 = new MetalsTabFragment();
                ((MainActivity) getActivity()).replaceFragment(getActivity(), metalsFragment1, "TechnicalDiscussionFragment");
                break;

            case R.id.imgCompanyProfile1:
                AddCompanyProfileFragment savedProfileFragment = new AddCompanyProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), savedProfileFragment, "AddCompanyProfileFragment");
                break;

            case R.id.imgCompanyProfile2:
                AddCompanyProfileFragment savedProfileFragment1 = new AddCompanyProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), savedProfileFragment1, "AddCompanyProfileFragment");
                break;

            case R.id.imgEquipment1:
                // Equipment also uses MainActivity's replaceFragment, with the tag
                // "EqipmentFragment".
                EquipmentFragment equipmentFragment = new EquipmentFragment();
                ((MainActivity) getActivity()).replaceFragment(getActivity(), equipmentFragment, "EqipmentFragment");

                break;

            case R.id.imgEquipment2:
                EquipmentFragment equipmentFragment1 = new EquipmentFragment();
                ((MainActivity) getActivity()).replaceFragment(getActivity(), equipmentFragment1, "EqipmentFragment");

                break;

            case R.id.imgRating1:
                RatingsFragment ratingsFragment = new RatingsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), ratingsFragment, "RatingFragment");
                break;

            case R.id.imgRating2:
                RatingsFragment ratingsFragment1 = new RatingsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), ratingsFragment1, "RatingFragment");
                break;

            case R.id.imgJobs1:
                // Job tiles open a chooser dialog rather than navigating straight away.
                openSelectJobDialog();
                break;
            case R.id.imgJobs2:
                openSelectJobDialog();
                break;

            case R.id.imgContactsus1:
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), contactUsFragment, "ContactUsFragment");
                break;

            case R.id.imgContactsus2:
                ContactUsFragment contactUsFragment1 = new ContactUsFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), contactUsFragment1, "ContactUsFragment");
                break;
        }
    }

    /**
     * Shows the equipment_dialog layout with its text set to a ratings message. The dialog is 80%
     * of the screen width and as tall as its content. The OK text dismisses it, and setCancelable
     * lets back or an outside touch close it too.
     */
    private void callPopUpUI1() {

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View promptView = inflater.inflate(R.layout.equipment_dialog, null);

        final TextView okButton = promptView.findViewById(R.id.txtOk);
        final TextView txtsoon = promptView.findViewById(R.id.txtSoon);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The enter and exit animation style is set on the window's own attributes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // lp only supplies the height for setLayout below: WRAP_CONTENT, which setLayout passes to
        // the window.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        txtsoon.setText("Ratings will be updated soon...");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(promptView);
        dialog.setCancelable(true);

        int k = this.getResources().getDisplayMetrics().heightPixels;
        // A 1080 px wide screen gives 864.0, which becomes 864 px after the int cast.
        double width = this.getResources().getDisplayMetrics().widthPixels * 0.8;
        int height = lp.height;

        dialog.getWindow().setLayout((int) width, height);
        dialog.show();

    }

    /**
     * Builds the same dialog as callPopUpUI1 but leaves txtSoon unchanged, so the layout's own
     * text is shown.
     */
    private void callPopUpUI() {

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View promptView = inflater.inflate(R.layout.equipment_dialog, null);

        final TextView okButton = promptView.findViewById(R.id.txtOk);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(promptView);
        dialog.setCancelable(true);

        int k = this.getResources().getDisplayMetrics().heightPixels;
        double width = this.getResources().getDisplayMetrics().widthPixels * 0.8;
        int height = lp.height;

        dialog.getWindow().setLayout((int) width, height);
        dialog.show();

    }

    /**
     * Offers two choices in a plain Dialog; both open JobCandidatesFragment, with "type" set to
     * "resume" or "vacancies".
     */
    private void openSelectJobDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_select_job);
        TextView tv_resumes = (TextView) dialog.findViewById(R.id.tv_resumes);
        TextView tv_vacancies = (TextView) dialog.findViewById(R.id.tv_vacancies);
        tv_resumes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before navigating, so the dialog does not stay over the new screen.
                dialog.dismiss();
                Bundle bundle = new Bundle();
                JobCandidatesFragment fragment = new JobCandidatesFragment();
                bundle.putString("type", "resume");
                fragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "JobCandidatesFragment");
            }
        });
        tv_vacancies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                JobCandidatesFragment fragment = new JobCandidatesFragment();
                bundle.putString("type", "vacancies");
                fragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "JobCandidatesFragment");
            }
        });
        dialog.show();
    }

    @Override
    public void parseSocketResponse(String response) throws JSONException {
        // The envelope carries "key" and a "response" object. A missing field throws JSONException
        // to the caller before anything is stored.
        JSONObject jsonObject = new JSONObject(response);
        String key = jsonObject.getString("key");
        JSONObject data = jsonObject.getJSONObject("response");
        // The "message" field holds JSON as text, so it is parsed a second time to read message
        // and img_link.
        JSONObject message = new JSONObject(data.getString("message"));
        // Each case opens the database and closes it in finally, so it closes even if a getString
        // throws partway through the inserts. The notification is sent only after the close, and a
        // key not listed below stores nothing and sends no notification.
        DBAdapter dbAdapter = new DBAdapter(getActivity());
        switch (key) {
            case "one_to_one_message_response_requirement":
                dbAdapter.open();
                try {
                    // The sender is saved as a requirement user before the message itself. Each
                    // stored message gets the fixed value "no".
                    dbAdapter.addRequirementUser(data.getString("from_user_id"), data.getString("customer_name"));
                    dbAdapter.addRequirementMessage(data.getString("requirement_offer_id"), message.getString("message"), data.getString("date_time"), data.getString("from_user_id"), data.getString("to_user_id"), data.getString("message_id"), message.getString("img_link"), data.getString("customer_name"), "no", data.getString("product_type"));
                } finally {
                    dbAdapter.close();
                }
                ((MainActivity) getActivity()).sendNotification(message.getString("message"), data.getString("customer_name"));
                break;
            case "one_to_one_message_response_offer":
                dbAdapter.open();
                try {
                    // Same as the requirement case, but it uses offer_id and the offer tables.
                    dbAdapter.addOfferUser(data.getString("from_user_id"), data.getString("customer_name"));
                    dbAdapter.addOfferMessage(data.getString("offer_id"), message.getString("message"), data.getString("date_time"), data.getString("from_user_id"), data.getString("to_user_id"), data.getString("message_id"), message.getString("img_link"), data.getString("customer_name"), "no", data.getString("product_type"));
                } finally {
                    dbAdapter.close();
                }
                ((MainActivity) getActivity()).sendNotification(message.getString("message"), data.getString("customer_name"));
                break;

            case "message_response_group":
                dbAdapter.open();
                try {
                    // Group messages are keyed by group_id and use customer_id as the sender, and
                    // no user row is added.
                    dbAdapter.addFriendsMessage(data.getString("group_id"), message.getString("message"), data.getString("date_time"), data.getString("customer_id"), data.getString("customer_name"), data.getString("message_id"), message.getString("img_link"), "no");
                } finally {
                    dbAdapter.close();
                }
                ((MainActivity) getActivity()).sendNotification(message.getString("message"), data.getString("customer_name"));
                break;
        }
    }


    @Override
    public void isAdded(boolean isAdded) {
        // Only true is recorded. false leaves the stored status unchanged.
        if (isAdded) {
            sharedpreference.setPrefData("ResumeAddStstus", "true");
        }
    }

    @Override
    public void getResponse(String response, String from) throws JSONException {
        try {
            JSONObject respJson = new JSONObject(response);
            // A status other than "true" leaves the badge as onResume set it. A JSON parse failure
            // is printed and ignored.
            if (respJson.optString("status").equalsIgnoreCase("true")) {
                String totalCount = respJson.optString("total");
                // The total is shown first and may be replaced by the difference below.
                MainActivity.countNotification.setText(totalCount);
                try {
                    // Compares the new total with "Notification_count", which this method reads
                    // but never writes.
                    String previous_count = sharedpreference.getPrefData("Notification_count");
                    if (!previous_count.equalsIgnoreCase("")) {
                        // A total of 12 against a stored 9 shows 3 on the badge, while a stored 12
                        // gives 0 and hides it. Non-numeric values throw and are caught below.
                        updatedCount = Integer.parseInt(totalCount) - Integer.parseInt(previous_count);
                        String update = String.valueOf(updatedCount);


                        if (!update.equals(null)) {
                            if (Integer.parseInt(update) > 0) {
                                if (sharedpreference.getBooleanPrefData("is_notification_on") == true) {
                                    MainActivity.notificationcountFl.setVisibility(View.VISIBLE);
                                    MainActivity.countNotification.setText(update);
                                } else {
                                    MainActivity.notificationcountFl.setVisibility(View.GONE);
                                }

                                // Reset whenever new items exist, even with notifications off, so
                                // the next onResume does not hide the badge because of this flag.
                                sharedpreference.setPrefData("isNotificationopend", "no");
                            } else {
                                MainActivity.notificationcountFl.setVisibility(View.GONE);
                            }
                        } else {
                            MainActivity.notificationcountFl.setVisibility(View.GONE);
                        }
                    } else {
                        // With no stored count, the badge shows the full total only when
                        // notifications are on and the total is above 0.
                        if (sharedpreference.getBooleanPrefData("is_notification_on") == true && Integer.parseInt(totalCount) > 0) {
                            MainActivity.notificationcountFl.setVisibility(View.VISIBLE);
                            MainActivity.countNotification.setText(totalCount);
                        } else {
                            MainActivity.notificationcountFl.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures end here, and the badge keeps the total set above.
                    e.printStackTrace();
                }


            }


        } catch (JSONException je) {
            je.printStackTrace();
        }
    }


}
