/*
 * Shows one equipment listing, received as a parcelable argument, and offers actions that depend
 * on who is viewing it. onCreateView binds the views in init, then getArgs fills them from the
 * Eqipment. getArgs also compares the stored user id with the listing's owner id to choose between
 * edit and delete or WhatsApp and email contacts. Long specification and application texts are cut
 * to three lines ending in "View More", and a tap opens a dialog with the full text through
 * viewMoreClicked. Deleting posts a request through WebServiceController, and the reply arrives in
 * getResponse, which leaves the screen on success.
 */
package com.chat.loha.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.interfaces.ViewMoreClickListener;
import com.chat.loha.ui.models.Eqipment;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentDetailFragment extends Fragment implements View.OnClickListener, ViewMoreClickListener, WebInterface {

    ImageView iv_back_arrow, iv_Edit,iv_Delete;
   SearchView searchView;
    private TextView tvSendWhatsApp, tvSendEmail, tollbar_title, tvPostedBy, tvProductName, tv_specification, tv_application, tvYoutubeLink;
    ImageView imageViewProduct;
    SharedPreference sharedPreference;
    /**
     * Set only in getArgs. onClick reads it for every contact, edit, delete and video action, so
     * those handlers depend on the arguments having been supplied.
     */
    Eqipment eqipment;

    public EquipmentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_equipment_detail, container, false);
        // Created before init and getArgs because getArgs reads the stored user id for the owner
        // check.
        sharedPreference = new SharedPreference(getActivity());
        // init must run first because getArgs writes into the views it looks up. The truncation
        // queued inside init still sees the argument text, because it runs only after layout.
        init(view);
        getArgs();
        return view;
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
             // The key "object" is the same one the edit action in onClick uses when it hands this
             // listing to AddEquipmentFragment.
             eqipment = bundle.getParcelable("object");
            tvPostedBy.setText("Posted By : " + eqipment.getCompany_name());
            tvProductName.setText("Product Name : " + eqipment.getProduct_name());
            tv_specification.setText(eqipment.getSpecification());
            tv_application.setText(eqipment.getApplications());
            Log.d("Urrrrr",eqipment.getYoutube_link());
            // A non-empty link is shown as it is; otherwise the label reads "N/A", which the link
            // tap handler skips by checking the model's link rather than the label.
            if (!eqipment.getYoutube_link().isEmpty() && !eqipment.getYoutube_link().equalsIgnoreCase("")) {
                tvYoutubeLink.setText(eqipment.getYoutube_link());
            }else {
                tvYoutubeLink.setText("N/A");
            }
            // Picasso loads the image asynchronously and shows the placeholder drawable until it
            // arrives.
            Picasso.with(getContext())
                    .load(eqipment.getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(imageViewProduct);

            // When the logged-in user's id equals the listing's user id (ignoring case), edit and
            // delete are shown and the contact actions are hidden; every other viewer gets the
            // reverse.
            if (sharedPreference.getPrefData("user_id").equalsIgnoreCase(eqipment.getUser_id())) {
                iv_Edit.setVisibility(View.VISIBLE);
                iv_Delete.setVisibility(View.VISIBLE);
                iv_Edit.setOnClickListener(this);
                iv_Delete.setOnClickListener(this);
                tvSendWhatsApp.setVisibility(View.GONE);
                tvSendEmail.setVisibility(View.GONE);
            } else {
                iv_Edit.setVisibility(View.GONE);
                iv_Delete.setVisibility(View.GONE);
                tvSendWhatsApp.setVisibility(View.VISIBLE);
                tvSendEmail.setVisibility(View.VISIBLE);
                tvSendWhatsApp.setOnClickListener(this);
                tvSendEmail.setOnClickListener(this);
            }

        }
    }

    private void init(View view) {
        tollbar_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbar_title.setText("Equipment & Machinery");
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_Edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_Delete = (ImageView) view.findViewById(R.id.iv_delete);

        iv_back_arrow.setOnClickListener(this);
        // Delete gets its listener here for every viewer; getArgs then decides whether the image
        // is visible.
        iv_Delete.setOnClickListener(this);

        tv_specification = view.findViewById(R.id.tv_specification);
        tvPostedBy = view.findViewById(R.id.tv_sender_name);
        tvProductName = view.findViewById(R.id.tv_product_name);
        tv_application = view.findViewById(R.id.tv_destination);
        tvYoutubeLink = view.findViewById(R.id.tv_youtubelink);
        imageViewProduct = view.findViewById(R.id.iv_logo_offer);
        tvSendEmail = view.findViewById(R.id.tv_sendmail);
        tvSendWhatsApp = view.findViewById(R.id.tv_whatsapp1);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);

        tvYoutubeLink.setOnClickListener(this);
        searchView.setVisibility(View.GONE);

        // Both calls pass this fragment as the listener, so a tap on either truncated text ends in
        // viewMoreClicked with that view's full text.
        addViewMoreToTextView(0, tv_specification, tv_specification.getText().toString(), "View More", 3, EquipmentDetailFragment.this);
        addViewMoreToTextView(0, tv_application, tv_application.getText().toString(), "View More", 3, EquipmentDetailFragment.this);



    }
    /**
     * Cuts a TextView to maxLine lines, appends moreText, and makes a tap on the whole view call
     * listener.viewMoreClicked with the uncut text. The work is posted to the view's queue so it
     * runs after layout, when getLineCount and getLayout have values. Text of maxLine lines or
     * fewer is left untouched and gets no listener.
     */
    public void addViewMoreToTextView(final int position, final TextView textView, final String originalText, final String moreText, final int maxLine, final ViewMoreClickListener listener) {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // Read the text at layout time, after the arguments have been applied
                    final String text = textView.getText().toString();
                    if (textView.getLineCount() > maxLine) {
                        String modifiedText = null;
                        // Character offset just past the last visible character of the last
                        // allowed line, which is line index maxLine - 1.
                        int lineEndIndex = textView.getLayout().getLineVisibleEnd((maxLine - 1));
                        try {
                            // The marker's length is taken off the cut point. With "View More" (9
                            // chars) and lineEndIndex 120, the result is text.substring(0, 112)
                            // plus " View More". When the line end is 10 or less, the prefix is
                            // kept whole and the marker is appended after it.
                            if (lineEndIndex > moreText.length() + 1) {
                                modifiedText = text.substring(0, (lineEndIndex - moreText.length()) + 1) + " " + moreText;
                            } else {
                                modifiedText = text.substring(0, lineEndIndex) + " " + moreText;
                            }
                            final int diff;
                            // First occurrence of the marker; the span covers diff to diff +
                            // moreText.length().
                            diff = modifiedText.indexOf(moreText);
                            final SpannableStringBuilder ssb = new SpannableStringBuilder(modifiedText);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                }
                            };
                            textView.setText(ssb);
                            ssb.setSpan(clickableSpan, diff, moreText.length() + diff, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(ssb);
                            // The whole TextView takes the tap, not the span, and passes the text
                            // captured before truncation, so the dialog shows the full content.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null)
                                        listener.viewMoreClicked(position, text);
                                }
                            });
                        } catch (Exception e) {
                            // A substring offset outside the text ends up here, before any
                            // setText, so the view keeps its uncut text.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Toggles a TextView between a shortened form ending in expandText and its full text. The
     * first call stores the original text in the view's tag, and each later toggle restores from
     * that tag. The cut happens in a one-shot global layout listener that removes itself on its
     * first call, so the setText inside it does not trigger another pass.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // There are three cut modes. maxLine 0 keeps the first line, a positive maxLine
                // with at least that many lines keeps maxLine lines, and any other value (such as
                // -1 from the expand path) keeps the whole text. In the first two, the marker's
                // length comes off the cut: with a line end of 60 and "View More", the first 52
                // characters plus " View More" remain.
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is parsed through Html.fromHtml and set as spannable; the
                // LinkMovementMethod set just before is what lets the ClickableSpan receive taps.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Attaches a ClickableSpan over the first occurrence of spanableText in the parsed text; if
     * the text does not contain it, the builder is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // After the full text is restored from the tag, a "View More" tap re-runs with
                    // -1 to append "View Less", and a "View Less" tap re-runs with three lines and
                    // "View More", so each tap flips the state.
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Returns true when the string parses as a URL and also converts to a URI; any exception from
     * either step yields false.
     */
    public static boolean isValid(String url)
    {
        /* Try creating a valid URL */
        try {
            new URL(url).toURI();
            return true;
        }

        // If there was an Exception
        // while creating URL object
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendmail:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                // EXTRA_EMAIL takes an array of addresses; here it holds only the listing owner's
                // address, with the product name as subject and an empty body.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{eqipment.getLo_user_email_id()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, eqipment.getProduct_name());
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");

                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                break;
            case R.id.tv_whatsapp1:
                openWhatsApp(eqipment.getLo_user_phone());
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_edit:
                Bundle bundle = new Bundle();
                AddEquipmentFragment addEquipmentFragment = new AddEquipmentFragment();
                bundle.putParcelable("object",eqipment);
                bundle.putString("request","update");
                addEquipmentFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), addEquipmentFragment, "EditEqipmentFragment");
                break;
            case R.id.iv_delete:

                // Sends user id, user type and equipment id. The reply arrives asynchronously in
                // getResponse, which is where the screen closes.
                WebServiceController webServiceController = new WebServiceController(getActivity(),this);
                RequestParams params = new RequestParams();
                params.put("user_id",sharedPreference.getPrefData("user_id"));
                params.put("user_type",sharedPreference.getPrefData("user_type"));
                params.put("equipment_id",eqipment.getId());


                webServiceController.sendRequest(1, "https://www.marketplace.example/app/webservices/delete_equipment", "", params, "deleteequipment");
                break;
            case R.id.tv_youtubelink:

                String strURL = tvYoutubeLink.getText().toString();
                // Checks the model's link rather than the label, because the label holds "N/A"
                // when there is no link.
                if (eqipment.getYoutube_link().isEmpty()) break; // no link: the view only shows the N/A placeholder


                    // A failure to start the viewer, such as no app able to open the URI, is
                    // caught and only logged.
                    try {
                        // if the link has no scheme, assume http
                        if(!strURL.startsWith("http://") && !strURL.startsWith("https://"))
                            strURL = "http://" + strURL;
                        // now start the activity with the VIEW action and the new URL
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Opens WhatsApp's public click-to-chat address with the given number and an empty prefilled
     * message. The system picks the handler for the http URL, and a failure to start it is only
     * logged.
     */
    private void openWhatsApp(String phone) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text="));
                startActivity(sendIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the full text in a dialog with no title and a transparent window background; the close
     * image dismisses it.
     */
    @Override
    public void viewMoreClicked(int position, String text) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogText = dialog.findViewById(R.id.txtDialog);
        ImageView buttonOK = dialog.findViewById(R.id.btnCancel);

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogText.setText(text);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Each size is divided by 100 with integer division before multiplying. On a
        // 1080-pixel-wide screen, 1080 / 100 is 10, and 10 × 90 gives 900 pixels rather than 972.
        // The height is worked out the same way at half the screen.
        lp.width = (getWidth(getActivity()) / 100) * 90;
        lp.height = (getHeight(getActivity()) / 100) * 50;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);


        dialog.show();
    }

    /**
     * Returns the full display height in pixels, read from the default display's metrics through
     * the window service.
     */
    public static int getHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Width counterpart of getHeight, read the same way.
     */
    public static int getWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * The delete request is this fragment's only web call, and requestTag is not checked. A true
     * "status" (a missing key counts as false) shows a toast and leaves the screen; any other
     * reply does nothing.
     */
    @Override
    public void getResponse(String response, String requestTag) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        boolean status = jsonObject.optBoolean("status");

        if (status) {
                Toast.makeText(getActivity(), "Equipment Deleted Successfully", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
        }
    }
}
