/*
 * Collects a company's traded products under five fixed categories, as rows of name, quantity and
 * unit fields, and either shows stored products read-only or posts the whole profile with its
 * products to a web service. onCreate inflates the layout, init binds the category headers and the
 * submit button, and getIntentData reads the profile values passed by the previous screen; in
 * view, offer or edit mode it also fills each category container with rows built from JSON arrays.
 * Tapping a header opens that category's container accordion-style and adds a blank entry row if
 * the container is empty, while '+' and '-' cells add and remove rows. On submit, the rows of all
 * five containers become JSON arrays that are merged and sent with the profile fields, and replies
 * come back through getResponse keyed by tag.
 */
package com.chat.loha.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.interfaces.DialogListInterface;
import com.chat.loha.ui.models.DialogList;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Serves both as the click listener for the back arrow, the five category headers and the submit
 * button, and as the WebInterface callback that WebServiceController calls with each reply.
 * Product rows are kept only in the view hierarchy, inside the five category containers, and no
 * separate list holds them; the submit step rebuilds its JSON from whatever rows those containers
 * hold at the moment of the tap.
 */
public class AddCompanyProfileCategoriesActivity extends AppCompatActivity implements View.OnClickListener, WebInterface {
    private RelativeLayout rl_header;
    /**
     * Vertical containers, one per category, whose children are each a horizontal row of three
     * EditTexts (name, quantity, unit) followed by a '+' or '-' TextView. The submit step depends
     * on that child order when it casts children 0 to 2 of every row to EditText.
     */
    private LinearLayout ll_ferrous_scrap, ll_non_ferrous, ll_ferro_alloys, ll_coal, ll_non_metallic;
    /**
     * The five headers toggle their containers; tollbat_title shows the fixed screen title, and
     * tv_submit_button changes its label and visibility in getIntentData according to the mode.
     */
    private TextView tv_ferrous_scrap, tv_non_ferrous, tv_ferro_alloys, tv_coal, tv_non_metallic,
            tollbat_title, tv_submit_button;
    private ImageView iv_back_arrow, iv_profile;
    /**
     * Scratch objects that the submit loops replace with a new JSONObject for every row; each one
     * is put into its category array right after it is filled, so reassigning the field never
     * alters an earlier row.
     */
    private JSONObject ferrousScrapObject = new JSONObject(), nonFerrousObject = new JSONObject(), ferroAlloysObject = new JSONObject(),
            coalObject = new JSONObject(), nonMetallicObject = new JSONObject();
    /**
     * Open state of each category container. The select methods set one flag and clear the other
     * four, so at most one is true; a second tap on the open header turns its own flag off again.
     */
    private boolean ferrousScrapSelected = false, nonFerrousSelected = false, ferroAlloysSelected = false, coalSelected = false, nonMetallicSelected = false;
    /**
     * Per-category product arrays, rebuilt from empty on every submit tap and then read by
     * requestForEditCompany; they stay null until the first submit.
     */
    private JSONArray parentFerrousScrapArray, parentNonFerrousArray, parentFerroAlloysArray, parentCoalArray, parentNonMetallicArray;
    /**
     * Profile values received as Intent extras from the previous screen; they are only stored here
     * and forwarded as request parameters, and any extra that was absent stays null.
     */
    private String country, group, companyName, monogram, promoter1, promoter2, address1,
            address2, address3, village, district, state, zipCode, emailId, mobileNumber, phoneNumber,
            website, membership, yearOfEstablishment, gstNo, importLicence, currencyType, currencyAmount;
    /**
     * Record identity and screen mode. from starts as an empty string so the equalsIgnoreCase
     * checks never run on null, whereas id and userId are overwritten with null if the Intent
     * lacks those extras.
     */
    private String id = "", userId = "", from = "";
    /**
     * Session store that supplies the logged-in user_id for every product row and the profile
     * request, and whose logged-in flag is cleared when the server reports status 405.
     */
    private SharedPreference sharedpreference;
    /**
     * Option list shared by every unit picker; each picker clears it and adds its three units
     * before opening the dialog, so the list holds exactly those three entries rather than growing
     * with every tap.
     */
    private ArrayList<DialogList> mDialogList = new ArrayList<DialogList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_company_profile_categories);
        sharedpreference = new SharedPreference(this);
        // init has to run before getIntentData, because getIntentData changes the submit button
        // and, in view, offer or edit mode, appends rows to the category containers, all of which
        // init looks up.
        init();
        getIntentData();
    }

    /**
     * Copies every profile extra into fields, then picks the mode from the from extra. Example:
     * from equal to edit hides the submit button, loads the five JSON category extras as read-only
     * rows, and then the later edit check shows the button again labelled UPDATE; from equal to
     * view keeps the button hidden; any other value, including the empty default, adds no rows and
     * leaves the button as the layout defines it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            userId = intent.getStringExtra("user_id");
            // A missing from extra becomes an empty string, so every later mode check compares
            // against text instead of null.
            from = intent.getStringExtra("from") != null ? intent.getStringExtra("from") : "";
            country = intent.getStringExtra("country");
            group = intent.getStringExtra("group");
            companyName = intent.getStringExtra("company_name");
            monogram = intent.getStringExtra("monogram");
            promoter1 = intent.getStringExtra("promoter1");
            promoter2 = intent.getStringExtra("promoter2");
            address1 = intent.getStringExtra("address1");
            address2 = intent.getStringExtra("address2");
            address3 = intent.getStringExtra("address3");
            village = intent.getStringExtra("village");
            district = intent.getStringExtra("district");
            state = intent.getStringExtra("state");
            zipCode = intent.getStringExtra("zip_code");
            emailId = intent.getStringExtra("email_id");
            mobileNumber = intent.getStringExtra("mobile_number");
            phoneNumber = intent.getStringExtra("phone");
            website = intent.getStringExtra("website");
            membership = intent.getStringExtra("membership");
            yearOfEstablishment = intent.getStringExtra("year_establishment");
            gstNo = intent.getStringExtra("gst_number");
            importLicence = intent.getStringExtra("import_licence");
            currencyType = intent.getStringExtra("currency_type");
            currencyAmount = intent.getStringExtra("currency");
            // Matching ignores case, so values such as VIEW or Edit select the same branch. The
            // button is hidden here for all three modes; the check after this block shows it again
            // only for edit.
            if (from.equalsIgnoreCase("view") || from.equalsIgnoreCase("offerdetailsfragment") || from.equalsIgnoreCase("edit")) {
                tv_submit_button.setVisibility(View.GONE);

                // Each category arrives as a JSON array serialised to a string; an absent extra
                // gives null and that category is skipped without adding rows.
                String ferrousScrapArray = intent.getStringExtra("ferrousScrapArray");
                String nonFerrousScrapArray = intent.getStringExtra("nonFerrousScrapArray");
                String ferroAlloysArray = intent.getStringExtra("ferroAlloysArray");
                String coalCokeArray = intent.getStringExtra("coalCokeArray");
                String nonMetalicArray = intent.getStringExtra("nonMetalicArray");
                // All five parses share one try block, so a malformed string raises JSONException
                // and skips every category after it, while rows already appended from earlier
                // categories remain in their containers.
                try {
                    if (ferrousScrapArray != null) {
                        JSONArray jsonArray = new JSONArray(ferrousScrapArray);
                        // An empty array adds no rows, so the ferrous container stays empty and a
                        // later header tap will give it one blank entry row.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.optString("id");
                                String user_id = jsonObject.optString("user_id");
                                String product_category = jsonObject.optString("product_category");
                                String product_name = jsonObject.optString("product_name");
                                String qty = jsonObject.optString("qty");
                                String unit = jsonObject.optString("unit");
                                String created_time = jsonObject.optString("created_time");
                                String modified_time = jsonObject.optString("modified_time");
                                String status = jsonObject.optString("status");

                                // Each stored product becomes one read-only row in the ferrous
                                // container, in array order. This runs before any header tap, so
                                // the container is already non-empty when
                                // setFieldsToFerrousScrapLayout checks it and no blank row is
                                // added on top.
                                createFieldsToFerrousScrapLayout(jsonObject);
                            }
                        }
                    }
                    if (nonFerrousScrapArray != null) {
                        JSONArray jsonArray = new JSONArray(nonFerrousScrapArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.optString("id");
                            String user_id = jsonObject.optString("user_id");
                            String product_category = jsonObject.optString("product_category");
                            String product_name = jsonObject.optString("product_name");
                            String qty = jsonObject.optString("qty");
                            String unit = jsonObject.optString("unit");
                            String created_time = jsonObject.optString("created_time");
                            String modified_time = jsonObject.optString("modified_time");
                            String status = jsonObject.optString("status");

                            // Same row building for the non-ferrous container, fed from the
                            // nonFerrousScrapArray extra; an empty array simply skips the loop.
                            createFieldsToNonFerrousLayout(jsonObject);
                        }
                    }
                    if (ferroAlloysArray != null) {
                        JSONArray jsonArray = new JSONArray(ferroAlloysArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.optString("id");
                            String user_id = jsonObject.optString("user_id");
                            String product_category = jsonObject.optString("product_category");
                            String product_name = jsonObject.optString("product_name");
                            String qty = jsonObject.optString("qty");
                            String unit = jsonObject.optString("unit");
                            String created_time = jsonObject.optString("created_time");
                            String modified_time = jsonObject.optString("modified_time");
                            String status = jsonObject.optString("status");

                            // Rows for the ferro alloys container, one per element of the
                            // ferroAlloysArray extra, appended in array order.
                            createFieldsToFerroAlloysLayout(jsonObject);
                        }
                    }
                    if (coalCokeArray != null) {
                        JSONArray jsonArray = new JSONArray(coalCokeArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.optString("id");
                            String user_id = jsonObject.optString("user_id");
                            String product_category = jsonObject.optString("product_category");
                            String product_name = jsonObject.optString("product_name");
                            String qty = jsonObject.optString("qty");
                            String unit = jsonObject.optString("unit");
                            String created_time = jsonObject.optString("created_time");
                            String modified_time = jsonObject.optString("modified_time");
                            String status = jsonObject.optString("status");

                            // Rows for the coal container from the coalCokeArray extra; like the
                            // others they are read-only and their '+' works only in edit mode.
                            createFieldsToCoalLayout(jsonObject);

                        }
                    }
                    if (nonMetalicArray != null) {
                        JSONArray jsonArray = new JSONArray(nonMetalicArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.optString("id");
                            String user_id = jsonObject.optString("user_id");
                            String product_category = jsonObject.optString("product_category");
                            String product_name = jsonObject.optString("product_name");
                            String qty = jsonObject.optString("qty");
                            String unit = jsonObject.optString("unit");
                            String created_time = jsonObject.optString("created_time");
                            String modified_time = jsonObject.optString("modified_time");
                            String status = jsonObject.optString("status");

                            // Rows for the non-metallic container from the nonMetalicArray extra,
                            // the last category parsed inside the shared try block.
                            createFieldsToNonMetallicLayout(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the screen stays open with whatever rows
                    // were added before the failure.
                    e.printStackTrace();
                }
            }
            // Placed after the JSON block so that edit mode ends with a visible button labelled
            // UPDATE, which then drives the submit branch of onClick like the button of a new
            // profile.
            if (from.equalsIgnoreCase("edit")) {
                tv_submit_button.setText("UPDATE");
                tv_submit_button.setVisibility(View.VISIBLE);
            }
        }

    }

    /** a new profile and an edit take products; a profile opened to view or from an offer does not */
    private boolean takesInput() {
        return !from.equalsIgnoreCase("view") && !from.equalsIgnoreCase("offerdetailsfragment");
    }

    /**
     * Looks up the five containers and headers, binds the headers, the submit button and the back
     * arrow to this activity's onClick, and hides the toolbar's profile image and search view,
     * leaving the back arrow and the fixed title.
     */
    private void init() {
        ll_ferrous_scrap = (LinearLayout) findViewById(R.id.ll_ferrous_scrap);
        ll_non_ferrous = (LinearLayout) findViewById(R.id.ll_non_ferrous);
        ll_ferro_alloys = (LinearLayout) findViewById(R.id.ll_ferro_alloys);
        ll_coal = (LinearLayout) findViewById(R.id.ll_coal);
        ll_non_metallic = (LinearLayout) findViewById(R.id.ll_non_metallic);

        tv_ferrous_scrap = (TextView) findViewById(R.id.tv_ferrous_scrap);
        tv_ferrous_scrap.setOnClickListener(this);
        tv_non_ferrous = (TextView) findViewById(R.id.tv_non_ferrous);
        tv_non_ferrous.setOnClickListener(this);
        tv_ferro_alloys = (TextView) findViewById(R.id.tv_ferro_alloys);
        tv_ferro_alloys.setOnClickListener(this);
        tv_coal = (TextView) findViewById(R.id.tv_coal);
        tv_coal.setOnClickListener(this);
        tv_non_metallic = (TextView) findViewById(R.id.tv_non_metallic);
        tv_non_metallic.setOnClickListener(this);
        // The submit button is found under the submit_button id, which is the case label onClick
        // matches for the submit step.
        tv_submit_button = (TextView) findViewById(R.id.submit_button);
        tv_submit_button.setOnClickListener(this);

        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);

        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        iv_profile.setVisibility(View.GONE);
        tollbat_title = (TextView) findViewById(R.id.tollbat_title);
        tollbat_title.setText("Company Categories");
        SearchView mSearchView = (SearchView) findViewById(R.id.toolbar_searchview);
        mSearchView.setVisibility(View.GONE);

    }

    /**
     * Builds the first, blank entry row for the ferrous container: three centred EditTexts with
     * hints and a '+' cell, with the fields focusable only when takesInput allows. The row is
     * attached only while the container has no children, so reopening the category, or opening it
     * after stored rows were loaded, builds a row that is then dropped. Example: the first tap on
     * an empty container adds one row; closing and tapping again finds one child and adds nothing.
     */
    private void setFieldsToFerrousScrapLayout() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        EditText unit = new EditText(this);
        unit.setHint("Unit");
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        // Read once here and captured by the '+' listener, so both the row's editability and its
        // ability to add rows are fixed from the from value at the moment the row is built.
        final boolean editable = takesInput();
        product_name.setFocusable(editable);
        quantity.setFocusable(editable);
        unit.setFocusable(editable);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        // Quantity uses the number input class, so the keyboard offers digits, while name and unit
        // accept free text; unit in this first row is typed rather than picked from the dialog
        // used by added rows.
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tints each field's cursor grey through setCursorColor; if that reflection fails the
        // field simply keeps its default cursor.
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        // Width 0 with a weight lets LinearLayout share the row's width by weight: 1 for each of
        // the three fields and 0.4 for the '+' cell.
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        // The right margin of 10 on each field separates it from its neighbour; the '+' cell at
        // the end gets no margin.
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);

        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // The emptiness check is the only thing that keeps the ferrous container from gaining a
        // second blank row each time the header is tapped open.
        if (ll_ferrous_scrap.getChildCount() == 0) {
            ll_ferrous_scrap.addView(linerLayout);
        }

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In view and offer modes the '+' stays visible but does nothing, because editable
                // was captured as false.
                if (editable) {
                    addFerrousScrapFields();
                }
            }
        });
    }

    /**
     * Same blank-row builder as for ferrous scrap, bound to the non-ferrous container; its '+'
     * calls addNonFerrousFields, and the row is attached only while the container is empty.
     */
    private void setFieldsToNonFerrousLayout() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        EditText unit = new EditText(this);
        unit.setHint("Unit");
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        // Mode is captured here as well, so a row built while viewing can never add rows later,
        // even if from were changed.
        final boolean editable = takesInput();
        product_name.setFocusable(editable);
        quantity.setFocusable(editable);
        unit.setFocusable(editable);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // An existing row, typed or loaded from stored products, prevents a further blank row in
        // the non-ferrous container.
        if (ll_non_ferrous.getChildCount() == 0) {
            ll_non_ferrous.addView(linerLayout);
        }
        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes '+' inert in view and offer modes; otherwise every tap appends
                // an editable row below the existing ones.
                if (editable) {
                    addNonFerrousFields();
                }
            }
        });
    }

    /**
     * Blank entry row for the ferro alloys container, built like the ferrous one and attached only
     * while the container is empty; its '+' appends rows through addFerroAlloysFields.
     */
    private void setFieldsToFerroAlloysLayout() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        EditText unit = new EditText(this);
        unit.setHint("Unit");
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        // The editable flag controls both the fields' focusability and whether '+' reacts, so both
        // follow takesInput together.
        final boolean editable = takesInput();
        product_name.setFocusable(editable);
        quantity.setFocusable(editable);
        unit.setFocusable(editable);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // Only an empty ferro alloys container receives this row; otherwise the freshly built
        // views are not attached anywhere.
        if (ll_ferro_alloys.getChildCount() == 0) {
            ll_ferro_alloys.addView(linerLayout);
        }

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    addFerroAlloysFields();
                }
            }
        });
    }

    /**
     * Blank entry row for the coal container, identical in layout to the other builders; its '+'
     * calls addCoalFields when input is allowed.
     */
    private void setFieldsToCoalLayout() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        EditText unit = new EditText(this);
        unit.setHint("Unit");
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final boolean editable = takesInput();
        product_name.setFocusable(editable);
        quantity.setFocusable(editable);
        unit.setFocusable(editable);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);

        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // The coal container gains this row only on its first opening while it holds nothing;
        // later openings leave its rows as they are.
        if (ll_coal.getChildCount() == 0) {
            ll_coal.addView(linerLayout);
        }

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    addCoalFields();
                }
            }
        });
    }

    /**
     * Blank entry row for the non-metallic container, with the same empty-container guard and the
     * same mode-dependent '+'.
     */
    private void setFieldsToNonMetallicLayout() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        EditText unit = new EditText(this);
        unit.setHint("Unit");
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final boolean editable = takesInput();
        product_name.setFocusable(editable);
        quantity.setFocusable(editable);
        unit.setFocusable(editable);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // A non-metallic container that already holds stored or typed rows keeps just those rows.
        if (ll_non_metallic.getChildCount() == 0) {
            ll_non_metallic.addView(linerLayout);
        }
        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    addNonMetallicFields();
                }
            }
        });
    }

    /**
     * Appends one more editable entry row to the ferrous container, with a picker-style unit field
     * and a '-' cell that removes the row again. Unlike the first row, the unit is chosen from a
     * dialog rather than typed, and the row is always attached, so every '+' tap adds one more
     * row. Its three EditTexts sit at child indices 0 to 2, matching what the submit step reads.
     */
    private void addFerrousScrapFields() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        // The weight sum 3.4 equals the children's weights 1 + 1 + 1 + 0.4, so each field takes
        // 1/3.4, about 29 percent, of the width left after padding and margins, and the '-' cell
        // about 12 percent.
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        final EditText unit = new EditText(this);
        unit.setHint("Select Unit");
        unit.setGravity(Gravity.CENTER);
        // The drop-down drawable is drawn at the right end of the unit field to mark it as a
        // picker.
        unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(this, R.drawable.img_drop_down), null);
        // Not focusable, so a tap does not open the keyboard and is delivered to the click
        // listener that shows the unit dialog instead.
        unit.setFocusable(false);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first because mDialogList is shared by every picker; without the clear
                // each tap would add three more entries to the dialog. The ids are empty strings
                // and only the name is used.
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                // PopUtils shows the list; the chosen name is written into the unit field of this
                // row only, because the listener captures this row's final unit reference.
                PopUtils.alertDialogList(AddCompanyProfileCategoriesActivity.this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        unit.setText(name);
                    }
                });
            }
        });
        // The '-' cell takes the place of the '+' cell used by first rows, so an added row can be
        // removed but cannot add further rows itself.
        final TextView subtract = new TextView(this);
        subtract.setText("-");
        subtract.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        subtract.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        subtract.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 8, 10, 8);
        subtract.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        subtract.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams subtractParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        subtract.setLayoutParams(subtractParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(subtract);
        // Always appended at the end of the container, below the first row and any stored rows.
        ll_ferrous_scrap.addView(linerLayout);

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at click time rather than captured at creation, because
                // removing earlier rows shifts later ones. Example: rows at 0, 1 and 2; removing
                // row 1 moves the old row 2 to index 1, and its own '-' then finds it at 1.
                ll_ferrous_scrap.removeViewAt(ll_ferrous_scrap.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends an editable non-ferrous row with a unit picker and a '-' cell, built exactly like
     * addFerrousScrapFields but attached to ll_non_ferrous.
     */
    private void addNonFerrousFields() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        final EditText unit = new EditText(this);
        unit.setHint("Select Unit");
        unit.setGravity(Gravity.CENTER);
        unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(this, R.drawable.img_drop_down), null);
        unit.setFocusable(false);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refills the shared option list with the same three units before each dialog, so
                // the picker always shows Kg, Ton and MM in that order.
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(AddCompanyProfileCategoriesActivity.this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        unit.setText(name);
                    }
                });
            }
        });
        final TextView subtract = new TextView(this);
        subtract.setText("-");
        subtract.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        subtract.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        subtract.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 8, 10, 8);
        subtract.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        subtract.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams subtractParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        subtract.setLayoutParams(subtractParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(subtract);
        // The new row goes to the end of the non-ferrous container, so submit sends it after the
        // rows above it.
        ll_non_ferrous.addView(linerLayout);

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the row's current position in the non-ferrous container at click time,
                // which stays correct after other rows have been removed.
                ll_non_ferrous.removeViewAt(ll_non_ferrous.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends an editable ferro alloys row with the unit picker and a removing '-' cell; every
     * call adds exactly one row.
     */
    private void addFerroAlloysFields() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        final EditText unit = new EditText(this);
        unit.setHint("Select Unit");
        unit.setGravity(Gravity.CENTER);
        unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(this, R.drawable.img_drop_down), null);
        unit.setFocusable(false);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                // The selected unit name lands in this row's unit field; the dialog's id argument
                // is not used.
                PopUtils.alertDialogList(AddCompanyProfileCategoriesActivity.this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        unit.setText(name);
                    }
                });
            }
        });
        final TextView subtract = new TextView(this);
        subtract.setText("-");
        subtract.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        subtract.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        subtract.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 8, 10, 8);
        subtract.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        subtract.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams subtractParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        subtract.setLayoutParams(subtractParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(subtract);
        // Attached at the bottom of the ferro alloys container, after any first or stored rows.
        ll_ferro_alloys.addView(linerLayout);

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the row that owns this '-' cell, found by its current index in the
                // ferro alloys container.
                ll_ferro_alloys.removeViewAt(ll_ferro_alloys.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends an editable coal row with the unit picker and a removing '-' cell, built like the
     * other add methods.
     */
    private void addCoalFields() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        final EditText unit = new EditText(this);
        unit.setHint("Select Unit");
        unit.setGravity(Gravity.CENTER);
        unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(this, R.drawable.img_drop_down), null);
        // The unit field stays non-focusable so that the tap opens the unit dialog instead of the
        // keyboard.
        unit.setFocusable(false);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(AddCompanyProfileCategoriesActivity.this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        unit.setText(name);
                    }
                });
            }
        });
        final TextView subtract = new TextView(this);
        subtract.setText("-");
        subtract.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        subtract.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        subtract.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 8, 10, 8);
        subtract.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        subtract.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams subtractParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        subtract.setLayoutParams(subtractParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(subtract);
        // Added at the end of the coal container, where the submit loop will read it in turn.
        ll_coal.addView(linerLayout);

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is resolved when '-' is tapped, so removals of other coal rows in
                // between do not matter.
                ll_coal.removeViewAt(ll_coal.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends an editable non-metallic row with the unit picker and a removing '-' cell; the row
     * is not limited in number.
     */
    private void addNonMetallicFields() {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText product_name = new EditText(this);
        product_name.setHint("Product Name");
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setHint("Quantity");
        final EditText unit = new EditText(this);
        unit.setHint("Select Unit");
        unit.setGravity(Gravity.CENTER);
        unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(this, R.drawable.img_drop_down), null);
        unit.setFocusable(false);
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                // Same three-unit dialog as the other categories; the choice fills only this row's
                // unit field.
                PopUtils.alertDialogList(AddCompanyProfileCategoriesActivity.this, mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        unit.setText(name);
                    }
                });
            }
        });
        final TextView subtract = new TextView(this);
        subtract.setText("-");
        subtract.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        subtract.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        subtract.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 8, 10, 8);
        subtract.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        subtract.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams subtractParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        subtract.setLayoutParams(subtractParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(subtract);
        // Attached at the end of the non-metallic container, whose rows are the last ones merged
        // on submit.
        ll_non_metallic.addView(linerLayout);

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this row from the non-metallic container by its index at click time.
                ll_non_metallic.removeViewAt(ll_non_metallic.indexOfChild(linerLayout));
            }
        });
    }


    /**
     * Routes taps by view id to the back arrow, the five category headers and the submit button.
     * The '+', '-' and unit cells of rows have their own anonymous listeners and never reach this
     * method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                onBackPressed();
                break;
            case R.id.tv_ferrous_scrap:
                ferrousScrapSelected();
                break;
            case R.id.tv_non_ferrous:
                nonFerrousSelected();
                break;
            case R.id.tv_ferro_alloys:
                ferroAlloysSelected();
                break;
            case R.id.tv_coal:
                coalSelected();
                break;
            case R.id.tv_non_metallic:
                nonMetallicSelected();
                break;
            // Submit walks every child row of all five containers, whether the container is open
            // or collapsed, turns each into a JSON object and then sends the whole profile.
            // Example: two ferrous rows and one coal row give arrays of length 2, 0, 0, 1 and 0,
            // and a category that was never opened contributes nothing.
            case R.id.submit_button:
                // Ferrous Scrap
                parentFerrousScrapArray = new JSONArray();
                // Each child is cast to LinearLayout and its children 0 to 2 to EditText; every
                // row builder in this class uses that layout, so adding another kind of child to a
                // container would make these casts throw ClassCastException.
                for (int i = 0; i < ll_ferrous_scrap.getChildCount(); i++) {
                    // A fresh object per row, because JSONArray.put stores the reference and a
                    // shared object would make every entry in the array identical.
                    ferrousScrapObject = new JSONObject();
                    LinearLayout linerLayout = (LinearLayout) ll_ferrous_scrap.getChildAt(i);
                    EditText product_name = (EditText) linerLayout.getChildAt(0);
                    EditText quantity = (EditText) linerLayout.getChildAt(1);
                    EditText unit = (EditText) linerLayout.getChildAt(2);
                    try {
                        // user_id comes from the saved session rather than the userId extra, and
                        // product_category is a fixed label for this container. Empty fields are
                        // sent as empty strings, since nothing here checks them.
                        ferrousScrapObject.put("user_id", sharedpreference.getPrefData("user_id"));
                        ferrousScrapObject.put("product_category", "Ferrous Scrap");
                        ferrousScrapObject.put("product_name", product_name.getText().toString());
                        ferrousScrapObject.put("quantity", quantity.getText().toString());
                        ferrousScrapObject.put("unit", unit.getText().toString());
                        parentFerrousScrapArray.put(ferrousScrapObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("the ferrous are, ", parentFerrousScrapArray.toString());
                // Non Ferrous Scrap
                parentNonFerrousArray = new JSONArray();
                // Same row walk for the non-ferrous container, tagged with its own category label.
                for (int i = 0; i < ll_non_ferrous.getChildCount(); i++) {
                    nonFerrousObject = new JSONObject();
                    LinearLayout linerLayout = (LinearLayout) ll_non_ferrous.getChildAt(i);
                    EditText product_name = (EditText) linerLayout.getChildAt(0);
                    EditText quantity = (EditText) linerLayout.getChildAt(1);
                    EditText unit = (EditText) linerLayout.getChildAt(2);
                    try {
                        // Every non-ferrous entry carries the session user_id and the non-ferrous
                        // label alongside the three typed or loaded values.
                        nonFerrousObject.put("user_id", sharedpreference.getPrefData("user_id"));
                        nonFerrousObject.put("product_category", "Non Ferrous Scrap & Ingots");
                        nonFerrousObject.put("product_name", product_name.getText().toString());
                        nonFerrousObject.put("quantity", quantity.getText().toString());
                        nonFerrousObject.put("unit", unit.getText().toString());
                        parentNonFerrousArray.put(nonFerrousObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Ferro Alloys
                parentFerroAlloysArray = new JSONArray();
                // Row walk for the ferro alloys container; stored read-only rows are read the same
                // way as typed ones.
                for (int i = 0; i < ll_ferro_alloys.getChildCount(); i++) {
                    ferroAlloysObject = new JSONObject();
                    LinearLayout linerLayout = (LinearLayout) ll_ferro_alloys.getChildAt(i);
                    EditText product_name = (EditText) linerLayout.getChildAt(0);
                    EditText quantity = (EditText) linerLayout.getChildAt(1);
                    EditText unit = (EditText) linerLayout.getChildAt(2);
                    try {
                        ferroAlloysObject.put("user_id", sharedpreference.getPrefData("user_id"));
                        ferroAlloysObject.put("product_category", "Ferro alloys, Ores & Minerals");
                        ferroAlloysObject.put("product_name", product_name.getText().toString());
                        ferroAlloysObject.put("quantity", quantity.getText().toString());
                        ferroAlloysObject.put("unit", unit.getText().toString());
                        parentFerroAlloysArray.put(ferroAlloysObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Coal, Coke & Allied products
                parentCoalArray = new JSONArray();
                // Row walk for the coal container, one object per row in container order.
                for (int i = 0; i < ll_coal.getChildCount(); i++) {
                    coalObject = new JSONObject();
                    LinearLayout linerLayout = (LinearLayout) ll_coal.getChildAt(i);
                    EditText product_name = (EditText) linerLayout.getChildAt(0);
                    EditText quantity = (EditText) linerLayout.getChildAt(1);
                    EditText unit = (EditText) linerLayout.getChildAt(2);
                    try {
                        coalObject.put("user_id", sharedpreference.getPrefData("user_id"));
                        coalObject.put("product_category", "Coal, Coke & Allied products");
                        coalObject.put("product_name", product_name.getText().toString());
                        coalObject.put("quantity", quantity.getText().toString());
                        coalObject.put("unit", unit.getText().toString());
                        parentCoalArray.put(coalObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Non Metallic, OCC, HDPE, LDPE & PP
                parentNonMetallicArray = new JSONArray();
                // Row walk for the non-metallic container, the last of the five arrays built
                // before sending.
                for (int i = 0; i < ll_non_metallic.getChildCount(); i++) {
                    nonMetallicObject = new JSONObject();
                    LinearLayout linerLayout = (LinearLayout) ll_non_metallic.getChildAt(i);
                    EditText product_name = (EditText) linerLayout.getChildAt(0);
                    EditText quantity = (EditText) linerLayout.getChildAt(1);
                    EditText unit = (EditText) linerLayout.getChildAt(2);
                    try {
                        nonMetallicObject.put("user_id", sharedpreference.getPrefData("user_id"));
                        nonMetallicObject.put("product_category", "Non metallic, OCC, HDPE, LDPE & PP");
                        nonMetallicObject.put("product_name", product_name.getText().toString());
                        nonMetallicObject.put("quantity", quantity.getText().toString());
                        nonMetallicObject.put("unit", unit.getText().toString());
                        parentNonMetallicArray.put(nonMetallicObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called only after all five arrays are rebuilt, because requestForEditCompany
                // reads every one of them.
                requestForEditCompany();
                break;
        }
    }

    /**
     * Toggles the ferrous container accordion-style: opening it closes the other four and clears
     * their flags, then makes sure the container has an entry row; tapping it again only hides it,
     * leaving its rows and typed values in place for submit. Example: open ferrous, then tap coal;
     * ferrous is hidden, coalSelected becomes true, and the ferrous rows still count on submit.
     */
    private void ferrousScrapSelected() {
        if (!ferrousScrapSelected) {
            ferrousScrapSelected = true;
            nonFerrousSelected = false;
            ferroAlloysSelected = false;
            coalSelected = false;
            nonMetallicSelected = false;
            ll_ferrous_scrap.setVisibility(View.VISIBLE);
            ll_non_ferrous.setVisibility(View.GONE);
            ll_ferro_alloys.setVisibility(View.GONE);
            ll_coal.setVisibility(View.GONE);
            ll_non_metallic.setVisibility(View.GONE);
            // Called on every opening, but a row is added only while the container is still empty.
            setFieldsToFerrousScrapLayout();
        } else {
            // Closing resets only this flag and container; the other categories were already
            // hidden when this one opened.
            ferrousScrapSelected = false;
            ll_ferrous_scrap.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the non-ferrous container and closes the other four, or hides it again if it was
     * already open; hidden rows keep their values.
     */
    private void nonFerrousSelected() {
        if (!nonFerrousSelected) {
            nonFerrousSelected = true;
            ferrousScrapSelected = false;
            ferroAlloysSelected = false;
            coalSelected = false;
            nonMetallicSelected = false;
            ll_ferrous_scrap.setVisibility(View.GONE);
            ll_non_ferrous.setVisibility(View.VISIBLE);
            ll_ferro_alloys.setVisibility(View.GONE);
            ll_coal.setVisibility(View.GONE);
            ll_non_metallic.setVisibility(View.GONE);
            // Gives the non-ferrous container its first blank row only if it has none yet.
            setFieldsToNonFerrousLayout();
        } else {
            nonFerrousSelected = false;
            ll_non_ferrous.setVisibility(View.GONE);
        }
    }

    /**
     * Accordion toggle for the ferro alloys container, with the same flag handling as the other
     * four select methods.
     */
    private void ferroAlloysSelected() {
        if (!ferroAlloysSelected) {
            ferroAlloysSelected = true;
            ferrousScrapSelected = false;
            nonFerrousSelected = false;
            coalSelected = false;
            nonMetallicSelected = false;
            ll_ferrous_scrap.setVisibility(View.GONE);
            ll_non_ferrous.setVisibility(View.GONE);
            ll_ferro_alloys.setVisibility(View.VISIBLE);
            ll_coal.setVisibility(View.GONE);
            ll_non_metallic.setVisibility(View.GONE);
            // Adds the first ferro alloys row on opening when the container is empty; existing
            // rows are left alone.
            setFieldsToFerroAlloysLayout();
        } else {
            ferroAlloysSelected = false;
            ll_ferro_alloys.setVisibility(View.GONE);
        }
    }

    /**
     * Accordion toggle for the coal container; opening it hides the other four containers and
     * clears their flags.
     */
    private void coalSelected() {
        if (!coalSelected) {
            coalSelected = true;
            ferrousScrapSelected = false;
            nonFerrousSelected = false;
            ferroAlloysSelected = false;
            nonMetallicSelected = false;
            ll_ferrous_scrap.setVisibility(View.GONE);
            ll_non_ferrous.setVisibility(View.GONE);
            ll_ferro_alloys.setVisibility(View.GONE);
            ll_coal.setVisibility(View.VISIBLE);
            ll_non_metallic.setVisibility(View.GONE);
            // Ensures the coal container has an entry row once it becomes visible.
            setFieldsToCoalLayout();
        } else {
            coalSelected = false;
            ll_coal.setVisibility(View.GONE);
        }
    }

    /**
     * Accordion toggle for the non-metallic container; a second tap only hides it and clears its
     * flag.
     */
    private void nonMetallicSelected() {
        if (!nonMetallicSelected) {
            nonMetallicSelected = true;
            ferrousScrapSelected = false;
            nonFerrousSelected = false;
            ferroAlloysSelected = false;
            coalSelected = false;
            ll_ferrous_scrap.setVisibility(View.GONE);
            ll_non_ferrous.setVisibility(View.GONE);
            ll_ferro_alloys.setVisibility(View.GONE);
            ll_coal.setVisibility(View.GONE);
            ll_non_metallic.setVisibility(View.VISIBLE);
            // Ensures the non-metallic container has an entry row once it becomes visible.
            setFieldsToNonMetallicLayout();
        } else {
            nonMetallicSelected = false;
            ll_non_metallic.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the text cursor of an EditText through reflection on private TextView fields: it reads
     * the cursor drawable resource id and the editor object, then replaces the editor's cursor
     * drawable array with a tinted copy. Any failure, such as a missing field, is caught and
     * ignored, so the field keeps its default cursor.
     */
    public static void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            // The editor object holds the cursor drawables, so the tinted drawable has to be
            // stored there rather than on the TextView.
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            // SRC_IN keeps the drawable's shape and paints it entirely in the given colour.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both slots of the array that is stored in the editor.
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server for one stored profile by record id and user id; the viewCompanyProfile tag
     * routes the reply to responseForViewCompanyProfile, which appends read-only rows to the five
     * containers.
     */
    private void requestForViewCompanyProfileWS() {
        WebServiceController webservicecontroller = new WebServiceController(this, this);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("user_id", userId);
        webservicecontroller.sendRequest(1, "https://www.tradeportal.example/webservices/edit_company_profile", " ", params, "viewCompanyProfile");
    }

    /**
     * Posts the profile fields from the Intent together with all products in a single request. It
     * requires that the submit branch of onClick has just filled the five parent arrays; a null
     * array would throw in the merge loop below.
     */
    private void requestForEditCompany() {
        WebServiceController webservicecontroller = new WebServiceController(this, this);
        RequestParams params = new RequestParams();
        // As with each product row, the user id sent here comes from the session rather than from
        // the userId extra.
        params.put("user_id", sharedpreference.getPrefData("user_id"));
        params.put("country_name", country);
        params.put("group_name", group);
        params.put("company_name", companyName);
        params.put("monogram", monogram);
        params.put("promotor1", promoter1);
        params.put("promotor2", promoter2);
        params.put("address1", address1);
        params.put("address2", address2);
        params.put("address3", address3);
        // Some keys differ from the field names: village is sent as area, yearOfEstablishment as
        // estd_year, currencyType as currency and currencyAmount as ann_sales.
        params.put("area", village);
        params.put("district", district);
        params.put("state", state);
        params.put("zip", zipCode);
        params.put("email", emailId);
        params.put("mobile", mobileNumber);
        params.put("phone", phoneNumber);
        params.put("website", website);
        params.put("membership", membership);
        params.put("estd_year", yearOfEstablishment);
        params.put("gst_or_vat_no", gstNo);
        params.put("imp_exp_licence", importLicence);
        params.put("currency", currencyType);
        params.put("ann_sales", currencyAmount);
        // Flattens the five arrays into one in fixed category order. Example: ferrous [a, b] and
        // coal [c] give [a, b, c]; each entry keeps its own product_category label, so the
        // category of every product is still known after merging.
        JSONArray products = new JSONArray();
        for (JSONArray category : new JSONArray[]{parentFerrousScrapArray, parentNonFerrousArray, parentFerroAlloysArray, parentCoalArray, parentNonMetallicArray}) {
            for (int i = 0; i < category.length(); i++) {
                // opt returns each element as stored, which here is the JSONObject built for one
                // row on submit.
                products.put(category.opt(i));
            }
        }
        // The merged list is sent as one JSON string under the product_category key rather than as
        // separate parameters.
        params.put("product_category", products.toString());
        Log.e("Params", params.toString());
        // The add_company_profile tag brings the reply back through getResponse to
        // responseForEditCompanyProfile.
        webservicecontroller.sendRequest(1, "https://www.tradeportal.example/api/Company_profile/add_company_profile", "", params, "add_company_profile");

    }

    /**
     * Callback from WebServiceController; the tag given with each request picks the handler, and
     * any other tag is ignored. A JSONException thrown by a handler propagates to whoever called
     * this method.
     */
    @Override
    public void getResponse(String response, String tag) throws JSONException {
        switch (tag) {
            case "viewCompanyProfile":
                responseForViewCompanyProfile(response);
                break;
            case "add_company_profile":
                responseForEditCompanyProfile(response);
                break;
        }
    }

    /**
     * Expects an outer status of true, an inner result object with a boolean status, and a nested
     * result with five arrays keyed ferrous_scrap, non_ferrous_scrap, ferro_alloys, coal_coke and
     * non_mettalic. Each entry becomes one read-only row in its container, appended after any rows
     * already there.
     */
    private void responseForViewCompanyProfile(String response) throws JSONException {
        Log.d("the view company, ", response);

        JSONObject jsonObject = new JSONObject(response);

        String status = jsonObject.optString("status");
        // The outer status is compared as text ignoring case, so a JSON boolean true also passes,
        // because optString turns it into the string true.
        if (status.equalsIgnoreCase("true")) {

            JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
            boolean success_status = jsonObjectResult.optBoolean("status");

            if (success_status) {
                JSONObject jsonObjectNewResult = jsonObjectResult.optJSONObject("result");

                JSONArray ferrousScrapArray = jsonObjectNewResult.optJSONArray("ferrous_scrap");
                for (int i = 0; i < ferrousScrapArray.length(); i++) {
                    JSONObject jsonObject1 = ferrousScrapArray.getJSONObject(i);
                    String id = jsonObject1.optString("id");
                    String user_id = jsonObject1.optString("user_id");
                    String product_category = jsonObject1.optString("product_category");
                    String product_name = jsonObject1.optString("product_name");
                    String qty = jsonObject1.optString("qty");
                    String unit = jsonObject1.optString("unit");
                    String created_time = jsonObject1.optString("created_time");
                    String modified_time = jsonObject1.optString("modified_time");
                    String status1 = jsonObject1.optString("status");

                    // Each ferrous entry is appended as a read-only row, after any ferrous rows
                    // the container already holds.
                    createFieldsToFerrousScrapLayout(jsonObject1);
                }

                // getJSONArray throws JSONException for a missing key, which ends the method after
                // the earlier categories have already been added to the screen.
                JSONArray nonFerrousScrapArray = jsonObjectNewResult.getJSONArray("non_ferrous_scrap");
                for (int i = 0; i < nonFerrousScrapArray.length(); i++) {
                    JSONObject jsonObject2 = nonFerrousScrapArray.getJSONObject(i);
                    String id = jsonObject2.optString("id");
                    String user_id = jsonObject2.optString("user_id");
                    String product_category = jsonObject2.optString("product_category");
                    String product_name = jsonObject2.optString("product_name");
                    String qty = jsonObject2.optString("qty");
                    String unit = jsonObject2.optString("unit");
                    String created_time = jsonObject2.optString("created_time");
                    String modified_time = jsonObject2.optString("modified_time");
                    String status1 = jsonObject2.optString("status");

                    createFieldsToNonFerrousLayout(jsonObject2);
                }

                JSONArray ferroAlloys = jsonObjectNewResult.getJSONArray("ferro_alloys");
                for (int i = 0; i < ferroAlloys.length(); i++) {
                    JSONObject jsonObject3 = ferroAlloys.getJSONObject(i);
                    String id = jsonObject3.optString("id");
                    String user_id = jsonObject3.optString("user_id");
                    String product_category = jsonObject3.optString("product_category");
                    String product_name = jsonObject3.optString("product_name");
                    String qty = jsonObject3.optString("qty");
                    String unit = jsonObject3.optString("unit");
                    String created_time = jsonObject3.optString("created_time");
                    String modified_time = jsonObject3.optString("modified_time");
                    String status1 = jsonObject3.optString("status");

                    createFieldsToFerroAlloysLayout(jsonObject3);
                }

                JSONArray coalCoke = jsonObjectNewResult.getJSONArray("coal_coke");
                for (int i = 0; i < coalCoke.length(); i++) {
                    JSONObject jsonObject5 = coalCoke.getJSONObject(i);
                    String id = jsonObject5.optString("id");
                    String user_id = jsonObject5.optString("user_id");
                    String product_category = jsonObject5.optString("product_category");
                    String product_name = jsonObject5.optString("product_name");
                    String qty = jsonObject5.optString("qty");
                    String unit = jsonObject5.optString("unit");
                    String created_time = jsonObject5.optString("created_time");
                    String modified_time = jsonObject5.optString("modified_time");
                    String status1 = jsonObject5.optString("status");

                    createFieldsToCoalLayout(jsonObject5);
                }

                // The non-metallic array is read under the non_mettalic key, spelled as the reply
                // provides it.
                JSONArray nonMetallic = jsonObjectNewResult.getJSONArray("non_mettalic");
                for (int i = 0; i < nonMetallic.length(); i++) {
                    JSONObject jsonObject6 = nonMetallic.getJSONObject(i);
                    String id = jsonObject6.optString("id");
                    String user_id = jsonObject6.optString("user_id");
                    String product_category = jsonObject6.optString("product_category");
                    String product_name = jsonObject6.optString("product_name");
                    String qty = jsonObject6.optString("qty");
                    String unit = jsonObject6.optString("unit");
                    String created_time = jsonObject6.optString("created_time");
                    String modified_time = jsonObject6.optString("modified_time");
                    String status1 = jsonObject6.optString("status");

                    createFieldsToNonMetallicLayout(jsonObject6);
                }
            }

        } else {
            // Reached for any outer status other than true, but only 405 is acted on: the user is
            // told the account is blocked, the saved login flag is cleared and LoginActivity is
            // started. A missing status key makes getString throw JSONException here.
            String responseStatus = jsonObject.getString("status");
            if (responseStatus.equalsIgnoreCase("405")) {
                Toast.makeText(this, "Your user id blocked by Admin," +
                        "Please contact them", Toast.LENGTH_SHORT).show();
                sharedpreference.setBooleanPrefData("is_logged_in", false);
                startActivity(new Intent(AddCompanyProfileCategoriesActivity.this, LoginActivity.class));
            }
        }
    }

    /**
     * Appends one row filled from a stored product, read from the product_name, qty and unit keys;
     * optString gives an empty string for a missing key. The three fields are made non-focusable
     * so they cannot be edited, yet the submit step still reads them. Unlike
     * setFieldsToFerrousScrapLayout it attaches unconditionally, so each call adds exactly one
     * row.
     */
    private void createFieldsToFerrousScrapLayout(JSONObject jsonObject) {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setText(jsonObject.optString("product_name"));
        EditText quantity = new EditText(this);
        quantity.setText(jsonObject.optString("qty"));
        EditText unit = new EditText(this);
        unit.setText(jsonObject.optString("unit"));
        // Without focus the fields take no typed input, which keeps stored values read-only while
        // leaving them visible and readable by submit.
        product_name.setFocusable(false);
        product_name.setClickable(false);
        quantity.setFocusable(false);
        unit.setFocusable(false);
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);

        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // Appended unconditionally, so loading stored products first leaves the container
        // non-empty and the later header tap adds no blank row.
        ll_ferrous_scrap.addView(linerLayout);

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only edit mode may add rows from a stored row's '+'; in every other mode the
                // cell is inert.
                if (from.equalsIgnoreCase("edit")) {
                    addFerrousScrapFields();
                }
            }
        });
    }

    /**
     * Read-only non-ferrous row filled from one stored product, built like the ferrous version and
     * appended to ll_non_ferrous on every call.
     */
    private void createFieldsToNonFerrousLayout(JSONObject jsonObject) {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setText(jsonObject.optString("product_name"));
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setText(jsonObject.optString("qty"));
        EditText unit = new EditText(this);
        unit.setText(jsonObject.optString("unit"));
        // All three fields are made non-focusable, so the stored values can be read by submit but
        // not changed.
        product_name.setFocusable(false);
        quantity.setFocusable(false);
        unit.setFocusable(false);
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // Every call adds one row, in the order the stored products arrive.
        ll_non_ferrous.addView(linerLayout);
        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode this '+' appends an editable non-ferrous row; otherwise it does
                // nothing.
                if (from.equalsIgnoreCase("edit")) {
                    addNonFerrousFields();
                }
            }
        });
    }

    /**
     * Read-only ferro alloys row filled from one stored product, appended to ll_ferro_alloys on
     * every call.
     */
    private void createFieldsToFerroAlloysLayout(JSONObject jsonObject) {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setText(jsonObject.optString("product_name"));
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setText(jsonObject.optString("qty"));
        EditText unit = new EditText(this);
        unit.setText(jsonObject.optString("unit"));
        product_name.setFocusable(false);
        quantity.setFocusable(false);
        unit.setFocusable(false);
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // The stored row joins the ferro alloys container and is later sent again on submit like
        // any typed row.
        ll_ferro_alloys.addView(linerLayout);

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode alone lets this '+' add an editable ferro alloys row below the
                // existing ones.
                if (from.equalsIgnoreCase("edit")) {
                    addFerroAlloysFields();
                }
            }
        });
    }

    /**
     * Read-only coal row filled from one stored product, appended to ll_coal on every call.
     */
    private void createFieldsToCoalLayout(JSONObject jsonObject) {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setText(jsonObject.optString("product_name"));
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setText(jsonObject.optString("qty"));
        EditText unit = new EditText(this);
        unit.setText(jsonObject.optString("unit"));
        product_name.setFocusable(false);
        quantity.setFocusable(false);
        unit.setFocusable(false);
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // Each stored coal product adds one row, so the container mirrors the stored list in
        // order.
        ll_coal.addView(linerLayout);

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The '+' adds an editable coal row only when the screen was opened for editing.
                if (from.equalsIgnoreCase("edit")) {
                    addCoalFields();
                }
            }
        });
    }

    /**
     * Read-only non-metallic row filled from one stored product, appended to ll_non_metallic on
     * every call.
     */
    private void createFieldsToNonMetallicLayout(JSONObject jsonObject) {
        final LinearLayout linerLayout = new LinearLayout(this);
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        EditText product_name = new EditText(this);
        product_name.setText(jsonObject.optString("product_name"));
        product_name.requestFocus();
        EditText quantity = new EditText(this);
        quantity.setText(jsonObject.optString("qty"));
        EditText unit = new EditText(this);
        unit.setText(jsonObject.optString("unit"));
        product_name.setFocusable(false);
        quantity.setFocusable(false);
        unit.setFocusable(false);
        product_name.setGravity(Gravity.CENTER);
        quantity.setGravity(Gravity.CENTER);
        unit.setGravity(Gravity.CENTER);
        final TextView addFields = new TextView(this);
        addFields.setText("+");
        addFields.setGravity(Gravity.CENTER);
        product_name.setTextSize(14);
        quantity.setTextSize(14);
        unit.setTextSize(14);
        addFields.setTextSize(14);
        product_name.setInputType(InputType.TYPE_CLASS_TEXT);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT);
        unit.setInputType(InputType.TYPE_CLASS_TEXT);
        setCursorColor(product_name, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(quantity, ActivityCompat.getColor(this, R.color.gray));
        setCursorColor(unit, ActivityCompat.getColor(this, R.color.gray));
        product_name.setTextColor(ActivityCompat.getColor(this, R.color.black));
        quantity.setTextColor(ActivityCompat.getColor(this, R.color.black));
        unit.setTextColor(ActivityCompat.getColor(this, R.color.black));
        addFields.setTextColor(ActivityCompat.getColor(this, R.color.black));
        product_name.setPadding(10, 15, 10, 15);
        quantity.setPadding(10, 15, 10, 15);
        unit.setPadding(10, 15, 10, 15);
        addFields.setPadding(10, 15, 10, 15);
        product_name.setBackgroundResource(R.drawable.bg_border);
        quantity.setBackgroundResource(R.drawable.bg_border);
        unit.setBackgroundResource(R.drawable.bg_border);
        addFields.setBackgroundResource(R.drawable.bg_border);
        LinearLayout.LayoutParams product_nameParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams quantityParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams unitParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams addFieldsParam = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f);
        product_nameParam.setMargins(0, 0, 10, 0);
        quantityParam.setMargins(0, 0, 10, 0);
        unitParam.setMargins(0, 0, 10, 0);
        product_name.setLayoutParams(product_nameParam);
        quantity.setLayoutParams(quantityParam);
        unit.setLayoutParams(unitParam);
        addFields.setLayoutParams(addFieldsParam);
        linerLayout.addView(product_name);
        linerLayout.addView(quantity);
        linerLayout.addView(unit);
        linerLayout.addView(addFields);
        // Appended unconditionally, like the other stored-row builders.
        ll_non_metallic.addView(linerLayout);

        addFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in edit mode does this '+' append an editable non-metallic row.
                if (from.equalsIgnoreCase("edit")) {
                    addNonMetallicFields();
                }
            }
        });
    }

    /**
     * Handles the reply to the profile request by logging it; nothing on screen changes and the
     * activity stays open.
     */
    private void responseForEditCompanyProfile(String response) {
        Log.d("the response is, ", response);
    }
}
