/*
 * Shows a company profile form, fills it either from Intent extras or from a web service reply,
 * and passes the entered values on to the categories screen. onCreate runs init to bind views and
 * listeners, then getIntentData, which reads the "from" extra to choose the data source and
 * whether the fields can be edited. When "from" is offerdetailsfragment, getCompanyDetailsWS posts
 * the ids, and getResponse later fills the same fields and replaces the five category JSON strings
 * held in fields. Both fill paths show GST and import-licence values as asterisks unless the
 * stored user_id matches the profile's user id. onClick either opens a pick list for country or
 * group, or bundles every field with the ids and category strings into an Intent for
 * AddCompanyProfileCategoriesActivity.
 */
package com.chat.loha.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.interfaces.DialogListInterface;
import com.chat.loha.ui.models.CompanyEmployees;
import com.chat.loha.ui.models.DialogList;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view through View.OnClickListener, and WebInterface supplies
 * getResponse, where the profile reply requested by getCompanyDetailsWS is parsed.
 */
public class AddCompanyProfileActivity extends AppCompatActivity implements View.OnClickListener, WebInterface {

    /**
     * Form inputs bound in init. et_country and et_group open pick lists through onClick, and the
     * rest are typed into directly unless view mode turns their focus off in getIntentData.
     */
    private EditText et_monogram, et_country, et_group, et_company_name, et_promoter1, et_promoter2, et_address_line1,
            et_address_line2, et_address_line3, et_village, et_district, et_state, et_zip_code, et_email_id, et_mobile_number,
            et_phone, et_website, et_membership, et_year_of_establishment, et_gst_number, et_import_licence, et_currency, et_currency_type;

    private RelativeLayout rl_header;
    /**
     * mImgMonogram shows the company logo loaded with Glide. iv_profile is hidden in init.
     */
    private ImageView iv_back_arrow, iv_profile, mImgMonogram;
    /**
     * tv_next is the Next button that hands the form values to the categories screen.
     */
    private TextView tollbat_title, tv_title, tv_next;
    private boolean isUserCompany = false;

    /**
     * One backing list is shared by both pickers. Each picker clears it before adding its own
     * entries, so country and group entries never mix and repeated clicks never pile up
     * duplicates.
     */
    private ArrayList<DialogList> mDialogList = new ArrayList<>();
    private SharedPreference sharedpreference;
    private ArrayList<CompanyEmployees> mCompanyEmployeesList = new ArrayList<>();
    /**
     * Identity and mode values come from the Intent. The "" defaults are replaced by
     * getStringExtra results, so id, userId and image can become null when an extra is absent.
     * from is forced to a non-null value so later equalsIgnoreCase calls on it cannot throw.
     */
    private String id = "", userId = "", from = "", image = "";

    private ScrollView mScrollView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SearchView mSearchView;
    /**
     * JSON array texts for five category groups, read from Intent extras or set from getResponse.
     * onClick forwards them to the next screen without parsing them.
     */
    private String ferrousScrapArray, nonFerrousScrapArray, ferroAlloysArray, coalCokeArray, nonMetalicArray;

    /**
     * Order matters here: init must bind every view before getIntentData writes text and listeners
     * into them, or those calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_company_profile);
        // The preference store has to exist before getIntentData runs, because its owner check
        // reads the saved user_id.
        sharedpreference = new SharedPreference(this);
        init();
        getIntentData();
    }

    /**
     * Picks the data source and the edit mode from the launching Intent. For
     * "offerdetailsfragment" the form is left empty and a web request is sent; for any other value
     * the fields are copied straight from extras. After either branch the category strings are
     * read, and "view" makes the form read-only while any other value keeps it editable.
     */
    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            id = i.getStringExtra("id");
            userId = i.getStringExtra("user_id");
            image = i.getStringExtra("monogram");
            // getStringExtra is called twice, once for the null test and once for the value. A
            // missing extra becomes "", so from never holds null after this line.
            from = i.getStringExtra("from") != null ? i.getStringExtra("from") : "";

            // Fetch branch: the fields stay empty until getResponse fills them asynchronously, so
            // a Next tap before the reply arrives forwards empty strings.
            if (from != null && from.equalsIgnoreCase("offerdetailsfragment")) {
                getCompanyDetailsWS();
            } else {

                // The logo is loaded only for a non-null, non-empty image value. Glide shows the
                // placeholder drawable both while loading and when the load fails.
                if (image != null && !image.equalsIgnoreCase("")) {
                    mImgMonogram.setVisibility(View.VISIBLE);
                    Glide.with(this).load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mImgMonogram);
                }
                // A missing extra passes null to setText, which leaves the field blank instead of
                // throwing.
                et_country.setText(i.getStringExtra("country"));
                et_group.setText(i.getStringExtra("group"));

