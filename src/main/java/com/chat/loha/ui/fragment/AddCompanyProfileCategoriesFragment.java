/*
 * Collects the product categories of a company profile and submits them, along with the company
 * details passed in as fragment arguments, to a remote endpoint. Five category containers each
 * hold rows of product, quantity and unit fields that are built in code: tapping a category label
 * shows only that container and seeds it with one "+" row, "+" appends a removable "-" row, and
 * "-" deletes its own row. On submit, every row of all five containers is read into four
 * index-aligned JSON arrays, which requestForAddCompany zips into one array of objects and posts
 * with the stored details. The reply comes back through getResponse, which tells a host activity
 * implementing DataAddedInteface when the reply's status is true.
 */
package com.chat.loha.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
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

/**
 * Serves both as the click handler for its own fixed views (dispatched by id in onClick) and as
 * the WebInterface callback that WebServiceController answers through getResponse.
 */
public class AddCompanyProfileCategoriesFragment extends Fragment implements View.OnClickListener, WebInterface {

    /**
     * Header that belongs to the host activity's layout, not to this fragment's view; it is looked
     * up in onActivityCreated only so it can be hidden.
     */
    private RelativeLayout rl_header;
    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title, tv_ferrous_scrap, tv_non_ferrous, tv_ferro_alloys, tv_coal, tv_non_metallic, tv_submit_button;
    /**
     * One container per category; each holds horizontal rows whose first three children are the
     * product, quantity and unit EditTexts, which is the shape onClick relies on when it reads
     * them back on submit.
     */
    private LinearLayout ll_ferrous_scrap, ll_non_ferrous, ll_ferro_alloys, ll_coal, ll_non_metallic;

    /**
     * Created in onCreate and read only in requestForAddCompany, where it supplies the stored user
     * id.
     */
    private SharedPreference sharedpreference;

    /**
     * Company details copied from the fragment arguments by getBundleData; they stay null when no
     * arguments were given, and requestForAddCompany sends them unchanged.
     */
    private String monogram, country, group, companyName, promoter1, promoter2, address1, address2, address3, village, district, state, zipCode, emailId, mobileNumber, phoneNumber, website, membership, yearOfEstablishment, gstNo, importLicence, currencyType, currencyAmount;

    /**
     * Records which category container is shown; at most one flag is true, because each *Selected
     * method sets its own flag and clears the other four.
     */
    private boolean ferrousScrapSelected = false, nonFerrousSelected = false, ferroAlloysSelected = false, coalSelected = false, nonMetallicSelected = false;
    private JSONArray parentFerrousScrapArray, parentNonFerrousArray, parentFerroAlloysArray, parentCoalArray, parentNonMetallicArray;

    /**
     * Filled afresh on every submit so that index i of all four arrays describes the same row: its
     * category label, product text, quantity text and unit text.
     */
    private JSONArray categoryNameArray, productNameArray, quantityArray, unitArray;

    private JSONObject ferrousScrapObject = new JSONObject();
    private JSONObject nonFerrousObject = new JSONObject();
    private JSONObject ferroAlloysObject = new JSONObject();
    private JSONObject coalObject = new JSONObject();
    private JSONObject nonMetallicObject = new JSONObject();
    /**
     * Item list handed to the unit picker; every unit field in every row shares it, and it is
     * cleared and refilled on each tap, so it holds exactly the three unit entries when the dialog
     * opens.
     */
    private ArrayList<DialogList> mDialogList = new ArrayList<DialogList>();

