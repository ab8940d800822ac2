/*
 * Shows the signed-in user's list of company profiles and, as an alternative view, a form for
 * entering a new company profile whose checked fields are passed on to a categories step. On every
 * resume the fragment requests the profile list. The response handler fills mCompanyEmployeesList,
 * shows the RecyclerView in place of the form ScrollView when a result array is present, and
 * builds the adapter. A SearchView narrows the shown profiles by company, country or group through
 * filter, which reads the full list and pushes a filtered copy to the adapter. Pressing next runs
 * checkValidation first; only when it returns an empty message are the fields packed into a Bundle
 * and this fragment replaced with AddCompanyProfileCategoriesFragment.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.CompanyProfileAdapter;
import com.chat.loha.ui.interfaces.DialogListInterface;
import com.chat.loha.ui.models.CompanyEmployees;
import com.chat.loha.ui.models.DialogList;
import com.chat.loha.ui.models.Product;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebInterface so WebServiceController can hand back the raw response text through
 * getResponse. Implements OnClickListener so a single onClick switch serves the picker fields, the
 * back arrow and the next button.
 */
public class AddCompanyProfileFragment extends Fragment implements View.OnClickListener, WebInterface {

    private RelativeLayout rl_header;
    private EditText et_monogram;
    private EditText et_country;
    private EditText et_group;
    private EditText et_company_name;
    private EditText et_promoter1;
    private EditText et_promoter2;
    private EditText et_address_line1;
    private EditText et_address_line2;
    private EditText et_address_line3;
    private EditText et_village;
    private EditText et_district;
    private EditText et_state;
    private EditText et_zip_code;
    private EditText et_email_id;
    private EditText et_mobile_number;
    private EditText et_phone;
    private EditText et_website;
    private EditText et_membership;
    private EditText et_year_of_establishment;
    private EditText et_gst_number;
    private EditText et_import_licence;
    private EditText et_currency_type;
    private EditText et_currency;
    private TextView tv_next;
    private ImageView iv_back_arrow;
    
    /**
     * Backing list for the pick-one dialogs. The country and group pickers both reuse it, so each
     * clears it before filling; otherwise entries from the previous picker would remain in the
     * dialog.
     */
    private ArrayList<DialogList> mDialogList = new ArrayList<>();
    /**
     * Root view kept across onCreateView calls, so when the fragment's view is recreated the same
     * inflated layout, with whatever the user had typed, is returned instead of a fresh one.
     */
    private View view;

    private SharedPreference sharedpreference;
    private ImageView iv_profile;
    private TextView tollbat_title,tv_title;

    private RecyclerView mRecyclerView;
    private CompanyProfileAdapter mCompanyProfileAdapter;
    private LinearLayoutManager mLayoutManager;
    private SearchView mSearchView;
    private TextView tv_noresult;
    private ScrollView mScrollView;
    /**
     * Scratch flag set for each JSON item in responseForCompanyProfiles and passed into that
     * item's CompanyEmployees. After the loop it holds only the last item's result.
     */
    private boolean isUserCompany = false;