                et_company_name.setText(i.getStringExtra("company_name"));
                et_promoter1.setText(i.getStringExtra("promoter1"));
                et_promoter2.setText(i.getStringExtra("promoter2"));
                et_address_line1.setText(i.getStringExtra("address1"));
                et_address_line2.setText(i.getStringExtra("address2"));
                et_address_line3.setText(i.getStringExtra("address3"));
                et_village.setText(i.getStringExtra("village"));
                et_district.setText(i.getStringExtra("district"));
                et_state.setText(i.getStringExtra("state"));
                et_zip_code.setText(i.getStringExtra("zip_code"));
                et_email_id.setText(i.getStringExtra("email_id"));
                et_mobile_number.setText(i.getStringExtra("mobile_number"));
                et_phone.setText(i.getStringExtra("phone"));
                et_website.setText(i.getStringExtra("website"));

                // LinkMovementMethod makes spans in the field react to taps. Linkify then wraps
                // any web URL found in the current text in a clickable span.
                et_website.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString = new SpannableString(et_website.getText());
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                // A zero-width space is appended after the linked text, so the field ends with a
                // character outside the link. onClick removes it again before forwarding the
                // website, so it never reaches the next screen.
                CharSequence finalText = TextUtils.concat(spannableString, "\u200B");
                et_website.setText(finalText);

                et_membership.setText(i.getStringExtra("membership"));
                et_year_of_establishment.setText(i.getStringExtra("year_establishment"));

