/*
 * Shows the details of one offer or requirement handed in through the fragment arguments, and lets
 * the viewer act on it. init reads the parcelled item and stored session values, fills the views,
 * and picks which controls show based on whether the logged-in user posted the item, the stored
 * user type and the item's user status. onClick routes each tap. The poster can edit the item
 * (opening AddOfferFragment) or delete it (a confirm dialog, then a request through
 * WebServiceController whose reply lands in getResponse). Other users can chat, send mail, open
 * WhatsApp or WeChat, or view the poster's company profile, while the poster's chat tap instead
 * lists chat users read from the local DBAdapter database.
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
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.AddCompanyProfileActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.UserModel;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so every tappable control shares one onClick, and WebInterface
 * so WebServiceController can hand the delete reply back to getResponse.
 */
public class OfferDetailFragment extends Fragment implements View.OnClickListener, WebInterface {

    LinearLayout chat_layout;
    /**
     * Read from the "isOffer" argument; on edit it selects the "updateoffer" or
     * "updaterequirement" operation sent to AddOfferFragment.
     */
    private boolean isOffer;

    /**
     * Filled only when the poster taps chat; its size alone decides between opening the chat user
     * list and showing a toast.
     */
    List<UserModel> userList = new ArrayList<>();
    private DBAdapter dbAdapter;

    /**
     * The item parcelled under "object" in the arguments; init, most click handlers and the delete
     * URL all read it, so they rely on the arguments having carried it.
     */
    private ResultItem bean;
    TextView tv_sender_name, tv_product_name, tv_specification, tv_quantity, tollbat_title, tv_destination, tv_sendmail, tv_place, tv_chat, textViewWhatsApp, textViewWechat, tvPrice, tvDeliveryTerms, txttitleDeliveryTerms, tvCurrency;
    ImageView iv_back_arrow, iv_edit, iv_delete, iv_logo_offer, iv_profile, iv_whatsApp, iv_wechat;
    private SharedPreference sharedpreference;
    /**
     * offer_req_type starts as the stored preference and is replaced by the item's own type once
     * the arguments are read; the chat handler reads the preference directly, not this field.
     */
    String str_product_name, str_specification, str_quantity, offer_req_type = "", str_unit, str_phone, str_email_id, id, user_id;

    SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        dbAdapter = new DBAdapter(getActivity());
        sharedpreference = new SharedPreference(getActivity());

        offer_req_type = sharedpreference.getPrefData("offer_req_type");
        tvDeliveryTerms = (TextView) view.findViewById(R.id.tvDeliveryTerms);
        tvCurrency = (TextView) view.findViewById(R.id.tvCurrency);

        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        txttitleDeliveryTerms = (TextView) view.findViewById(R.id.txttitleDeliveryTerms);
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        iv_logo_offer = (ImageView) view.findViewById(R.id.iv_logo_offer);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_specification = (TextView) view.findViewById(R.id.tv_specification);
        tv_quantity = (TextView) view.findViewById(R.id.tv_youtubelink);
        tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tv_sendmail = (TextView) view.findViewById(R.id.tv_sendmail);
        tv_chat = (TextView) view.findViewById(R.id.tv_chat);
        iv_whatsApp = (ImageView) view.findViewById(R.id.tv_whatsapp);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_wechat = (ImageView) view.findViewById(R.id.we_chat);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        iv_profile.setOnClickListener(this);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        textViewWechat = (TextView) view.findViewById(R.id.textViewWeChat);
        textViewWhatsApp = (TextView) view.findViewById(R.id.textViewWhatsApp);
        chat_layout = (LinearLayout) view.findViewById(R.id.chat_layout);

        // First of three passes over chat_layout visibility: user type here, then the item's user
        // status, then user type again at the end, so the later passes win.
        if (sharedpreference.getPrefData("user_type").equalsIgnoreCase("2")) {
            chat_layout.setVisibility(View.GONE);
        } else {
            chat_layout.setVisibility(View.VISIBLE);
        }


        tv_chat.setVisibility(View.VISIBLE);


        tv_sendmail.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_whatsApp.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        tv_sender_name.setOnClickListener(this);
        // Without arguments none of the item fields or texts are filled and only the visibility
        // set above applies.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("object");
            isOffer = bundle.getBoolean("isOffer");