    /**
     * Hides the activity header while this screen is shown; the change runs 200 ms later on the
     * Handler's looper instead of at once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through getActivity() because the header lives in the activity's view
        // hierarchy, not in this fragment's inflated layout.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        final Handler handler = new Handler();
        // The Handler is bound to the looper of the thread that created it, so the Runnable runs
        // on that same thread after the delay and may touch the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Only builds the preference wrapper here; no view exists yet, so every view lookup waits
     * until onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreference = new SharedPreference(getActivity());
    }

    /**
     * Inflates the layout without attaching it (the fragment manager attaches it), binds the fixed
     * views, then copies the arguments into fields; both steps rerun whenever the view is
     * recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_company_profile_categories, container, false);
        init(view);
        getBundleData();
        return view;
    }

    /**
     * Reads each company detail by its argument key into the matching field; the keys must match
     * those used when the arguments were built, or the field stays null.
     */
    private void getBundleData() {
        Bundle bundle = this.getArguments();
        // With no arguments at all, every detail field keeps its previous value, which is null on
        // first creation.
        if (bundle != null) {
            monogram = bundle.getString("monogram");
            country = bundle.getString("country");
            group = bundle.getString("group");
            companyName = bundle.getString("company_name");
            promoter1 = bundle.getString("promoter1");
            promoter2 = bundle.getString("promoter2");
            address1 = bundle.getString("address1");
            address2 = bundle.getString("address2");
            address3 = bundle.getString("address3");
            village = bundle.getString("village");
            district = bundle.getString("district");
            state = bundle.getString("state");
            zipCode = bundle.getString("zip_code");
            emailId = bundle.getString("email_id");
            mobileNumber = bundle.getString("mobile_number");
            phoneNumber = bundle.getString("phone_number");
            website = bundle.getString("website");
            membership = bundle.getString("membership");
            yearOfEstablishment = bundle.getString("year_establishment");
            gstNo = bundle.getString("gst_no");
            importLicence = bundle.getString("import_licence");
            currencyType = bundle.getString("currency_type");
            currencyAmount = bundle.getString("currency_amount");
        }
    }