    /**
     * Hides the host activity's header, which is looked up in the activity rather than in this
     * fragment's layout. The hide is posted with a 200 ms delay, so the header stays visible
     * briefly after the fragment's activity is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // A Handler made with no arguments binds to the looper of the calling thread, here the
        // main thread, so the runnable runs on the UI thread where changing the view is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        },200);
    }

    /**
     * The profile list is fetched on every resume, not just on first creation, so coming back to
     * this fragment from another screen reloads it from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetCompanyProfilesWebService();
    }

    /**
     * The SharedPreference wrapper is created here, before onResume, because
     * GetCompanyProfilesWebService reads the stored user_id from it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreference = new SharedPreference(getActivity());
    }

    /**
     * Inflates only on the first call and afterwards returns the cached view. init still runs
     * every time, so all widgets are looked up again and their listeners rebound on the same view
     * tree.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_add_company_profile,container,false);
        init(view);
        return view;
    }

    /**
     * Binds every widget, styles the search box and wires listeners. It must run before any
     * response arrives, since the response handler and filter use mRecyclerView, mScrollView,
     * tv_noresult and mSearchView with no null checks.
     */
    private void init(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mSearchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        // The SearchView's inner text field and close button are reached by their ids inside the
        // widget so their colours and icon can be changed. These lookups rely on the SearchView
        // layout containing views with those ids.
        EditText searchTextView = (EditText) mSearchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(getResources().getColor(R.color.white));
        searchTextView.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.closeicon);
        tv_noresult = (TextView) view.findViewById(R.id.txt_noresults);
        // The no-results label starts hidden; filter is the only code that shows it again.
        tv_noresult.setVisibility(View.GONE);
        // Starting with an empty query means the first filter call after loading matches every
        // profile, since any string contains the empty string.
        mSearchView.setQuery("", false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on each keystroke rather than only on submit. Returning false
                // leaves the SearchView's default handling of the event in place.
                filter(newText);
                return false;
            }
        });

        // Country and group are filled from picker dialogs opened in onClick. The fields below
        // that register no listener are typed in directly.
        et_monogram = (EditText) view.findViewById(R.id.et_monogram);
        et_monogram.setOnClickListener(this);
        et_country = (EditText) view.findViewById(R.id.et_country);
        et_country.setOnClickListener(this);
        et_group = (EditText) view.findViewById(R.id.et_group);
        et_group.setOnClickListener(this);
        et_company_name = (EditText) view.findViewById(R.id.et_company_name);
        et_promoter1 = (EditText) view.findViewById(R.id.et_promoter1);
        et_promoter2 = (EditText) view.findViewById(R.id.et_promoter2);
        et_address_line1 = (EditText) view.findViewById(R.id.et_address_line1);
        et_address_line2 = (EditText) view.findViewById(R.id.et_address_line2);
        et_address_line3 = (EditText) view.findViewById(R.id.et_address_line3);
        et_village = (EditText) view.findViewById(R.id.et_village);
        et_district = (EditText) view.findViewById(R.id.et_district);
        et_state = (EditText) view.findViewById(R.id.et_state);
        et_zip_code = (EditText) view.findViewById(R.id.et_zip_code);
        et_email_id = (EditText) view.findViewById(R.id.et_email_id);
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_website = (EditText) view.findViewById(R.id.et_website);
        et_membership = (EditText) view.findViewById(R.id.et_membership);
        et_year_of_establishment = (EditText) view.findViewById(R.id.et_year_of_establishment);
        et_gst_number = (EditText) view.findViewById(R.id.et_gst_number);
        et_import_licence = (EditText) view.findViewById(R.id.et_import_licence);
        et_currency_type = (EditText) view.findViewById(R.id.et_currency_type);
        et_currency = (EditText) view.findViewById(R.id.et_currency);
        // The next button starts validation and the hand-off to the categories step in onClick.
        tv_next = (TextView) view.findViewById(R.id.next_button);
        tv_next.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);

        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_profile.setVisibility(View.GONE);

        // The toolbar title is fixed text, and the toolbar's profile image is hidden just above.
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Company Profiles");

    }
    public ArrayList<Product> ferrousScrapList = new ArrayList<>();
    public ArrayList<Product> nonFerrousScrapList = new ArrayList<>();
    public ArrayList<Product> ferroAlloysList = new ArrayList<>();
    public ArrayList<Product> coalAndCokeList = new ArrayList<>();
    public ArrayList<Product> nonMetalicList = new ArrayList<>();

    /**
     * Full, unfiltered list of profiles from the last successful response. filter always reads
     * from this list, so deleting search text brings back entries that a narrower query had
     * removed.
     */
    private ArrayList<CompanyEmployees> mCompanyEmployeesList = new ArrayList<>();


    private String checkValidation() {
        String message = "";
        // Each value is trimmed before the emptiness test, so a field holding only spaces counts
        // as empty.
        if (TextUtils.isEmpty(et_monogram.getText().toString().trim())) {
            message = "Please select monogram";
            et_monogram.requestFocus();
        } else if (TextUtils.isEmpty(et_country.getText().toString().trim())) {
            message = "Please select your country";
            et_country.requestFocus();
        }else if (TextUtils.isEmpty(et_group.getText().toString().trim())) {
            message = "Please select your group";
            et_group.requestFocus();
        }else if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
            message = "Please enter your company name";
            et_company_name.requestFocus();
        }else if (TextUtils.isEmpty(et_promoter1.getText().toString().trim())) {
            message = "Please enter your promoter1";
            et_promoter1.requestFocus();
        }  else if (TextUtils.isEmpty(et_address_line1.getText().toString().trim())) {
            message = "Please enter your address1";
            et_address_line1.requestFocus();
        }else if (TextUtils.isEmpty(et_address_line2.getText().toString().trim())) {
            message = "Please enter your address2";
            et_address_line2.requestFocus();
        }else if (TextUtils.isEmpty(et_village.getText().toString().trim())) {
            message = "Please enter your Village/Town/City";
            et_village.requestFocus();
        } else if (TextUtils.isEmpty(et_district.getText().toString().trim())) {
            message = "Please enter your district";
            et_district.requestFocus();
        }else if (TextUtils.isEmpty(et_state.getText().toString().trim())) {
            message = "Please enter your province/state";
            et_state.requestFocus();
        }else if (TextUtils.isEmpty(et_zip_code.getText().toString().trim())) {
            message = "Please enter your zip/postal code";
            et_zip_code.requestFocus();
        }else if (TextUtils.isEmpty(et_email_id.getText().toString().trim())) {
            message = "Please enter your email Id";
            et_email_id.requestFocus();
        }else if (!PopUtils.emailValidator(et_email_id.getText().toString().trim())) {
            message = "Please enter valid email Id";
            et_email_id.requestFocus();
        }else if (TextUtils.isEmpty(et_mobile_number.getText().toString().trim())) {
            message = "Please enter your mobile number";
            et_mobile_number.requestFocus();
        }else if (et_mobile_number.getText().toString().trim().length()<10) {
            message = "Please enter valid mobile number";
            et_mobile_number.requestFocus();
        }else if (et_phone.getText().toString().trim().length()>0&&et_phone.getText().toString().trim().length()<10) {
            message = "Please enter valid phone number";
            et_phone.requestFocus();
        }else if (TextUtils.isEmpty(et_year_of_establishment.getText().toString().trim())) {
            message = "Please enter your company year of establishment";
            et_year_of_establishment.requestFocus();
        }else if (TextUtils.isEmpty(et_gst_number.getText().toString().trim())) {
            message = "Please enter your GST/VAT number";
            et_gst_number.requestFocus();
        }else if (TextUtils.isEmpty(et_currency_type.getText().toString().trim())) {
            message = "Please select your currency type";
            et_currency_type.requestFocus();
        }else if (TextUtils.isEmpty(et_currency.getText().toString().trim())) {
            message = "Please enter your currency amount";
            et_currency.requestFocus();
        }
        // Stays empty unless one branch above set a message.
        return message;
    }

    /**
     * Dispatches on the clicked view's id. Each picker case opens a list dialog and writes the
     * chosen name into its field; the next case validates and then navigates.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Rebuilds the whole country list on every click. Each entry pairs a code string with
            // a display name, but the callback below writes only the name into the field, so the
            // code is not kept. Several countries share a code, which has no effect here because
            // selection is by name.
            case R.id.et_country:
                mDialogList.clear();
                mDialogList.add(new DialogList("93","Afghanistan"));
                mDialogList.add(new DialogList("355","Albania"));
                mDialogList.add(new DialogList("213","Algeria"));
                mDialogList.add(new DialogList("376","Andorra"));
                mDialogList.add(new DialogList("244","Angola"));
                mDialogList.add(new DialogList("672","Antarctica"));
                mDialogList.add(new DialogList("54","Argentina"));
                mDialogList.add(new DialogList("374","Armenia"));
                mDialogList.add(new DialogList("297","Aruba"));
                mDialogList.add(new DialogList("61","Australia"));
                mDialogList.add(new DialogList("43","Austria"));
                mDialogList.add(new DialogList("994","Azerbaijan"));
                mDialogList.add(new DialogList("973","Bahrain"));
                mDialogList.add(new DialogList("880","Bangladesh"));
                mDialogList.add(new DialogList("375","Belarus"));
                mDialogList.add(new DialogList("32","Belgium"));
                mDialogList.add(new DialogList("501","Belize"));
                mDialogList.add(new DialogList("229","Benin"));
                mDialogList.add(new DialogList("975","Bhutan"));
                mDialogList.add(new DialogList("591","Bolivia, Plurinational State Of"));
                mDialogList.add(new DialogList("387","Bosnia And Herzegovina"));
                mDialogList.add(new DialogList("267","Botswana"));
                mDialogList.add(new DialogList("55","Brazil"));
                mDialogList.add(new DialogList("673","Brunei Darussalam"));
                mDialogList.add(new DialogList("359","Bulgaria"));
                mDialogList.add(new DialogList("226","Burkina Faso"));
                mDialogList.add(new DialogList("95","Myanmar"));
                mDialogList.add(new DialogList("257","Burundi"));
                mDialogList.add(new DialogList("855","Cambodia"));
                mDialogList.add(new DialogList("237","Cameroon"));
                mDialogList.add(new DialogList("1","Canada"));
                mDialogList.add(new DialogList("238","Cape Verde"));
                mDialogList.add(new DialogList("236","Central African Republic"));
                mDialogList.add(new DialogList("235","Chad"));
                mDialogList.add(new DialogList("56","Chile"));
                mDialogList.add(new DialogList("86","China"));
                mDialogList.add(new DialogList("61","Christmas Island"));
                mDialogList.add(new DialogList("61","Cocos (keeling) Islands"));
                mDialogList.add(new DialogList("57","Colombia"));
                mDialogList.add(new DialogList("269","Comoros"));
                mDialogList.add(new DialogList("242","Congo"));
                mDialogList.add(new DialogList("243","Congo, The Democratic Republic Of The"));
                mDialogList.add(new DialogList("682","Cook Islands"));
                mDialogList.add(new DialogList("506","Costa Rica"));
                mDialogList.add(new DialogList("385","Croatia"));
                mDialogList.add(new DialogList("53","Cuba"));
                mDialogList.add(new DialogList("357","Cyprus"));
                mDialogList.add(new DialogList("420","Czech Republic"));
                mDialogList.add(new DialogList("45","Denmark"));
                mDialogList.add(new DialogList("253","Djibouti"));
                mDialogList.add(new DialogList("670","Timor-leste"));
                mDialogList.add(new DialogList("593","Ecuador"));
                mDialogList.add(new DialogList("20","Egypt"));
                mDialogList.add(new DialogList("503","El Salvador"));
                mDialogList.add(new DialogList("240","Equatorial Guinea"));
                mDialogList.add(new DialogList("291","Eritrea"));
                mDialogList.add(new DialogList("372","Estonia"));
                mDialogList.add(new DialogList("251","Ethiopia"));
                mDialogList.add(new DialogList("500","Falkland Islands (malvinas)"));
                mDialogList.add(new DialogList("298","Faroe Islands"));
                mDialogList.add(new DialogList("679","Fiji"));
                mDialogList.add(new DialogList("358","Finland"));
                mDialogList.add(new DialogList("33","France"));
                mDialogList.add(new DialogList("689","French Polynesia"));
                mDialogList.add(new DialogList("241","Gabon"));
                mDialogList.add(new DialogList("220","Gambia"));
                mDialogList.add(new DialogList("995","Georgia"));
                mDialogList.add(new DialogList("49","Germany"));
                mDialogList.add(new DialogList("233","Ghana"));
                mDialogList.add(new DialogList("350","Gibraltar"));
                mDialogList.add(new DialogList("30","Greece"));
                mDialogList.add(new DialogList("299","Greenland"));
                mDialogList.add(new DialogList("502","Guatemala"));
                mDialogList.add(new DialogList("224","Guinea"));
                mDialogList.add(new DialogList("245","Guinea-bissau"));
                mDialogList.add(new DialogList("592","Guyana"));
                mDialogList.add(new DialogList("509","Haiti"));
                mDialogList.add(new DialogList("504","Honduras"));
                mDialogList.add(new DialogList("852","Hong Kong"));
                mDialogList.add(new DialogList("36","Hungary"));
                mDialogList.add(new DialogList("91","India"));
                mDialogList.add(new DialogList("62","Indonesia"));
                mDialogList.add(new DialogList("98","Iran, Islamic Republic Of"));
                mDialogList.add(new DialogList("964","Iraq"));
                mDialogList.add(new DialogList("353","Ireland"));
                mDialogList.add(new DialogList("44","Isle Of Man"));
                mDialogList.add(new DialogList("972","Israel"));
                mDialogList.add(new DialogList("39","Italy"));
                mDialogList.add(new DialogList("225","Côte D'ivoire"));
                mDialogList.add(new DialogList("81","Japan"));
                mDialogList.add(new DialogList("962","Jordan"));
                mDialogList.add(new DialogList("7","Kazakhstan"));
                mDialogList.add(new DialogList("254","Kenya"));
                mDialogList.add(new DialogList("686","Kiribati"));
                mDialogList.add(new DialogList("965","Kuwait"));
                mDialogList.add(new DialogList("996","Kyrgyzstan"));
                mDialogList.add(new DialogList("856","Lao People's Democratic Republic"));
                mDialogList.add(new DialogList("371","Latvia"));
                mDialogList.add(new DialogList("961","Lebanon"));
                mDialogList.add(new DialogList("266","Lesotho"));
                mDialogList.add(new DialogList("231","Liberia"));
                mDialogList.add(new DialogList("218","Libya"));
                mDialogList.add(new DialogList("423","Liechtenstein"));
                mDialogList.add(new DialogList("370","Lithuania"));
                mDialogList.add(new DialogList("352","Luxembourg"));
                mDialogList.add(new DialogList("853","Macao"));
                mDialogList.add(new DialogList("389","Macedonia, The Former Yugoslav Republic Of"));
                mDialogList.add(new DialogList("261","Madagascar"));
                mDialogList.add(new DialogList("265","Malawi"));
                mDialogList.add(new DialogList("60","Malaysia"));
                mDialogList.add(new DialogList("960","Maldives"));
                mDialogList.add(new DialogList("223","Mali"));
                mDialogList.add(new DialogList("356","Malta"));
                mDialogList.add(new DialogList("692","Marshall Islands"));
                mDialogList.add(new DialogList("222","Mauritania"));
                mDialogList.add(new DialogList("230","Mauritius"));
                mDialogList.add(new DialogList("262","Mayotte"));
                mDialogList.add(new DialogList("52","Mexico"));
                mDialogList.add(new DialogList("691","Micronesia, Federated States Of"));
                mDialogList.add(new DialogList("373","Moldova, Republic Of"));
                mDialogList.add(new DialogList("377","Monaco"));
                mDialogList.add(new DialogList("976","Mongolia"));
                mDialogList.add(new DialogList("382","Montenegro"));
                mDialogList.add(new DialogList("212","Morocco"));
                mDialogList.add(new DialogList("258","Mozambique"));
                mDialogList.add(new DialogList("264","Namibia"));
                mDialogList.add(new DialogList("674","Nauru"));
                mDialogList.add(new DialogList("977","Nepal"));
                mDialogList.add(new DialogList("31","Netherlands"));
                mDialogList.add(new DialogList("687","New Caledonia"));
                mDialogList.add(new DialogList("64","New Zealand"));
                mDialogList.add(new DialogList("505","Nicaragua"));
                mDialogList.add(new DialogList("227","Niger"));
                mDialogList.add(new DialogList("234","Nigeria"));
                mDialogList.add(new DialogList("683","Niue"));
                mDialogList.add(new DialogList("850","North Korea"));
                mDialogList.add(new DialogList("47","Norway"));
                mDialogList.add(new DialogList("968","Oman"));
                mDialogList.add(new DialogList("92","Pakistan"));
                mDialogList.add(new DialogList("680","Palau"));
                mDialogList.add(new DialogList("507","Panama"));
                mDialogList.add(new DialogList("675","Papua New Guinea"));
                mDialogList.add(new DialogList("595","Paraguay"));
                mDialogList.add(new DialogList("51","Peru"));
                mDialogList.add(new DialogList("63","Philippines"));
                mDialogList.add(new DialogList("870","Pitcairn"));
                mDialogList.add(new DialogList("48","Poland"));
                mDialogList.add(new DialogList("351","Portugal"));
                mDialogList.add(new DialogList("1","Puerto Rico"));
                mDialogList.add(new DialogList("974","Qatar"));
                mDialogList.add(new DialogList("40","Romania"));
                mDialogList.add(new DialogList("7","Russian Federation"));
                mDialogList.add(new DialogList("250","Rwanda"));
                mDialogList.add(new DialogList("590","Saint Barthélemy"));
                mDialogList.add(new DialogList("685","Samoa"));
                mDialogList.add(new DialogList("378","San Marino"));
                mDialogList.add(new DialogList("239","Sao Tome And Principe"));
                mDialogList.add(new DialogList("966","Saudi Arabia"));
                mDialogList.add(new DialogList("221","Senegal"));
                mDialogList.add(new DialogList("381","Serbia"));
                mDialogList.add(new DialogList("248","Seychelles"));
                mDialogList.add(new DialogList("232","Sierra Leone"));
                mDialogList.add(new DialogList("65","Singapore"));
                mDialogList.add(new DialogList("421","Slovakia"));
                mDialogList.add(new DialogList("386","Slovenia"));
                mDialogList.add(new DialogList("677","Solomon Islands"));
                mDialogList.add(new DialogList("252","Somalia"));
                mDialogList.add(new DialogList("27","South Africa"));
                mDialogList.add(new DialogList("82","South Korea"));
                mDialogList.add(new DialogList("34","Spain"));
                mDialogList.add(new DialogList("94","Sri Lanka"));
                mDialogList.add(new DialogList("290","Saint Helena, Ascension And Tristan Da Cunha"));
                mDialogList.add(new DialogList("508","Saint Pierre And Miquelon"));
                mDialogList.add(new DialogList("249","Sudan"));
                mDialogList.add(new DialogList("597","Suriname"));
                mDialogList.add(new DialogList("268","Swaziland"));
                mDialogList.add(new DialogList("46","Sweden"));
                mDialogList.add(new DialogList("41","Switzerland"));
                mDialogList.add(new DialogList("963","Syrian Arab Republic"));
                mDialogList.add(new DialogList("886","Taiwan, Province Of China"));
                mDialogList.add(new DialogList("992","Tajikistan"));
                mDialogList.add(new DialogList("255","Tanzania, United Republic Of"));
                mDialogList.add(new DialogList("66","Thailand"));
                mDialogList.add(new DialogList("228","Togo"));
                mDialogList.add(new DialogList("690","Tokelau"));
                mDialogList.add(new DialogList("676","Tonga"));
                mDialogList.add(new DialogList("216","Tunisia"));
                mDialogList.add(new DialogList("90","Turkey"));
                mDialogList.add(new DialogList("993","Turkmenistan"));
                mDialogList.add(new DialogList("688","Tuvalu"));
                mDialogList.add(new DialogList("971","United Arab Emirates"));
                mDialogList.add(new DialogList("256","Uganda"));
                mDialogList.add(new DialogList("44","United Kingdom"));
                mDialogList.add(new DialogList("380","Ukraine"));
                mDialogList.add(new DialogList("598","Uruguay"));
                mDialogList.add(new DialogList("1","United States"));
                mDialogList.add(new DialogList("998","Uzbekistan"));
                mDialogList.add(new DialogList("678","Vanuatu"));
                mDialogList.add(new DialogList("39","Holy See (vatican City State)"));
                mDialogList.add(new DialogList("58","Venezuela, Bolivarian Republic Of"));
                mDialogList.add(new DialogList("84","Viet Nam"));
                mDialogList.add(new DialogList("681","Wallis And Futuna"));
                mDialogList.add(new DialogList("967","Yemen"));
                mDialogList.add(new DialogList("260","Zambia"));
                mDialogList.add(new DialogList("263","Zimbabwe"));
                // PopUtils shows the list and reports the selection through DialogListInterface.
                // The chosen name replaces whatever text the field held.
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String code, String name) {
                        et_country.setText(name);
                    }
                });
                break;
            // Group entries carry empty codes; as with countries, only the picked name reaches
            // et_group.
            case R.id.et_group:
                mDialogList.clear();
                mDialogList.add(new DialogList("","Manufacturing"));
                mDialogList.add(new DialogList("","Yard or Warehouse"));
                mDialogList.add(new DialogList("","Trading"));
                mDialogList.add(new DialogList("","Import & Export"));
                mDialogList.add(new DialogList("","Consultants"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String code, String name) {
                        et_group.setText(name);
                    }
                });
                break;
            // Hands the press to the activity's own back handling, so whatever the activity does
            // on back applies here.
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
            break;
            // A non-empty message means a rule failed. It is shown as a toast, and the break
            // leaves the switch without building the Bundle or navigating.
            case R.id.next_button:
                    String message = checkValidation();
                    if (!message.isEmpty()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Values are trimmed copies of what the user typed, stored under fixed keys.
                    // Some keys differ from the field names, for example et_phone goes under
                    // phone_number, et_gst_number under gst_no and et_currency under
                    // currency_amount, so any code reading these arguments must use exactly these
                    // keys.
                    Bundle b = new Bundle();
                    AddCompanyProfileCategoriesFragment categoriesFragment = new AddCompanyProfileCategoriesFragment();
                    b.putString("monogram",et_monogram.getText().toString().trim());
                    b.putString("country",et_country.getText().toString().trim());
                    b.putString("group",et_group.getText().toString().trim());
                    b.putString("company_name",et_company_name.getText().toString().trim());
                    b.putString("promoter1",et_promoter1.getText().toString().trim());
                    b.putString("promoter2",et_promoter2.getText().toString().trim());
                    b.putString("address1",et_address_line1.getText().toString().trim());
                    b.putString("address2",et_address_line2.getText().toString().trim());
                    b.putString("address3",et_address_line3.getText().toString().trim());
                    b.putString("village",et_village.getText().toString().trim());
                    b.putString("district",et_district.getText().toString().trim());
                    b.putString("state",et_state.getText().toString().trim());
                    b.putString("zip_code",et_zip_code.getText().toString().trim());
                    b.putString("email_id",et_email_id.getText().toString().trim());
                    b.putString("mobile_number",et_mobile_number.getText().toString().trim());
                    // Optional fields are stored even when blank, so the Bundle always holds all
                    // 23 keys, with empty strings for anything the user skipped.
                    b.putString("phone_number",et_phone.getText().toString().trim());
                    b.putString("website",et_website.getText().toString().trim());
                    b.putString("membership",et_membership.getText().toString().trim());
                    b.putString("year_establishment",et_year_of_establishment.getText().toString().trim());
                    b.putString("gst_no",et_gst_number.getText().toString().trim());
                    b.putString("import_licence",et_import_licence.getText().toString().trim());
                    b.putString("currency_type",et_currency_type.getText().toString().trim());
                    b.putString("currency_amount",et_currency.getText().toString().trim());
                    // Arguments are attached before the new fragment is handed to replaceFragment,
                    // so they are already in place when it is added.
                    categoriesFragment.setArguments(b);
                    IntentAndFragmentService.replaceFragment(getActivity(), categoriesFragment, "AddCompanyProfileCategoriesFragment");
                break;
        }
    }

    /**
     * Requests the profile list, sending the stored user_id as the only parameter. The tag
     * "companyProfiles" travels with the request and comes back in getResponse, which uses it to
     * route the reply to responseForCompanyProfiles.
     */
    private void GetCompanyProfilesWebService() {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.add("user_id", sharedpreference.getPrefData("user_id"));
        webServiceController.sendRequest(1, "https://www.tradeportal.example/webservices/company_profile_list", "", params, "companyProfiles");
    }

    /**
     * Routes each reply by the tag given when its request was sent, and ignores unknown tags. JSON
     * errors in the profile reply are caught inside responseForCompanyProfiles, so in the paths
     * shown none escape from here.
     */
    @Override
    public void getResponse(String response, String tag) throws JSONException {
        switch (tag) {
            case "companyProfiles":
                responseForCompanyProfiles(response);
                break;
            default:

                break;
        }
    }

    /**
     * Parses the profile list reply. A null response does nothing, and a parse error is printed
     * and swallowed. Only a status of "true" or "405" (compared case-insensitively) changes
     * anything; any other status is ignored.
     */
    private void responseForCompanyProfiles(String response) {
        Log.d("the response is, ", response);
        if (!(response == null)) {
            try {
                JSONObject jo = new JSONObject(response);
                String message = jo.optString("message");
                // Status is compared as a string. A JSON boolean true still matches, because
                // optString turns it into "true".
                if (jo.optString("status").equalsIgnoreCase("true")) {
                    // With a result array the list is shown and the form hidden. Without one the
                    // form is shown instead, so the same fragment acts as a list or an entry
                    // screen depending on the reply.
                    if (jo.has("result")) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        // getJSONArray throws if result is present but not an array. The catch
                        // below then abandons the update after the views have already been
                        // switched.
                        JSONArray jsonArray = jo.getJSONArray("result");
                        // Clearing before the loop keeps each reload from appending duplicates of
                        // profiles already in the list.
                        mCompanyEmployeesList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Marks the profile as the user's own when its user_id equals the
                            // stored one, ignoring case. For example, a stored "12" matches an
                            // item whose user_id is "12" and no other.
                            if (sharedpreference.getPrefData("user_id").equalsIgnoreCase(jsonObject.optString("user_id"))) {

                                isUserCompany = true;
                            }else {
                                isUserCompany = false;
                            }
                            // optString returns an empty string for a missing key, so absent text
                            // fields become "" rather than null. The five optJSONArray category
                            // fields can be null when their key is absent or not an array. The
                            // company name is upper-cased here, which does not affect search
                            // because filter lower-cases both sides.
                            mCompanyEmployeesList.add(new CompanyEmployees(jsonObject.optString("id"), jsonObject.optString("user_id"), jsonObject.optString("image_path"), jsonObject.optString("company_name").toUpperCase(), jsonObject.optString("country_name"), jsonObject.optString("group_name"), jsonObject.optString("promotor1"), jsonObject.optString("promotor2"), jsonObject.optString("address1"), jsonObject.optString("address2"), jsonObject.optString("address3"), jsonObject.optString("area"), jsonObject.optString("district"), jsonObject.optString("state"), jsonObject.optString("zip"), jsonObject.optString("email"), jsonObject.optString("mobile"), jsonObject.optString("phone"), jsonObject.optString("branch"), jsonObject.optString("website"), jsonObject.optString("membership"), jsonObject.optString("estd_year"), jsonObject.optString("gst_or_vat_no"), jsonObject.optString("imp_exp_licence"), jsonObject.optString("ann_sales"), jsonObject.optString("currency"), jsonObject.optString("email_ver_code"), jsonObject.optString("status"), jsonObject.optString("created_time"), jsonObject.optString("modified_time"),isUserCompany,jsonObject.optJSONArray("ferrous_scrap"),jsonObject.optJSONArray("non_ferrous_scrap"),jsonObject.optJSONArray("ferro_alloys"),jsonObject.optJSONArray("coal_coke"),jsonObject.optJSONArray("non_mettalic")));
                        }
                        // The adapter is built only after the whole array has been read.
                        setCompanyProfilesAdapter();
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                }else if (jo.optString("status").equalsIgnoreCase("405")){
                    Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                    sharedpreference.setBooleanPrefData("is_logged_in",false);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a fresh adapter over the list on each reload and shows it in a single-column grid,
     * which lays items out like a vertical list. The current search text is then re-applied, so a
     * query typed before the reload still narrows the new data.
     */
    private void setCompanyProfilesAdapter() {
        mCompanyProfileAdapter = new CompanyProfileAdapter(getContext(), mCompanyEmployeesList, new AddCompanyProfileFragment());
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mCompanyProfileAdapter);
        // With an empty query the filter matches every profile and simply shows the full list.
        if (mSearchView.getQuery() != null) {
            filter(mSearchView.getQuery().toString());
        }
    }


    /**
     * Keeps a profile when its company, country or group name contains the text, ignoring case,
     * and passes the matches to the adapter. The full list is only read, never changed. For
     * example, with "ACME STEEL / India / Trading" and "BETA METALS / Chile / Trading", the text
     * "ind" keeps only the first, "a" keeps both, and "xyz" keeps none.
     */
    public void filter(String text) {
        ArrayList<CompanyEmployees> filteredList = new ArrayList<>();
        // The query is lower-cased again for each comparison. Each name getter must return
        // non-null here, since toLowerCase is called on its result directly.
        for (int i = 0; i <mCompanyEmployeesList.size(); i++) {
            if (mCompanyEmployeesList.get(i).getCompanyName().toLowerCase().contains(text.toLowerCase()) ||
                    mCompanyEmployeesList.get(i).getCountryName().toLowerCase().contains(text.toLowerCase()) ||
                    mCompanyEmployeesList.get(i).getGroupName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(mCompanyEmployeesList.get(i));
            }
        }

        // The adapter is updated only when something matched. With no match the old rows stay in
        // the adapter, but the RecyclerView is hidden and the no-results label shown. Before the
        // first reply arrives the full list is empty, so any search shows the no-results label and
        // the adapter, which may still be null, is not touched.
        if (filteredList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCompanyProfileAdapter.filterList(filteredList);
            tv_noresult.setVisibility(View.GONE);
        }
        else {
            mRecyclerView.setVisibility(View.GONE);
            tv_noresult.setVisibility(View.VISIBLE);
        }
    }

}