            if (bean != null) {
                // A null status leaves the user-type choice in place; status "1" shows the chat
                // row and any other value hides it.
                if (bean.getUser_status() != null) {
                    if (bean.getUser_status().equalsIgnoreCase("1")) {
                        chat_layout.setVisibility(View.VISIBLE);
                    } else {
                        chat_layout.setVisibility(View.GONE);
                    }
                }
            }
            // Compares the logged-in user id with the item's sender id: the poster gets edit and
            // delete and loses the contact controls, everyone else gets the reverse; the search
            // view is hidden in both cases.
            if (sharedpreference.getPrefData("user_id").equalsIgnoreCase(bean.getSender_id())) {
                iv_edit.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
                iv_profile.setVisibility(View.GONE);

                iv_whatsApp.setVisibility(View.GONE);
                tv_sendmail.setVisibility(View.GONE);

                searchView.setVisibility(View.GONE);

                iv_wechat.setVisibility(View.GONE);
                textViewWhatsApp.setVisibility(View.GONE);
                textViewWechat.setVisibility(View.GONE);
            } else {
                iv_edit.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                iv_whatsApp.setVisibility(View.VISIBLE);
                tv_sendmail.setVisibility(View.VISIBLE);

                iv_wechat.setVisibility(View.VISIBLE);

                searchView.setVisibility(View.GONE);
                iv_profile.setVisibility(View.GONE);

                textViewWechat.setVisibility(View.VISIBLE);
                textViewWhatsApp.setVisibility(View.VISIBLE);
            }


            str_product_name = bean.getProductName();
            str_quantity = bean.getQuantity();
            str_specification = bean.getProductSpecification();
            str_unit = bean.getUnitName();
            str_phone = bean.getUserPhone();
            str_email_id = bean.getUserEmailId();
            offer_req_type = bean.getOfferReqType();
            id = bean.getId();
            user_id = bean.getUser_id();


            // Type "1" is labelled as an offer with an origin country; every other value,
            // including empty, is labelled as a requirement with a destination.
            if (offer_req_type.equalsIgnoreCase("1")) {
                tv_place.setText("Origin of the country");
                tollbat_title.setText("Product Offers");

            } else {
                tv_place.setText("Destination Place");
                tollbat_title.setText(bean.getProductName() + " Detail");
                tollbat_title.setText("Product Requirements");

            }
            // Picasso loads the image asynchronously and shows the placeholder drawable until the
            // load finishes.
            Picasso.with(getContext()).load(bean.getOfferReqImage()).placeholder(R.drawable.placeholder).into(iv_logo_offer);
            tv_product_name.setText("Product: " + str_product_name);
            // Quantity and unit are joined with one space, so quantity "10" and unit "Tons"
            // display as "10 Tons".
            tv_quantity.setText(str_quantity + " " + str_unit);
            tv_specification.setText(str_specification);
            tv_destination.setText(bean.getCountry_name());
            tv_sender_name.setText("Posted By: " + bean.getSender_name());