    /**
     * Binds the fixed views from the inflated layout and routes clicks on the five category
     * labels, the submit button and the back arrow to onClick, which tells them apart by view id.
     */
    private void init(View view) {
        ll_ferrous_scrap = (LinearLayout) view.findViewById(R.id.ll_ferrous_scrap);
        ll_non_ferrous = (LinearLayout) view.findViewById(R.id.ll_non_ferrous);
        ll_ferro_alloys = (LinearLayout) view.findViewById(R.id.ll_ferro_alloys);
        ll_coal = (LinearLayout) view.findViewById(R.id.ll_coal);
        ll_non_metallic = (LinearLayout) view.findViewById(R.id.ll_non_metallic);

        tv_ferrous_scrap = (TextView) view.findViewById(R.id.tv_ferrous_scrap);
        tv_ferrous_scrap.setOnClickListener(this);

        tv_non_ferrous = (TextView) view.findViewById(R.id.tv_non_ferrous);
        tv_non_ferrous.setOnClickListener(this);

        tv_ferro_alloys = (TextView) view.findViewById(R.id.tv_ferro_alloys);
        tv_ferro_alloys.setOnClickListener(this);

        tv_coal = (TextView) view.findViewById(R.id.tv_coal);
        tv_coal.setOnClickListener(this);

        tv_non_metallic = (TextView) view.findViewById(R.id.tv_non_metallic);
        tv_non_metallic.setOnClickListener(this);

        tv_submit_button = (TextView) view.findViewById(R.id.submit_button);
        tv_submit_button.setOnClickListener(this);

        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);

        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        // The profile image is not used on this screen, so it is hidden rather than bound to any
        // action.
        iv_profile.setVisibility(View.GONE);

        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        // The title is set in code on the shared toolbar view instead of in the layout.
        tollbat_title.setText("Add Company Category");
    }

    /**
     * Builds the first row of the ferrous scrap container: three equal input fields and a "+"
     * label that appends extra rows. The row is attached only when the container is empty, so
     * calling this again after switching categories back and forth leaves the existing rows in
     * place.
     */
    private void setFieldsToFerrousScrapLayout() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        // With weight sum 3.0 and weights of 1, 1 and 1 on the three fields, each field gets one
        // third of the row width left after padding and margins; the "+" label has weight 0.
        linerLayout.setWeightSum(3.0f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        // Puts the drop-down icon at the right end of the unit field to mark it as a picker rather
        // than a typing field.
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        // Not focusable, so a tap triggers the click listener and the picker dialog instead of
        // raising the keyboard; the field is filled only by the dialog callback.
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before refilling because the list is a shared field; without this, each
                // tap would append three more entries (three, then six, then nine items).
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                // The callback receives the chosen entry's id and name; only the name is used,
                // since the entries are all built with the same id.
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        // Writes the chosen unit name straight into this row's field, which is the
                        // text later read into the unit array on submit.
                        et_unit.setText(name);
                    }
                });
            }
        });
        // Plain TextView used as a button; its only action is set at the end of this method.
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("+");
        tv_add.setGravity(Gravity.CENTER);

        // setTextSize with a bare float uses scaled pixels, so these sizes follow the user's font
        // scale; the unit field is two points smaller than the others.
        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        // Numeric class only changes which keyboard is offered; the quantity is still read and
        // sent as a string.
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        // Tints the text cursor of each field gray through setCursorColor; if that fails the
        // fields keep the default cursor and nothing else changes.
        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        // Paddings are in raw pixels: with shape at 10, the product and quantity fields get 10 px
        // left and right and 15 px top and bottom.
        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        // The unit field gets 8 px top and bottom (10 minus 2), slimmer than the 15 px of the
        // other two fields.
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        // Width 0 with weight 1 lets the row divide its width among the fields purely by weight
        // instead of by content size; each field gets its own params object so margins can be set
        // independently.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);

        // Each field keeps a 10 px gap on its right, so the three fields and the label do not
        // touch.
        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Only an empty container receives this row; when rows already exist, the row built above
        // is dropped and the existing rows, with any typed values, stay as they are.
        if (ll_ferrous_scrap.getChildCount() == 0) {
            ll_ferrous_scrap.addView(linerLayout);
        }
        // "+" always appends to the ferrous scrap container, no matter which row it sits in.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFerrousScrapFields();
            }
        });
    }

    /**
     * Same first-row builder as for ferrous scrap, aimed at the non-ferrous container; its "+"
     * appends rows through addNonFerrousFields.
     */
    private void setFieldsToNonFerrousLayout() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.0f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("+");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Guards against a second first row when the non-ferrous category is selected again after
        // another one.
        if (ll_non_ferrous.getChildCount() == 0) {
            ll_non_ferrous.addView(linerLayout);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNonFerrousFields();
            }
        });
    }

    /**
     * First-row builder for the ferro alloys container; its "+" appends rows through
     * addFerroAlloysFields.
     */
    private void setFieldsToFerroAlloysLayout() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.0f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("+");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Seeds the ferro alloys container only while it has no rows.
        if (ll_ferro_alloys.getChildCount() == 0) {
            ll_ferro_alloys.addView(linerLayout);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFerroAlloysFields();
            }
        });
    }

    /**
     * First-row builder for the coal container; its "+" appends rows through addCoalFields.
     */
    private void setFieldsToCoalLayout() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.0f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("+");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Seeds the coal container only while it has no rows.
        if (ll_coal.getChildCount() == 0) {
            ll_coal.addView(linerLayout);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoalFields();
            }
        });
    }

    /**
     * First-row builder for the non-metallic container; its "+" appends rows through
     * addNonMetallicFields.
     */
    private void setFieldsToNonMetallicLayout() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.0f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("+");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Seeds the non-metallic container only while it has no rows.
        if (ll_non_metallic.getChildCount() == 0) {
            ll_non_metallic.addView(linerLayout);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNonMetallicFields();
            }
        });
    }

    /**
     * Appends one removable row to the ferrous scrap container. The row matches the first row
     * except that its label reads "-" and has weight 0.4, and tapping it deletes only this row.
     * Each tap on "+" adds one row, with no upper limit.
     */
    private void addFerrousScrapFields() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        // Weight sum 3.4 splits the row as 1, 1, 1 and 0.4: each field gets 1/3.4, about 29.4
        // percent of the width left after margins, and the "-" label about 11.8 percent.
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        // The label here reads "-" and removes its row; only the first row, built by
        // setFieldsToFerrousScrapLayout, has "+" and cannot be removed.
        tv_add.setText("-");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // Weight 0.4 gives the "-" label its share of the 3.4 sum, unlike the first row's label,
        // which has weight 0.
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Added unconditionally at the end, so rows keep the order in which they were added, and
        // that order is the order they are submitted in.
        ll_ferrous_scrap.addView(linerLayout);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the row's current index at tap time rather than storing it, because
                // earlier removals shift the positions of later rows.
                ll_ferrous_scrap.removeViewAt(ll_ferrous_scrap.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends one removable row to the non-ferrous container, with the same layout and unit picker
     * as addFerrousScrapFields.
     */
    private void addNonFerrousFields() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("-");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // New non-ferrous rows go after all existing ones, first row included.
        ll_non_ferrous.addView(linerLayout);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured row reference finds this row's current position even after other
                // rows were removed.
                ll_non_ferrous.removeViewAt(ll_non_ferrous.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends one removable row to the ferro alloys container, laid out like the other added rows.
     */
    private void addFerroAlloysFields() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("-");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Appended at the end of the ferro alloys container, which sets its position in the
        // submitted arrays.
        ll_ferro_alloys.addView(linerLayout);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_ferro_alloys.removeViewAt(ll_ferro_alloys.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends one removable row to the coal container, laid out like the other added rows.
     */
    private void addCoalFields() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("-");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Appended at the end of the coal container.
        ll_coal.addView(linerLayout);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_coal.removeViewAt(ll_coal.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Appends one removable row to the non-metallic container, laid out like the other added rows.
     */
    private void addNonMetallicFields() {
        final LinearLayout linerLayout = new LinearLayout(getActivity());
        linerLayout.setPadding(0, 10, 0, 10);
        linerLayout.setWeightSum(3.4f);
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final EditText et_product = new EditText(getActivity());
        et_product.setHint("Product Name");
        et_product.requestFocus();
        final EditText et_quantity = new EditText(getActivity());
        et_quantity.setHint("Quantity");
        final EditText et_unit = new EditText(getActivity());
        et_unit.setHint("Select Unit");
        et_unit.setGravity(Gravity.CENTER);
        et_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, ActivityCompat.getDrawable(getActivity(), R.drawable.img_drop_down), null);
        et_unit.setFocusable(false);
        et_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogList.clear();
                mDialogList.add(new DialogList("", "Kg"));
                mDialogList.add(new DialogList("", "Ton"));
                mDialogList.add(new DialogList("", "MM"));
                PopUtils.alertDialogList(getActivity(), mDialogList, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String name) {
                        et_unit.setText(name);
                    }
                });
            }
        });
        TextView tv_add = new TextView(getActivity());
        tv_add.setText("-");
        tv_add.setGravity(Gravity.CENTER);

        et_product.setTextSize(12);
        et_quantity.setTextSize(12);
        et_unit.setTextSize(10);
        tv_add.setTextSize(12);

        et_product.setInputType(InputType.TYPE_CLASS_TEXT);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_unit.setInputType(InputType.TYPE_CLASS_TEXT);

        setCursorColor(et_product, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_quantity, ActivityCompat.getColor(getActivity(), R.color.gray));
        setCursorColor(et_unit, ActivityCompat.getColor(getActivity(), R.color.gray));

        et_product.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_quantity.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        et_unit.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));
        tv_add.setTextColor(ActivityCompat.getColor(getActivity(), R.color.black));

        int shape = 10;
        int shapeBtn = 10;
        et_product.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_quantity.setPadding(shape, (shape + 5), shape, (shape + 5));
        et_unit.setPadding(shape, (shape - 2), shape, (shape - 2));
        tv_add.setPadding(shapeBtn, (shapeBtn + 5), shapeBtn, (shapeBtn + 5));

        et_product.setBackgroundResource(R.drawable.bg_border);
        et_quantity.setBackgroundResource(R.drawable.bg_border);
        et_unit.setBackgroundResource(R.drawable.bg_border);
        tv_add.setBackgroundResource(R.drawable.bg_border);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);

        layoutParams.setMargins(0, 0, 10, 0);
        layoutParams2.setMargins(0, 0, 10, 0);
        layoutParams3.setMargins(0, 0, 10, 0);
        et_product.setLayoutParams(layoutParams);
        et_quantity.setLayoutParams(layoutParams2);
        et_unit.setLayoutParams(layoutParams3);
        tv_add.setLayoutParams(tv_layoutParams);

        linerLayout.addView(et_product);
        linerLayout.addView(et_quantity);
        linerLayout.addView(et_unit);
        linerLayout.addView(tv_add);
        // Appended at the end of the non-metallic container.
        ll_non_metallic.addView(linerLayout);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_non_metallic.removeViewAt(ll_non_metallic.indexOfChild(linerLayout));
            }
        });
    }

    /**
     * Single dispatcher for the fixed views bound in init; the dynamically built "+", "-" and unit
     * views have their own listeners and never reach this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                // Delegates to the activity's back handling, so leaving the screen follows the
                // activity's own rules.
                getActivity().onBackPressed();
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
            case R.id.submit_button:

                // New arrays on each press, so pressing submit twice sends the rows once per press
                // rather than piling up entries from earlier presses.
                categoryNameArray = new JSONArray();
                productNameArray = new JSONArray();
                quantityArray = new JSONArray();
                unitArray = new JSONArray();

                // Reads every row of the container whether or not it is visible; rows typed into a
                // category that was later hidden are still submitted.
                for (int i = 0; i < ll_ferrous_scrap.getChildCount(); i++) {
                    final LinearLayout rowFerSc = (LinearLayout) ll_ferrous_scrap.getChildAt(i);
                    // Children 0, 1 and 2 of a row are the product, quantity and unit fields in
                    // the order they were added; child 3, the "+" or "-" label, is skipped.
                    final EditText et_productFerSc = (EditText) rowFerSc.getChildAt(0);
                    final EditText et_quantityFerSc = (EditText) rowFerSc.getChildAt(1);
                    final EditText et_unitFerSc = (EditText) rowFerSc.getChildAt(2);
                    // The category label is repeated once per row, so the four arrays stay the
                    // same length. Example: two ferrous scrap rows and one coal row give three
                    // entries, two "Ferrous Scrap" and one "Coal, Coke & Allied products".
                    categoryNameArray.put("Ferrous Scrap");
                    // Values are trimmed and sent as typed; an empty field is sent as an empty
                    // string, since no check is made here.
                    productNameArray.put(et_productFerSc.getText().toString().trim());
                    quantityArray.put(et_quantityFerSc.getText().toString().trim());
                    unitArray.put(et_unitFerSc.getText().toString().trim());
                }

                // Non-ferrous rows follow the ferrous scrap rows in all four arrays.
                for (int i = 0; i < ll_non_ferrous.getChildCount(); i++) {
                    final LinearLayout rowFerSc = (LinearLayout) ll_non_ferrous.getChildAt(i);
                    final EditText et_productFerSc = (EditText) rowFerSc.getChildAt(0);
                    final EditText et_quantityFerSc = (EditText) rowFerSc.getChildAt(1);
                    final EditText et_unitFerSc = (EditText) rowFerSc.getChildAt(2);
                    categoryNameArray.put("Non Ferrous Scrap & Ingots");
                    productNameArray.put(et_productFerSc.getText().toString().trim());
                    quantityArray.put(et_quantityFerSc.getText().toString().trim());
                    unitArray.put(et_unitFerSc.getText().toString().trim());
                }

                // Ferro alloys rows come third.
                for (int i = 0; i < ll_ferro_alloys.getChildCount(); i++) {
                    final LinearLayout rowFerSc = (LinearLayout) ll_ferro_alloys.getChildAt(i);
                    final EditText et_productFerSc = (EditText) rowFerSc.getChildAt(0);
                    final EditText et_quantityFerSc = (EditText) rowFerSc.getChildAt(1);
                    final EditText et_unitFerSc = (EditText) rowFerSc.getChildAt(2);
                    categoryNameArray.put("Ferro alloys, Ores & Minerals");
                    productNameArray.put(et_productFerSc.getText().toString().trim());
                    quantityArray.put(et_quantityFerSc.getText().toString().trim());
                    unitArray.put(et_unitFerSc.getText().toString().trim());
                }

                // Coal rows come fourth.
                for (int i = 0; i < ll_coal.getChildCount(); i++) {
                    final LinearLayout rowFerSc = (LinearLayout) ll_coal.getChildAt(i);
                    final EditText et_productFerSc = (EditText) rowFerSc.getChildAt(0);
                    final EditText et_quantityFerSc = (EditText) rowFerSc.getChildAt(1);
                    final EditText et_unitFerSc = (EditText) rowFerSc.getChildAt(2);
                    categoryNameArray.put("Coal, Coke & Allied products");
                    productNameArray.put(et_productFerSc.getText().toString().trim());
                    quantityArray.put(et_quantityFerSc.getText().toString().trim());
                    unitArray.put(et_unitFerSc.getText().toString().trim());
                }

                // Non-metallic rows come last, so the payload always lists categories in this
                // fixed order regardless of the order they were filled in.
                for (int i = 0; i < ll_non_metallic.getChildCount(); i++) {
                    final LinearLayout rowFerSc = (LinearLayout) ll_non_metallic.getChildAt(i);
                    final EditText et_productFerSc = (EditText) rowFerSc.getChildAt(0);
                    final EditText et_quantityFerSc = (EditText) rowFerSc.getChildAt(1);
                    final EditText et_unitFerSc = (EditText) rowFerSc.getChildAt(2);
                    categoryNameArray.put("Non metallic, OCC, HDPE, LDPE & PP");
                    productNameArray.put(et_productFerSc.getText().toString().trim());
                    quantityArray.put(et_quantityFerSc.getText().toString().trim());
                    unitArray.put(et_unitFerSc.getText().toString().trim());
                }
                // Called only after the four arrays are built, because requestForAddCompany reads
                // them by index.
                requestForAddCompany();
                break;

        }
    }

    /**
     * Shows the ferrous scrap container and hides the other four, then seeds it with a first row
     * if it is empty. Tapping the label while it is already selected does nothing.
     */
    private void ferrousScrapSelected() {
        // The flag makes a repeated tap a no-op; after another category was chosen the flag is
        // false again, so the container is shown again and the seeding check runs once more.
        if (!ferrousScrapSelected) {
            ferrousScrapSelected = true;
            nonFerrousSelected = false;
            ferroAlloysSelected = false;
            coalSelected = false;
            nonMetallicSelected = false;

            // Hiding uses GONE, which keeps the other containers' rows and typed values, so
            // switching categories loses no input.
            ll_ferrous_scrap.setVisibility(View.VISIBLE);
            ll_non_ferrous.setVisibility(View.GONE);
            ll_ferro_alloys.setVisibility(View.GONE);
            ll_coal.setVisibility(View.GONE);
            ll_non_metallic.setVisibility(View.GONE);
            // Runs after the container is made visible; it adds a row only if the container has
            // none yet.
            setFieldsToFerrousScrapLayout();

        }
    }

    /**
     * Shows only the non-ferrous container and seeds it with a first row when empty; a repeated
     * tap does nothing.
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
            setFieldsToNonFerrousLayout();
        }
    }

    /**
     * Shows only the ferro alloys container and seeds it with a first row when empty; a repeated
     * tap does nothing.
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
            setFieldsToFerroAlloysLayout();
        }
    }

    /**
     * Shows only the coal container and seeds it with a first row when empty; a repeated tap does
     * nothing.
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
            setFieldsToCoalLayout();
        }
    }

    /**
     * Shows only the non-metallic container and seeds it with a first row when empty; a repeated
     * tap does nothing.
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
            setFieldsToNonMetallicLayout();
        }
    }

    /**
     * Recolors an EditText's cursor by reaching into private TextView and Editor fields through
     * reflection. It keeps no state of its own; if any field lookup, access or cast fails, the
     * exception is swallowed and the field keeps its default cursor.
     */
    public static void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // The resource id read here is the cursor drawable the view would normally use; it is
            // reloaded below so that a tinted copy can replace it.
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            // The cursor drawables are held by the view's editor object, not by the TextView
            // itself, so the next lookup is made on the editor's class.
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            // SRC_IN keeps the drawable's shape and alpha but replaces its color with the given
            // one, so the cursor keeps its width and only changes color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both slots of the array that is stored into the
            // editor's cursor field.
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // Replaces the editor's cursor drawables on this one view only; other fields are
            // recolored by their own calls.
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the request from the stored company details and the four row arrays, then posts it.
     * It must run after onClick has filled the arrays; the result arrives later through
     * getResponse under the flag passed as the last argument.
     */
    private void requestForAddCompany() {

        // Passes this fragment as the WebInterface, which is how the reply is routed back to
        // getResponse.
        WebServiceController webServiceController = new WebServiceController(getActivity(),
                this);

        RequestParams requestParams = new RequestParams();
        // The user id comes from stored preferences rather than from the arguments.
        requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
        requestParams.put("country_name", country);
        requestParams.put("group_name", group);
        requestParams.put("company_name", companyName);
        requestParams.put("monogram", monogram);
        requestParams.put("promotor1", promoter1);
        requestParams.put("promotor2", promoter2);
        requestParams.put("address1", address1);
        requestParams.put("address2", address2);
        requestParams.put("address3", address3);
        // Several request keys differ from the field names: the village value is sent as "area",
        // promoter values as "promotor1" and "promotor2", and the year as "estd_year".
        requestParams.put("area", village);
        requestParams.put("district", district);
        requestParams.put("state", state);
        requestParams.put("zip", zipCode);
        requestParams.put("email", emailId);
        requestParams.put("mobile", mobileNumber);
        requestParams.put("phone", phoneNumber);
        requestParams.put("website", website);
        requestParams.put("membership", membership);
        requestParams.put("estd_year", yearOfEstablishment);
        requestParams.put("gst_or_vat_no", gstNo);
        requestParams.put("imp_exp_licence", importLicence);
        requestParams.put("currency", currencyType);
        // The currency amount is sent under the "ann_sales" key.
        requestParams.put("ann_sales", currencyAmount);
        // Merges the four parallel arrays into one array of objects, one per row, each with
        // product_category, product_name, quantity and unit keys.
        JSONArray productCategoryArray = new JSONArray();
        try {
            // Loops over the category array's length and reads the other three arrays at the same
            // index; this holds because onClick puts into all four arrays for every row. With no
            // rows at all, the result is an empty array.
            for (int i = 0; i < categoryNameArray.length(); i++) {
                productCategoryArray.put(new JSONObject().put("product_category", categoryNameArray.get(i)).put("product_name", productNameArray.get(i))
                        .put("quantity", quantityArray.get(i)).put("unit", unitArray.get(i)));
            }
        } catch (JSONException e) {
            // On a JSON error the loop stops, the error is printed, and the rows merged so far are
            // still sent.
            e.printStackTrace();
        }
        // The merged array is sent as one JSON text string inside the form parameters, not as
        // separate form fields.
        requestParams.put("product_category", productCategoryArray.toString());

        // Logs the full parameter set, company details included, at error level under the tag
        // "Params".
        Log.e("Params", requestParams.toString());

        // The flag string "add_company_profile" must match the case label in getResponse, or the
        // reply is ignored.
        webServiceController.sendRequest(1, "https://company-api.example/api/Company_profile/add_company_profile", "", requestParams,
                "add_company_profile");
    }

    /**
     * Routes replies by the flag given to sendRequest; only "add_company_profile" is handled, and
     * any other flag does nothing. A reply that is not a JSON object makes the JSONObject
     * constructor throw, and the exception leaves this method.
     */
    @Override
    public void getResponse(String response, String flag) throws JSONException {
        switch (flag) {
            case "add_company_profile":
                // Logged before parsing, so the raw reply is recorded even when the parse below
                // fails.
                responseForAddCompanyProfile(response);
                // optBoolean yields false when "status" is missing or not true, so only an
                // explicit true status notifies the host. If the fragment is no longer attached,
                // getActivity() is null, the instanceof test fails, and no notice is sent.
                if (new JSONObject(response).optBoolean("status") && getActivity() instanceof DataAddedInteface) {
                    ((DataAddedInteface) getActivity()).isAdded(true);
                }
                break;
        }
    }

    /**
     * Writes the raw reply to the debug log and does nothing else with it.
     */
    private void responseForAddCompanyProfile(String response) {
        Log.d("the response is, ", response);
    }
}