                // GST and import licence are shown in full only to the profile owner; everyone
                // else sees a mask of the same length.
                String gst, importLicence;
                gst = i.getStringExtra("gst_number");
                importLicence = i.getStringExtra("import_licence");
                // The owner check compares the saved user_id with the user_id extra, ignoring
                // case. For example, saved "42" and extra "42" show the real values, while extra
                // "57" shows the masks.
                if (sharedpreference.getPrefData("user_id").equalsIgnoreCase(userId)) {
                    et_gst_number.setText(gst);
                    et_import_licence.setText(importLicence);
                } else {
                    // A null extra skips masking, so the field keeps whatever text it already had.
                    if (gst != null) {
                        // The mask keeps the length and hides every character. A GST value
                        // "27ABCDE1234F1Z5" of 15 characters becomes fifteen asterisks.
                        char[] chars = new char[gst.length()];
                        Arrays.fill(chars, '*');
                        String maskedWord = new String(chars);
                        et_gst_number.setText(maskedWord);
                    }
                    // Same masking as GST: one asterisk per character, and nothing is written when
                    // the extra is absent.
                    if (importLicence != null) {
                        char[] chars = new char[importLicence.length()];
                        Arrays.fill(chars, '*');
                        String maskedWord = new String(chars);
                        et_import_licence.setText(maskedWord);
                    }
                }
                et_currency_type.setText(i.getStringExtra("currency_type"));
                et_currency.setText(i.getStringExtra("currency"));
            }

            // These are read in both branches. In the fetch branch getResponse later overwrites
            // them with the arrays from the reply, if one arrives. The extra names here differ
            // from the names onClick uses when it forwards them.
            ferrousScrapArray = i.getStringExtra("ferrouscrapArray");
            nonFerrousScrapArray = i.getStringExtra("nonFerrousScrapArray");
            ferroAlloysArray = i.getStringExtra("ferroAlloysArray");
            coalCokeArray = i.getStringExtra("coalAndCokeArray");
            nonMetalicArray = i.getStringExtra("nonMetalicArray");
            // View mode undoes what init set up: the picker listeners are removed, so tapping
            // country or group no longer opens a list.
            if (from.equalsIgnoreCase("view")) {
                et_monogram.setOnClickListener(null);
                et_country.setOnClickListener(null);
                et_group.setOnClickListener(null);
                // setFocusable(false) keeps the text visible but stops the field from taking
                // focus, so the keyboard cannot open and the text cannot be changed.
                et_company_name.setFocusable(false);
                et_promoter1.setFocusable(false);
                et_promoter2.setFocusable(false);
                et_address_line1.setFocusable(false);
                et_address_line2.setFocusable(false);
                et_address_line3.setFocusable(false);
                et_village.setFocusable(false);
                et_district.setFocusable(false);
                et_state.setFocusable(false);
                et_zip_code.setFocusable(false);
                et_email_id.setFocusable(false);
                et_mobile_number.setFocusable(false);
                et_phone.setFocusable(false);
                et_website.setFocusable(false);
                et_membership.setFocusable(false);
                et_year_of_establishment.setFocusable(false);
                et_gst_number.setFocusable(false);
                et_import_licence.setFocusable(false);
                et_currency.setFocusable(false);
                et_currency_type.setFocusable(false);


            } else {
                // Editable mode reattaches the same listeners init already set. Setting a listener
                // again only replaces it, so a tap still triggers onClick exactly once.
                et_monogram.setOnClickListener(this);
                et_country.setOnClickListener(this);
                et_group.setOnClickListener(this);

                // Focus is turned back on for the typed fields. et_currency_type is not included
                // in this list.
                et_company_name.setFocusable(true);
                et_promoter1.setFocusable(true);
                et_promoter2.setFocusable(true);
                et_address_line1.setFocusable(true);
                et_address_line2.setFocusable(true);
                et_address_line3.setFocusable(true);
                et_village.setFocusable(true);
                et_district.setFocusable(true);
                et_state.setFocusable(true);
                et_zip_code.setFocusable(true);
                et_email_id.setFocusable(true);
                et_mobile_number.setFocusable(true);
                et_phone.setFocusable(true);
                et_website.setFocusable(true);
                et_membership.setFocusable(true);
                et_year_of_establishment.setFocusable(true);
                et_gst_number.setFocusable(true);
                et_import_licence.setFocusable(true);
                et_currency.setFocusable(true);
            }

        }

    }

    /**
     * Requests the full profile for the current id and userId. The reply comes back through
     * getResponse, which parses the fields and categories.
     */
    private void getCompanyDetailsWS() {
        WebServiceController mWebServiceController = new WebServiceController(this, this);
        RequestParams entity = new RequestParams();
        // Both values come from getIntentData and may be null if the matching extras were absent.
        entity.put("user_id", userId);
        entity.put("id", id);
        // The last argument is a tag for the request. getResponse never inspects apiType, so any
        // reply it receives is parsed as this profile.
        mWebServiceController.sendRequest(1, "https://www.company-portal.example/webservices/edit_company_profile", "", entity, "viewcompanyprofile");
    }

    /**
     * Binds every view and attaches the default click listeners. It has to run before
     * getIntentData, which either removes or keeps these listeners depending on the mode.
     */
    private void init() {
        // The layout also holds a list and a search view. Only the scrollable form is shown here,
        // and the other two stay hidden.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setVisibility(View.GONE);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mScrollView.setVisibility(View.VISIBLE);

        mSearchView = (SearchView) findViewById(R.id.toolbar_searchview);
        mSearchView.setVisibility(View.GONE);

        // The monogram, country and group fields get click listeners in every mode here. View mode
        // removes them afterwards in getIntentData.
        et_monogram = (EditText) findViewById(R.id.et_monogram);
        et_monogram.setOnClickListener(this);
        et_country = (EditText) findViewById(R.id.et_country);
        et_country.setOnClickListener(this);
        et_group = (EditText) findViewById(R.id.et_group);
        et_group.setOnClickListener(this);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_promoter1 = (EditText) findViewById(R.id.et_promoter1);
        et_promoter2 = (EditText) findViewById(R.id.et_promoter2);
        et_address_line1 = (EditText) findViewById(R.id.et_address_line1);
        et_address_line2 = (EditText) findViewById(R.id.et_address_line2);
        et_address_line3 = (EditText) findViewById(R.id.et_address_line3);
        et_village = (EditText) findViewById(R.id.et_village);
        et_district = (EditText) findViewById(R.id.et_district);
        et_state = (EditText) findViewById(R.id.et_state);
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);
        et_email_id = (EditText) findViewById(R.id.et_email_id);
        et_mobile_number = (EditText) findViewById(R.id.et_mobile_number);
        et_phone = (EditText) findViewById(R.id.et_phone);

        et_website = (EditText) findViewById(R.id.et_website);
        et_membership = (EditText) findViewById(R.id.et_membership);
        et_year_of_establishment = (EditText) findViewById(R.id.et_year_of_establishment);
        et_gst_number = (EditText) findViewById(R.id.et_gst_number);
        et_import_licence = (EditText) findViewById(R.id.et_import_licence);
        et_currency = (EditText) findViewById(R.id.et_currency);
        et_currency_type = (EditText) findViewById(R.id.et_currency_type);

        // The Next button leads to the categories screen. Calling setOnClickListener twice just
        // keeps the last listener, which is the same one.
        tv_next = (TextView) findViewById(R.id.next_button);
        tv_next.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        // The profile image view is hidden on this screen, while the toolbar title is set to a
        // fixed caption.
        iv_profile.setVisibility(View.GONE);
        tollbat_title = (TextView) findViewById(R.id.tollbat_title);
        tollbat_title.setText("Company Profile");

        mImgMonogram = (ImageView) findViewById(R.id.imgMonogram);
        // The logo view is made visible before any image is known, so it shows whatever the layout
        // gives it until Glide loads a logo.
        mImgMonogram.setVisibility(View.VISIBLE);
        // Tapping the search view's icon hides the toolbar title. Nothing in this class makes the
        // search view visible again after init hides it.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tollbat_title.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The back arrow, Next, country and group have cases, and
     * other ids fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                onBackPressed();
                break;
            // Builds the hand-off Intent from the current field contents, so any edits made on
            // this screen are what the next screen receives.
            case R.id.next_button:
                // calling add categories
                Intent mIntent = new Intent(this, AddCompanyProfileCategoriesActivity.class);
                // Ids, mode and logo URL pass through as received, including nulls, so the next
                // screen sees the same mode as this one.
                mIntent.putExtra("id", id);
                mIntent.putExtra("user_id", userId);
                mIntent.putExtra("from", from);
                mIntent.putExtra("monogram", image);
                // Every value is trimmed, so leading and trailing spaces typed by the user are
                // dropped.
                mIntent.putExtra("country", et_country.getText().toString().trim());
                mIntent.putExtra("group", et_group.getText().toString().trim());
                mIntent.putExtra("company_name", et_company_name.getText().toString().trim());
                mIntent.putExtra("promoter1", et_promoter1.getText().toString().trim());
                mIntent.putExtra("promoter2", et_promoter2.getText().toString().trim());
                mIntent.putExtra("address1", et_address_line1.getText().toString().trim());
                mIntent.putExtra("address2", et_address_line2.getText().toString().trim());
                mIntent.putExtra("address3", et_address_line3.getText().toString().trim());
                mIntent.putExtra("village", et_village.getText().toString().trim());
                mIntent.putExtra("district", et_district.getText().toString().trim());
                mIntent.putExtra("state", et_state.getText().toString().trim());
                mIntent.putExtra("zip_code", et_zip_code.getText().toString().trim());
                mIntent.putExtra("email_id", et_email_id.getText().toString().trim());
                mIntent.putExtra("mobile_number", et_mobile_number.getText().toString().trim());
                mIntent.putExtra("phone", et_phone.getText().toString().trim());
                // The zero-width space added after linkifying is removed before trimming, so the
                // forwarded website is the plain text the user sees.
                mIntent.putExtra("website", et_website.getText().toString().replace("\u200B", "").trim());
                mIntent.putExtra("membership", et_membership.getText().toString().trim());
                mIntent.putExtra("year_establishment", et_year_of_establishment.getText().toString().trim());
                // The field's current text is what gets sent, so for a non-owner this is the
                // asterisk string on screen, not the original number.
                mIntent.putExtra("gst_number", et_gst_number.getText().toString().trim());
                mIntent.putExtra("import_licence", et_import_licence.getText().toString().trim());
                mIntent.putExtra("currency_type", et_currency_type.getText().toString().trim());
                mIntent.putExtra("currency", et_currency.getText().toString().trim());
                // The category strings are forwarded only in view, offerdetailsfragment and edit
                // modes. In any other mode these extras are absent on the next screen.
                if (from.equalsIgnoreCase("view") || from.equalsIgnoreCase("offerdetailsfragment") || from.equalsIgnoreCase("edit")) {
                    mIntent.putExtra("ferrousScrapArray", ferrousScrapArray);
                    mIntent.putExtra("nonFerrousScrapArray", nonFerrousScrapArray);
                    mIntent.putExtra("ferroAlloysArray", ferroAlloysArray);
                    mIntent.putExtra("coalCokeArray", coalCokeArray);
                    mIntent.putExtra("nonMetalicArray", nonMetalicArray);
                }

                startActivity(mIntent);
                break;
            // The country list is rebuilt on every tap. mDialogList is cleared first so earlier
            // picker entries do not remain.
            case R.id.et_country:
                mDialogList.clear();
                // Each entry pairs a numeric string with a country name. The selection callback
                // uses only the name, so repeated numbers across entries do not affect which
                // country gets chosen.
                mDialogList.add(new DialogList("93", "Afghanistan"));
                mDialogList.add(new DialogList("355", "Albania"));
                mDialogList.add(new DialogList("213", "Algeria"));
                mDialogList.add(new DialogList("376", "Andorra"));
                mDialogList.add(new DialogList("244", "Angola"));
                mDialogList.add(new DialogList("672", "Antarctica"));
                mDialogList.add(new DialogList("54", "Argentina"));
                mDialogList.add(new DialogList("374", "Armenia"));
                mDialogList.add(new DialogList("297", "Aruba"));
                mDialogList.add(new DialogList("61", "Australia"));
                mDialogList.add(new DialogList("43", "Austria"));
                mDialogList.add(new DialogList("994", "Azerbaijan"));
                mDialogList.add(new DialogList("973", "Bahrain"));
                mDialogList.add(new DialogList("880", "Bangladesh"));
                mDialogList.add(new DialogList("375", "Belarus"));
                mDialogList.add(new DialogList("32", "Belgium"));
                mDialogList.add(new DialogList("501", "Belize"));
                mDialogList.add(new DialogList("229", "Benin"));
                mDialogList.add(new DialogList("975", "Bhutan"));
                mDialogList.add(new DialogList("591", "Bolivia, Plurinational State Of"));
                mDialogList.add(new DialogList("387", "Bosnia And Herzegovina"));
                mDialogList.add(new DialogList("267", "Botswana"));
                mDialogList.add(new DialogList("55", "Brazil"));
                mDialogList.add(new DialogList("673", "Brunei Darussalam"));
                mDialogList.add(new DialogList("359", "Bulgaria"));
                mDialogList.add(new DialogList("226", "Burkina Faso"));
                mDialogList.add(new DialogList("95", "Myanmar"));
                mDialogList.add(new DialogList("257", "Burundi"));
                mDialogList.add(new DialogList("855", "Cambodia"));
                mDialogList.add(new DialogList("237", "Cameroon"));
                mDialogList.add(new DialogList("1", "Canada"));
                mDialogList.add(new DialogList("238", "Cape Verde"));
                mDialogList.add(new DialogList("236", "Central African Republic"));
                mDialogList.add(new DialogList("235", "Chad"));
                mDialogList.add(new DialogList("56", "Chile"));
                mDialogList.add(new DialogList("86", "China"));
                mDialogList.add(new DialogList("61", "Christmas Island"));
                mDialogList.add(new DialogList("61", "Cocos (keeling) Islands"));
                mDialogList.add(new DialogList("57", "Colombia"));
                mDialogList.add(new DialogList("269", "Comoros"));
                mDialogList.add(new DialogList("242", "Congo"));
                mDialogList.add(new DialogList("243", "Congo, The Democratic Republic Of The"));
                mDialogList.add(new DialogList("682", "Cook Islands"));
                mDialogList.add(new DialogList("506", "Costa Rica"));
                mDialogList.add(new DialogList("385", "Croatia"));
                mDialogList.add(new DialogList("53", "Cuba"));
                mDialogList.add(new DialogList("357", "Cyprus"));
                mDialogList.add(new DialogList("420", "Czech Republic"));
                mDialogList.add(new DialogList("45", "Denmark"));
                mDialogList.add(new DialogList("253", "Djibouti"));
                mDialogList.add(new DialogList("670", "Timor-leste"));
                mDialogList.add(new DialogList("593", "Ecuador"));
                mDialogList.add(new DialogList("20", "Egypt"));
                mDialogList.add(new DialogList("503", "El Salvador"));
                mDialogList.add(new DialogList("240", "Equatorial Guinea"));
                mDialogList.add(new DialogList("291", "Eritrea"));
                mDialogList.add(new DialogList("372", "Estonia"));
                mDialogList.add(new DialogList("251", "Ethiopia"));
                mDialogList.add(new DialogList("500", "Falkland Islands (malvinas)"));
                mDialogList.add(new DialogList("298", "Faroe Islands"));
                mDialogList.add(new DialogList("679", "Fiji"));
                mDialogList.add(new DialogList("358", "Finland"));
                mDialogList.add(new DialogList("33", "France"));
                mDialogList.add(new DialogList("689", "French Polynesia"));
                mDialogList.add(new DialogList("241", "Gabon"));
                mDialogList.add(new DialogList("220", "Gambia"));
                mDialogList.add(new DialogList("995", "Georgia"));
                mDialogList.add(new DialogList("49", "Germany"));
                mDialogList.add(new DialogList("233", "Ghana"));
                mDialogList.add(new DialogList("350", "Gibraltar"));
                mDialogList.add(new DialogList("30", "Greece"));
                mDialogList.add(new DialogList("299", "Greenland"));
                mDialogList.add(new DialogList("502", "Guatemala"));
                mDialogList.add(new DialogList("224", "Guinea"));
                mDialogList.add(new DialogList("245", "Guinea-bissau"));
                mDialogList.add(new DialogList("592", "Guyana"));
                mDialogList.add(new DialogList("509", "Haiti"));
                mDialogList.add(new DialogList("504", "Honduras"));
                mDialogList.add(new DialogList("852", "Hong Kong"));
                mDialogList.add(new DialogList("36", "Hungary"));
                mDialogList.add(new DialogList("91", "India"));
                mDialogList.add(new DialogList("62", "Indonesia"));
                mDialogList.add(new DialogList("98", "Iran, Islamic Republic Of"));
                mDialogList.add(new DialogList("964", "Iraq"));
                mDialogList.add(new DialogList("353", "Ireland"));
                mDialogList.add(new DialogList("44", "Isle Of Man"));
                mDialogList.add(new DialogList("972", "Israel"));
                mDialogList.add(new DialogList("39", "Italy"));
                mDialogList.add(new DialogList("225", "C\u00f4te D'ivoire"));
                mDialogList.add(new DialogList("81", "Japan"));
                mDialogList.add(new DialogList("962", "Jordan"));
                mDialogList.add(new DialogList("7", "Kazakhstan"));
                mDialogList.add(new DialogList("254", "Kenya"));
                mDialogList.add(new DialogList("686", "Kiribati"));
                mDialogList.add(new DialogList("965", "Kuwait"));
                mDialogList.add(new DialogList("996", "Kyrgyzstan"));
                mDialogList.add(new DialogList("856", "Lao People's Democratic Republic"));
                mDialogList.add(new DialogList("371", "Latvia"));
                mDialogList.add(new DialogList("961", "Lebanon"));
                mDialogList.add(new DialogList("266", "Lesotho"));
                mDialogList.add(new DialogList("231", "Liberia"));
                mDialogList.add(new DialogList("218", "Libya"));
                mDialogList.add(new DialogList("423", "Liechtenstein"));
                mDialogList.add(new DialogList("370", "Lithuania"));
                mDialogList.add(new DialogList("352", "Luxembourg"));
                mDialogList.add(new DialogList("853", "Macao"));
                mDialogList.add(new DialogList("389", "Macedonia, The Former Yugoslav Republic Of"));
                mDialogList.add(new DialogList("261", "Madagascar"));
                mDialogList.add(new DialogList("265", "Malawi"));
                mDialogList.add(new DialogList("60", "Malaysia"));
                mDialogList.add(new DialogList("960", "Maldives"));
                mDialogList.add(new DialogList("223", "Mali"));
                mDialogList.add(new DialogList("356", "Malta"));
                mDialogList.add(new DialogList("692", "Marshall Islands"));
                mDialogList.add(new DialogList("222", "Mauritania"));
                mDialogList.add(new DialogList("230", "Mauritius"));
                mDialogList.add(new DialogList("262", "Mayotte"));
                mDialogList.add(new DialogList("52", "Mexico"));
                mDialogList.add(new DialogList("691", "Micronesia, Federated States Of"));
                mDialogList.add(new DialogList("373", "Moldova, Republic Of"));
                mDialogList.add(new DialogList("377", "Monaco"));
                mDialogList.add(new DialogList("976", "Mongolia"));
                mDialogList.add(new DialogList("382", "Montenegro"));
                mDialogList.add(new DialogList("212", "Morocco"));
                mDialogList.add(new DialogList("258", "Mozambique"));
                mDialogList.add(new DialogList("264", "Namibia"));
                mDialogList.add(new DialogList("674", "Nauru"));
                mDialogList.add(new DialogList("977", "Nepal"));
                mDialogList.add(new DialogList("31", "Netherlands"));
                mDialogList.add(new DialogList("687", "New Caledonia"));
                mDialogList.add(new DialogList("64", "New Zealand"));
                mDialogList.add(new DialogList("505", "Nicaragua"));
                mDialogList.add(new DialogList("227", "Niger"));
                mDialogList.add(new DialogList("234", "Nigeria"));
                mDialogList.add(new DialogList("683", "Niue"));
                mDialogList.add(new DialogList("850", "North Korea"));
                mDialogList.add(new DialogList("47", "Norway"));
                mDialogList.add(new DialogList("968", "Oman"));
                mDialogList.add(new DialogList("92", "Pakistan"));
                mDialogList.add(new DialogList("680", "Palau"));
                mDialogList.add(new DialogList("507", "Panama"));
                mDialogList.add(new DialogList("675", "Papua New Guinea"));
                mDialogList.add(new DialogList("595", "Paraguay"));
                mDialogList.add(new DialogList("51", "Peru"));
                mDialogList.add(new DialogList("63", "Philippines"));
                mDialogList.add(new DialogList("870", "Pitcairn"));
                mDialogList.add(new DialogList("48", "Poland"));
                mDialogList.add(new DialogList("351", "Portugal"));
                mDialogList.add(new DialogList("1", "Puerto Rico"));
                mDialogList.add(new DialogList("974", "Qatar"));
                mDialogList.add(new DialogList("40", "Romania"));
                mDialogList.add(new DialogList("7", "Russian Federation"));
                mDialogList.add(new DialogList("250", "Rwanda"));
                mDialogList.add(new DialogList("590", "Saint Barth\u00e9lemy"));
                mDialogList.add(new DialogList("685", "Samoa"));
                mDialogList.add(new DialogList("378", "San Marino"));
                mDialogList.add(new DialogList("239", "Sao Tome And Principe"));
                mDialogList.add(new DialogList("966", "Saudi Arabia"));
                mDialogList.add(new DialogList("221", "Senegal"));
                mDialogList.add(new DialogList("381", "Serbia"));
                mDialogList.add(new DialogList("248", "Seychelles"));
                mDialogList.add(new DialogList("232", "Sierra Leone"));
                mDialogList.add(new DialogList("65", "Singapore"));
                mDialogList.add(new DialogList("421", "Slovakia"));
                mDialogList.add(new DialogList("386", "Slovenia"));
                mDialogList.add(new DialogList("677", "Solomon Islands"));
                mDialogList.add(new DialogList("252", "Somalia"));
                mDialogList.add(new DialogList("27", "South Africa"));
                mDialogList.add(new DialogList("82", "South Korea"));
                mDialogList.add(new DialogList("34", "Spain"));
                mDialogList.add(new DialogList("94", "Sri Lanka"));
                mDialogList.add(new DialogList("290", "Saint Helena, Ascension And Tristan Da Cunha"));
                mDialogList.add(new DialogList("508", "Saint Pierre And Miquelon"));
                mDialogList.add(new DialogList("249", "Sudan"));
                mDialogList.add(new DialogList("597", "Suriname"));
                mDialogList.add(new DialogList("268", "Swaziland"));
                mDialogList.add(new DialogList("46", "Sweden"));
                mDialogList.add(new DialogList("41", "Switzerland"));
                mDialogList.add(new DialogList("963", "Syrian Arab Republic"));
                mDialogList.add(new DialogList("886", "Taiwan, Province Of China"));
                mDialogList.add(new DialogList("992", "Tajikistan"));
                mDialogList.add(new DialogList("255", "Tanzania, United Republic Of"));
                mDialogList.add(new DialogList("66", "Thailand"));
                mDialogList.add(new DialogList("228", "Togo"));
                mDialogList.add(new DialogList("690", "Tokelau"));
                mDialogList.add(new DialogList("676", "Tonga"));
                mDialogList.add(new DialogList("216", "Tunisia"));
                mDialogList.add(new DialogList("90", "Turkey"));
                mDialogList.add(new DialogList("993", "Turkmenistan"));
                mDialogList.add(new DialogList("688", "Tuvalu"));
                mDialogList.add(new DialogList("971", "United Arab Emirates"));
                mDialogList.add(new DialogList("256", "Uganda"));
                mDialogList.add(new DialogList("44", "United Kingdom"));
                mDialogList.add(new DialogList("380", "Ukraine"));
                mDialogList.add(new DialogList("598", "Uruguay"));
                mDialogList.add(new DialogList("1", "United States"));
                mDialogList.add(new DialogList("998", "Uzbekistan"));
                mDialogList.add(new DialogList("678", "Vanuatu"));
                mDialogList.add(new DialogList("39", "Holy See (vatican City State)"));
                mDialogList.add(new DialogList("58", "Venezuela, Bolivarian Republic Of"));
                mDialogList.add(new DialogList("84", "Viet Nam"));
                mDialogList.add(new DialogList("681", "Wallis And Futuna"));
                mDialogList.add(new DialogList("967", "Yemen"));
                mDialogList.add(new DialogList("260", "Zambia"));
                mDialogList.add(new DialogList("263", "Zimbabwe"));

                // PopUtils shows the list, and the chosen entry's text is written into et_country.
                // The id argument is ignored.
                PopUtils.alertDialogList(this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String text) {
                        et_country.setText(text);
                    }
                });
                break;

            // Group choices carry empty ids, because the callback copies only the chosen text into
            // et_group.
            case R.id.et_group:
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Manufacturing"));
                mDialogList.add(new DialogList("", "Yard or Warehouse"));
                mDialogList.add(new DialogList("", "Trading"));
                mDialogList.add(new DialogList("", "Import & Export"));
                mDialogList.add(new DialogList("", "Consultants"));
                // Same dialog helper as the country picker. Picking an entry replaces any group
                // text already in the field.
                PopUtils.alertDialogList(this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String text) {
                        et_group.setText(text);
                    }
                });
                break;

        }

    }

    /**
     * Back simply closes this screen, with no confirmation and nothing saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Parses the profile reply and fills the form with it. Nothing happens when the response is
     * null or its status flag is false.
     */
    @Override
    public void getResponse(String response, String apiType) throws JSONException {
        if (response != null) {
            // A body that is not valid JSON makes this constructor throw JSONException, which
            // leaves the method before any field changes.
            JSONObject mJsonObject = new JSONObject(response);

            // optBoolean returns false for a missing or non-boolean status, so such replies are
            // ignored and the form stays unchanged.
            if (mJsonObject.optBoolean("status")) {
                JSONObject mResultObject = mJsonObject.optJSONObject("result");

                // The profile sits two levels down, at result.result. A missing outer result makes
                // this line throw, because it runs before the try block starts.
                JSONObject mInnerResultObject = mResultObject.optJSONObject("result");
                // Everything from here on is inside the try, so a missing company_profile_data or
                // category array ends the fill quietly through the catch.
                try {
                    JSONObject mProfileObject = mInnerResultObject.optJSONObject("company_profile_data");
                    // These locals shadow the fields with the same names. The userId used in the
                    // owner check below is the profile's own user_id from the reply, not the one
                    // from the Intent.
                    String id = mProfileObject.optString("id");
                    String userId = mProfileObject.optString("user_id");
                    String image = mProfileObject.optString("image");
                    String companyName = mProfileObject.optString("company_name");
                    String countryName = mProfileObject.optString("country_name");
                    String groupName = mProfileObject.optString("group_name");
                    // The reply spells these keys "promotor", and they map to the promoter fields.
                    String promoter1 = mProfileObject.optString("promotor1");
                    String promoter2 = mProfileObject.optString("promotor2");
                    String address1 = mProfileObject.optString("address1");
                    String address2 = mProfileObject.optString("address2");
                    String address3 = mProfileObject.optString("address3");
                    String area = mProfileObject.optString("area");
                    String district = mProfileObject.optString("district");
                    String state = mProfileObject.optString("state");
                    String zip = mProfileObject.optString("zip");
                    String email = mProfileObject.optString("email");
                    String mobile = mProfileObject.optString("mobile");
                    String phone = mProfileObject.optString("phone");
                    String branch = mProfileObject.optString("branch");
                    String website = mProfileObject.optString("website");
                    String membership = mProfileObject.optString("membership");
                    String etsd_year = mProfileObject.optString("estd_year");
                    String gst = mProfileObject.optString("gst_or_vat_no");
                    String import_licence = mProfileObject.optString("imp_exp_licence");
                    // Key mapping is crossed on purpose to match the form: ann_sales fills
                    // et_currency and the currency key fills et_currency_type, as in the Intent
                    // path.
                    String currency = mProfileObject.optString("ann_sales");
                    String currency_type = mProfileObject.optString("currency");
                    String created_time = mProfileObject.optString("created_time");
                    String modified_time = mProfileObject.optString("modified_time");
                    String email_ver_code = mProfileObject.optString("email_ver_code");
                    String status = mProfileObject.optString("status");
                    String is_approved = mProfileObject.optString("is_approved");
                    String gst_value = mProfileObject.optString("gst");
                    String image_path = mProfileObject.optString("image_path");
                    //Array
                    String ferrouscrapArray = mInnerResultObject.optJSONArray("ferrous_scrap").toString();
                    String nonFerrousScrapArray = mInnerResultObject.optJSONArray("non_ferrous_scrap").toString();
                    String ferroAlloysArray = mInnerResultObject.optJSONArray("ferro_alloys").toString();
                    String coalAndCokeArray = mInnerResultObject.optJSONArray("coal_coke").toString();
                    String nonMetalicArray = mInnerResultObject.optJSONArray("non_mettalic").toString();
                    et_country.setText(countryName);
                    et_group.setText(groupName);

                    et_company_name.setText(companyName);
                    et_promoter1.setText(promoter1);
                    et_promoter2.setText(promoter2);
                    et_address_line1.setText(address1);
                    et_address_line2.setText(address2);
                    et_address_line3.setText(address3);
                    // The reply's area value goes into the village field.
                    et_village.setText(area);
                    et_district.setText(district);
                    et_state.setText(state);
                    et_zip_code.setText(zip);
                    et_email_id.setText(email);
                    et_mobile_number.setText(mobile);
                    et_phone.setText(phone);
                    // The website is set as plain text here, without the linkify step and the
                    // trailing zero-width space that the Intent path adds.
                    et_website.setText(website);
                    et_membership.setText(membership);
                    et_year_of_establishment.setText(etsd_year);

                    // Unmasked values are shown only when the saved user_id matches the profile's
                    // user_id, ignoring case, exactly as in getIntentData.
                    if (sharedpreference.getPrefData("user_id").equalsIgnoreCase(userId)) {
                        et_gst_number.setText(gst);
                        et_import_licence.setText(import_licence);
                    } else {
                        // optString returns "" rather than null for a missing key, so this test
                        // always passes. A missing GST value yields a zero-length mask, which
                        // means an empty field.
                        if (gst != null) {
                            char[] chars = new char[gst.length()];
                            Arrays.fill(chars, '*');
                            String maskedWord = new String(chars);
                            et_gst_number.setText(maskedWord);
                        }
                        if (import_licence != null) {
                            // Same masking as GST: "AB123" becomes "*****".
                            char[] chars = new char[import_licence.length()];
                            Arrays.fill(chars, '*');
                            String maskedWord = new String(chars);
                            et_import_licence.setText(maskedWord);
                        }
                    }
                    et_currency_type.setText(currency_type);
                    et_currency.setText(currency);

                    // The category strings are stored in the fields so a later Next tap forwards
                    // the fetched values instead of the Intent ones.
                    this.ferrousScrapArray = ferrouscrapArray;
                    this.nonFerrousScrapArray = nonFerrousScrapArray;
                    this.ferroAlloysArray = ferroAlloysArray;
                    this.coalCokeArray = coalAndCokeArray;
                    this.nonMetalicArray = nonMetalicArray;
                    // The non-empty test looks at the image name, but Glide loads image_path. When
                    // image is empty, the logo view keeps whatever it showed before.
                    if (image != null && !image.equalsIgnoreCase("")) {
                        mImgMonogram.setVisibility(View.VISIBLE);
                        Glide.with(this).load(image_path).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mImgMonogram);
                        // Debug log of the path followed by the image name.
                        Log.d("Imaeg", image_path + image);
                    }

                } catch (Exception e) {
                    // Any failure during the fill is only printed. The screen keeps whatever
                    // fields had already been set.
                    e.printStackTrace();
                }
            }
        }
    }
}