            tvDeliveryTerms.setText(bean.getDelivery_terms());
            tvPrice.setText(bean.getPrice());
            tvCurrency.setText(bean.getCurrency());
            // Empty or null delivery terms hide the terms, price and currency rows together, even
            // when a price is present.
            if (PopUtils.isValueNullOrEmpty(bean.getDelivery_terms())) {
                txttitleDeliveryTerms.setVisibility(View.GONE);
                tvDeliveryTerms.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvCurrency.setVisibility(View.GONE);
            }
        }

        // Final pass: user type "2" hides the chat row and the WeChat label whatever was chosen
        // above; otherwise a viewer who is not the poster gets the WeChat icon and label shown.
        if (sharedpreference.getPrefData("user_type").equals("2")) {
            chat_layout.setVisibility(View.GONE);
            textViewWechat.setVisibility(View.GONE);
        } else {
            if (!sharedpreference.getPrefData("user_id").equalsIgnoreCase(bean.getSender_id())) {
                iv_wechat.setVisibility(View.VISIBLE);
                textViewWechat.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any id not listed here is ignored.
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_delete:
                DeleteDialog();
                break;
            case R.id.iv_edit:
                // Both branches build the same AddOfferFragment with the item and the isOffer
                // flag; only the operation string differs.
                if (isOffer) {
                    AddOfferFragment addOfferFragment = new AddOfferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("object", bean);
                    bundle.putBoolean("isOffer", isOffer);
                    bundle.putString("operation", "updateoffer");
                    addOfferFragment.setArguments(bundle);
                    IntentAndFragmentService.replaceFragment(getActivity(), addOfferFragment,
                            "AddOfferFragment");

                } else {

                    AddOfferFragment addOfferFragment = new AddOfferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("object", bean);
                    bundle.putBoolean("isOffer", isOffer);
                    bundle.putString("operation", "updaterequirement");
                    addOfferFragment.setArguments(bundle);
                    IntentAndFragmentService.replaceFragment(getActivity(), addOfferFragment,
                            "AddOfferFragment");


                }
                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment,
                        "EditProfile");

                break;

            case R.id.tv_chat:
                // A viewer who is not the poster opens a chat about this item directly; the poster
                // instead sees the list of users who chatted about it.
                if (!sharedpreference.getPrefData("user_id").equalsIgnoreCase(bean.getSender_id())) {
                    OfferChatFragment offerChatFragment = new OfferChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("object", bean);
                    offerChatFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(getActivity(), offerChatFragment,
                            "OfferChatFragment");
                } else {

                    // The database is opened just for the query and closed right after, and the
                    // query result replaces userList.
                    dbAdapter.open();

                    // The stored preference, not the item's type, selects whether offer users or
                    // requirement users are queried for this item's offer/requirement id.
                    if (sharedpreference.getPrefData("offer_req_type").equalsIgnoreCase("1")) {
                        userList = dbAdapter.getOfferUsers(bean.getOfferRequirementId(), sharedpreference.getPrefData("user_id"));
                    } else {
                        userList = dbAdapter.getRequirementUsers(bean.getOfferRequirementId(), sharedpreference.getPrefData("user_id"));
                    }
                    dbAdapter.close();

                    // An empty list only shows a toast and leaves this screen in place.
                    if (userList.size() > 0) {
                        ChatUserListFragment chatUserListFragment = new ChatUserListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("object", bean);
                        chatUserListFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(getActivity(), chatUserListFragment,
                                "ChatUserListFragment");
                    } else {
                        Toast.makeText(getActivity(), "Sorry No chat list found..", Toast.LENGTH_LONG).show();
                    }
                }

                break;

            case R.id.tv_sender_name:
                // The profile screen gets the item's id and user_id, with "from" marking that it
                // was opened from this fragment.
                Intent i = new Intent(getActivity(), AddCompanyProfileActivity.class);
                i.putExtra("from", "offerdetailsfragment");
                i.putExtra("id", id);
                i.putExtra("user_id", user_id);
                getActivity().startActivity(i);

                break;

            case R.id.tv_sendmail:
                // ACTION_SEND with type message/rfc822 makes the chooser offer mail apps; the
                // poster's email fills the recipient array, the product name the subject, and the
                // body starts empty.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{str_email_id});
                intent.putExtra(Intent.EXTRA_SUBJECT, str_product_name);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));

                break;

            case R.id.tv_whatsapp:
                openWhatsApp(str_phone);
                break;
            case R.id.we_chat:
                // setPackage limits the plain-text share to one app package; the chooser title and
                // the shared text use the same message.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.tencent.mm");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, " Please Install WeChat App...");
                startActivity(Intent.createChooser(sharingIntent, " Please Install WeChat App..."));
                break;
        }
    }

    private void openWhatsApp(String phone) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

            String url = "http://api.whatsapp.com/send?phone=" + phone + "&text=";
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel only closes the dialog; OK starts the delete request and then closes the dialog
     * without waiting for the reply.
     */
    private void DeleteDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_custom_two_button);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        TextView info_text = (TextView) dialog.findViewById(R.id.info_text);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteWebService();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The user id goes as a request parameter while the item's offer/requirement id is appended to
     * the URL path.
     */
    private void DeleteWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.add("user_id", sharedpreference.getPrefData("user_id"));
        String url = "https://www.offers-portal.example/app/webservices/deleteOfferRequirement/" + bean.getOfferRequirementId();
        Log.d("Url", url + " User Id " + sharedpreference.getPrefData("user_id"));
        // 1 is the request method code passed to WebServiceController
        webServiceController.sendRequest(1, url, "", params, "delete");

    }

    @Override
    public void getResponse(String response, String extra) throws JSONException {
        // A reply that is not JSON or lacks a boolean "status" throws JSONException to the caller;
        // true pops back to the previous screen, while false leaves this screen open with no
        // message.
        JSONObject jsonObject = new JSONObject(response);
        Log.d("Url11", jsonObject.toString());
        if (jsonObject.getBoolean("status")) {
            getActivity().onBackPressed();
        }
    }
}
