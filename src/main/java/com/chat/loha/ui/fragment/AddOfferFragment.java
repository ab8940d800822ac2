/*
 * Shows a form that creates or edits a trade offer (type "1") or a requirement (type "2"), fills
 * it from an item passed in the arguments, and sends it to the server. init wires the views, reads
 * the arguments, picks the titles and visible fields, then requests the unit list. getResponse
 * fills the unit spinner from that reply and, after a save, writes the item and a first message to
 * the local database and leaves the screen. Images go from camera or gallery through
 * onActivityResult into a square crop, then ImageCompression, whose onCompressedImage sets the
 * file to upload; path and destinationPath survive recreation through the saved state.
 */
package com.chat.loha.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.ImageCompressInteface;
import com.chat.loha.controller.interfaces.ImageDialogInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.GetPicUtility;
import com.chat.loha.controller.util.ImageCaputureUtility;
import com.chat.loha.controller.util.ImageCompression;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.PermissionUtility;
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.GetAllUnits.GetAllunits;
import com.chat.loha.ui.models.Country;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, network callback, image-source dialog callback and compression
 * callback, so every reply lands back in this instance's fields and is told apart by request code
 * or flag string.
 */
public class AddOfferFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface {


    String TAG = "Add+OFFER";
    EditText imagename;
    Button bt_add_subject;
    SharedPreference sharedpreference;
    EditText description;
    EditText subjectname;
    File file;
    private Activity activity;
    private TextView tollbat_title, tv_uploadimage;
    private EditText et_company_name, et_product_name, et_quantity, et_details, et_specification, et_req_destination;
    private LinearLayout ll_minus, ll_plus, ll_offer_dest, ll_requirement_dest;
    private ImageView bt_upload_image, iv_back_arrow, iv_profile;
    /**
     * Holds "1" for an offer or "2" for a requirement; it decides the visible price fields, the
     * validation rules, the offer_req_type sent to the server and which local table getResponse
     * writes.
     */
    private String offer_req_type;
    private Spinner spinner_unit;
    private Spinner spinner_offer_country;
    /**
     * Read from the arguments only when an item to edit is passed; it then overrides
     * offer_req_type.
     */
    private boolean isOffer;
    /**
     * Units parsed from the units reply; it is empty until that reply arrives, and
     * AddOfferWebservice refuses to send while it is empty.
     */
    private List<com.chat.loha.ui.models.Apis.GetAllUnits.Result> unit_array = new ArrayList<>();
    private int quantity = 0;
    /**
     * Index into unit_array of the chosen unit, set by spinner_unit's listener; it starts at 0,
     * which sends the first unit if nothing else is chosen.
     */
    private int position = 0;
    /**
     * Item being edited; when non-null the save goes to the update endpoint and SettingSpinner
     * preselects its unit.
     */
    private ResultItem bean;
    Button bt_add_offer;
    private ArrayList<Country> country_list = new ArrayList<>();
    /**
     * Country name chosen in spinner_offer_country, used as the destination for offers only.
     */
    private String offer_dest;
    SearchView searchView;
    /**
     * File the crop writes into; onActivityResult reads it after the crop returns, so it is kept
     * in the saved state.
     */
    private File destinationPath;

    /**
     * Three distinct request codes let onActivityResult and the permission flow tell the camera,
     * the gallery and the permission request apart.
     */
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;
    public static final int REQUEST_PERMISSION = 100;
    /**
     * First holds the file the camera writes to, later the compressed file to upload; null means
     * no new image is attached to the request.
     */
    private String path;
    EditText etDeliveryTerms, etCurrency, etAmount;
    /**
     * Full currency choices, offered only while no delivery terms are set.
     */
    String[] Currency = {"DOLLAR", "EURO", "INR"};
    String[] DeliveryTerms = {"FOB", "CIF", "INDIA"};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_add_offer, container, false);
        // Restores the capture and crop paths before init so a camera or crop result that arrives
        // after the activity was recreated still finds its files.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            if (savedInstanceState.getString("destinationPath") != null) {
                destinationPath = new File(savedInstanceState.getString("destinationPath"));
            }
        }
        init(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    ArrayList<String> countries = new ArrayList<String>();
    DataAddedInteface dataAddedInteface;
  /**
   * Casts the given object to DataAddedInteface, so a ClassCastException is thrown if it does not
   * implement it; the listener is told only after a successful add.
   */
  public AddOfferFragment(Object dataInterface){
      dataAddedInteface=(DataAddedInteface)dataInterface;
  }
    /**
     * Android recreates fragments through this no-argument constructor, so after recreation
     * dataAddedInteface is null and getResponse skips the isAdded call.
     */
    public AddOfferFragment(){        }
    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        // countries is built in the same order as country_list, so a spinner row index maps
        // straight back to a Country.
        country_list = Utility.getMasterCountries();
        countries.clear();
        for (Country country : country_list) {
            countries.add(country.getName());
        }
        etDeliveryTerms = view.findViewById(R.id.etDeliveryTerms);
        etAmount = view.findViewById(R.id.etAmount);
        etCurrency = view.findViewById(R.id.etCurrency);
        ll_offer_dest = view.findViewById(R.id.ll_offer_dest);
        ll_requirement_dest = view.findViewById(R.id.ll_requirement_dest);
        subjectname = view.findViewById(R.id.et_subjectname);
        description = view.findViewById(R.id.et_description);
        et_company_name = view.findViewById(R.id.et_company_name);
        // The company field is prefilled with the stored full_name of the signed-in user.
        et_company_name.setText(sharedpreference.getPrefData("full_name"));
        bt_upload_image = view.findViewById(R.id.bt_upload_image);
        bt_add_subject = view.findViewById(R.id.bt_add_subject);;
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_profile = view.findViewById(R.id.iv_profile);
        searchView = view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        etDeliveryTerms.setOnClickListener(this);
        etCurrency.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        bt_add_offer = view.findViewById(R.id.bt_add_offer);
        et_req_destination = view.findViewById(R.id.et_req_destination);
        spinner_offer_country = view.findViewById(R.id.spinner_offer_country);
        // The same spinner_textview layout is used for the closed spinner and its drop-down rows.
        ArrayAdapter<String> adapter_departure_country = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview, countries);
        adapter_departure_country.setDropDownViewResource(R.layout.spinner_textview);
        spinner_offer_country.setAdapter(adapter_departure_country);
        spinner_offer_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position here is a row index in countries, which equals the index in
                // country_list because both lists were filled in one loop.
                offer_dest = country_list.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        et_product_name = view.findViewById(R.id.et_product_name);
        ll_minus = view.findViewById(R.id.ll_minus);
        ll_plus = view.findViewById(R.id.ll_plus);
        et_quantity = view.findViewById(R.id.et_quantity);
        et_details = view.findViewById(R.id.et_details);
        et_specification = view.findViewById(R.id.et_specification);
        tv_uploadimage = view.findViewById(R.id.tv_uploadimage);
        ll_minus.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
        bt_upload_image.setOnClickListener(this);
        bt_add_offer.setOnClickListener(this);
        spinner_unit = (Spinner) view.findViewById(R.id.spinner_unit);

        // With no arguments offer_req_type is never assigned, and the type checks below read it as
        // a string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            offer_req_type = bundle.getString("offer_req_type");
            bean = bundle.getParcelable("object");
            if (bean != null) {
                isOffer = bundle.getBoolean("isOffer");
                // The isOffer flag forces the type to "1" or "2", replacing any offer_req_type
                // argument read above.
                if (isOffer) {
                    offer_req_type = "1";
                    et_product_name.setText(bean.getProductName());
                    et_quantity.setText(bean.getQuantity());
                    et_specification.setText(bean.getProductSpecification());
                    Log.e("isOffer", "init: " + isOffer + " " + offer_req_type);
                    etCurrency.setText(bean.getCurrency());
                    etDeliveryTerms.setText(bean.getDelivery_terms());
                    etAmount.setText(bean.getPrice());

                    tv_uploadimage.setText(bean.getOfferReqImage());
                    // Selects the spinner row whose name matches the item's country ignoring case;
                    // if several match the last one wins, and with no match the spinner keeps its
                    // current row.
                    for (int i = 0; i < country_list.size(); i++) {
                        if (bean.getCountry_name().equalsIgnoreCase(country_list.get(i).getName())) {
                            spinner_offer_country.setSelection(i);
                        }
                    }

                } else {
                    // Requirements keep their destination as free text in et_req_destination
                    // instead of a country spinner.
                    offer_req_type = "2";
                    et_product_name.setText(bean.getProductName());
                    et_quantity.setText(bean.getQuantity());
                    et_specification.setText(bean.getProductSpecification());
                    et_req_destination.setText(bean.getCountry_name());

                    Log.e("isOffer", "init: " + isOffer + " " + offer_req_type);
                    etCurrency.setText(bean.getCurrency());
                    etDeliveryTerms.setText(bean.getDelivery_terms());
                    etAmount.setText(bean.getPrice());
                    tv_uploadimage.setText(bean.getOfferReqImage());

                }
            }

            // Requirements hide delivery terms, currency and price; their text is still sent, as
            // empty or prefilled values, because AddOfferWebservice puts these fields for both
            // types.
            if (offer_req_type.equals("2")) {
                etDeliveryTerms.setVisibility(View.GONE);
                etCurrency.setVisibility(View.GONE);
                etAmount.setVisibility(View.GONE);
            } else {
                etDeliveryTerms.setVisibility(View.VISIBLE);
                etCurrency.setVisibility(View.VISIBLE);
                etAmount.setVisibility(View.VISIBLE);

            }


        }
        if (offer_req_type.equalsIgnoreCase("1")) {
            // Only the "operation" argument picks the update wording; whether the save adds or
            // updates is decided by bean, not by this label.
            if (bundle != null && bundle.getString("operation").equalsIgnoreCase("updateoffer")) {
                tollbat_title.setText("Update Offer");
                bt_add_offer.setText("Update Offer");
            } else {
                tollbat_title.setText("Add Offer");
                bt_add_offer.setText("Add Offer");
            }
            ll_offer_dest.setVisibility(View.VISIBLE);
            ll_requirement_dest.setVisibility(View.GONE);
        } else {
            if (bundle != null && bundle.getString("operation").equalsIgnoreCase("updaterequirement")) {
                tollbat_title.setText("Update Requirement");
                bt_add_offer.setText("Update Requirement");
            } else {
                tollbat_title.setText("Add Requirement");
                bt_add_offer.setText("Add Requirement");
            }
            ll_offer_dest.setVisibility(View.GONE);
            ll_requirement_dest.setVisibility(View.VISIBLE);
        }


        spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int po, long id) {
                // Stores the row index, which SettingSpinner keeps aligned with unit_array.
                position = po;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Units arrive asynchronously in getResponse under the all_unit flag; until then
        // unit_array is empty.
        GetUnitWebService();
    }

    private void GetUnitWebService() {
        // Sends an empty parameter set tagged all_unit; getResponse routes the reply by that tag.
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        webServiceController.sendRequest(2, "https://www.trade-portal.example/app/webservices/get_all_units", "", new RequestParams(), "all_unit");

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    private void openDialog() {
        // SelectImageDialog reports the choice through setCallback(this) to onCameraSelect or
        // onGallerySelect; the child fragment manager ties the dialog to this fragment.
        SelectImageDialog selectImageDialog = new SelectImageDialog();
        selectImageDialog.setCallback(this);
        selectImageDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        selectImageDialog.show(getChildFragmentManager(), "select image");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etCurrency:{
                // Currency choices follow the delivery terms: INDIA offers only INR, any other
                // terms offer DOLLAR or EURO, and empty terms offer all three; for example terms
                // FOB give the DOLLAR and EURO list.
                String[] currencyInr = {"INR"};
                String[] currencyOthers = {"DOLLAR", "EURO"};
                if (!PopUtils.isValueNullOrEmpty(etDeliveryTerms.getText().toString().trim())) {
                    if(etDeliveryTerms.getText().toString().trim().equals("INDIA")){
                        PopUtils.dialogselectLanguage(getContext(), currencyInr, "Select Currency", etCurrency);
                    }else{
                        PopUtils.dialogselectLanguage(getContext(), currencyOthers, "Select Currency", etCurrency);
                    }

                }else{
                    PopUtils.dialogselectLanguage(getContext(), Currency, "Select Currency", etCurrency);
                }


            }
                break;

            case R.id.etDeliveryTerms:
                // Currency is cleared as the terms picker opens, before a choice is made, so a
                // currency picked for the old terms is not kept.
                PopUtils.dialogselectLanguage(getContext(), DeliveryTerms, "Select Delivery Terms", etDeliveryTerms);
                etCurrency.setText("");
                break;
            case R.id.iv_back_arrow: {
                activity.onBackPressed();
                break;
            }
            case R.id.iv_profile: {
                EditProfileFragment frag = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), frag, "EditProfile");
                break;
            }
            case R.id.ll_minus: {
                // Empty text counts as 0; the step down stops at 0, so "3" becomes "2" while "0"
                // stays "0".
                quantity = et_quantity.getText().toString().isEmpty() ? 0 : Integer.parseInt(et_quantity.getText().toString());
                if (quantity != 0) {
                    quantity = quantity - 1;
                    et_quantity.setText("" + quantity);
                }
                break;
            }
            case R.id.ll_plus: {
                // Empty text counts as 0, so one press turns an empty field into "1" and "4" into
                // "5".
                quantity = et_quantity.getText().toString().isEmpty() ? 0 : Integer.parseInt(et_quantity.getText().toString());
                if (quantity >= 0) {
                    quantity = quantity + 1;
                    et_quantity.setText("" + quantity);
                }
                break;
            }
            case R.id.bt_add_offer: {
                AddOfferWebservice();
                break;
            }


            case R.id.bt_upload_image: {
                PermissionUtility permissionUtility = new PermissionUtility();
                final String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                permissionUtility.requestPermissionFragment(this, permissions, REQUEST_PERMISSION);
                // The image dialog opens only when both storage and camera permissions are
                // granted.
                if (permissionUtility.checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && permissionUtility.checkPermissions(activity, Manifest.permission.CAMERA)) {
                    openDialog();
                } else {
                    permissionUtility.requestPermissionFragment(this, permissions, REQUEST_PERMISSION);
                }

            }
            break;
        }


    }


    /**
     * Runs the checks in order and shows a toast and returns at the first failure, so only one
     * message is shown per tap.
     */
    private void AddOfferWebservice() {
        if (et_product_name.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Product Name.", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_quantity.getText().toString().isEmpty() || et_quantity.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Please enter Quantity.", Toast.LENGTH_SHORT).show();
            return;
        } else if (offer_req_type.equalsIgnoreCase("1")) {
            if (etDeliveryTerms.getText().toString().isEmpty() || etDeliveryTerms.getText().toString().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "Please enter Delivery Terms.", Toast.LENGTH_SHORT).show();
                return;
            } else if (etAmount.getText().toString().isEmpty() || etAmount.getText().toString().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "Please enter Price.", Toast.LENGTH_SHORT).show();
                return;
            } else if (etCurrency.getText().toString().isEmpty() || etCurrency.getText().toString().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "Please enter Currency.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (et_specification.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Product Specification.", Toast.LENGTH_SHORT).show();
            return;
        } else if (tv_uploadimage.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please upload image.", Toast.LENGTH_SHORT).show();
            return;
        } else if (unit_array.isEmpty()) {
            Toast.makeText(getActivity(), "Please select Unit.", Toast.LENGTH_SHORT).show();
            return;
        }
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams reqParams = new RequestParams();
        try {
            reqParams.put("user_type", sharedpreference.getPrefData("user_type"));
            reqParams.put("product_name", et_product_name.getText().toString());
            reqParams.put("quantity", et_quantity.getText().toString());
            reqParams.put("product_specification", et_specification.getText().toString());
            // The image file is attached only when a new one was compressed; an edit without a new
            // picture sends no image field.
            if (path != null) {
                reqParams.put("offer_requirement_img", new File(path));
            }

            // position indexes unit_array, which SettingSpinner filled in spinner order.
            reqParams.put("unit", unit_array.get(position).getUnitId());
            reqParams.put("offer_req_type", offer_req_type);
            reqParams.put("delivery_terms", etDeliveryTerms.getText().toString().trim());
            reqParams.put("price", etAmount.getText().toString().trim());
            reqParams.put("currency", etCurrency.getText().toString().trim());
            // The destination is checked here, after the other fields were already added, and is
            // sent in upper case, for example "india" becomes "INDIA".
            if (offer_req_type.equalsIgnoreCase("1")) {
                if (offer_dest.isEmpty()||offer_dest.equalsIgnoreCase("select")) {
                    Toast.makeText(getActivity(), "Please enter Destination.", Toast.LENGTH_SHORT).show();
                    return;
                }
                reqParams.put("country_name", offer_dest.toUpperCase());
            } else {
                if (et_req_destination.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter Destination.", Toast.LENGTH_SHORT).show();
                    return;
                }
                reqParams.put("country_name", et_req_destination.getText().toString().toUpperCase());
            }

            Log.e("requestparamas", reqParams.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            return;
        }
        // A null bean means a new item goes to the add endpoint; otherwise the item's
        // offer_requirement_id is appended to the update endpoint's path.
        if (bean == null) {

            reqParams.put("user_id", sharedpreference.getPrefData("user_id"));
            webServiceController.sendRequest(1, "https://www.trade-portal.example/app/webservices/add_offer_requirment", "", reqParams, "add_offer");
        } else {
            reqParams.put("product_detail", "yuijgfnh");
            reqParams.put("user_id", sharedpreference.getPrefData("user_id"));
            webServiceController.sendRequest(1, "https://www.trade-portal.example/app/webservices/updateOfferRequirement/" + bean.getOfferRequirementId(), "", reqParams, "update_offer");
        }

    }

    @Override
    public void getResponse(String response, String flag) throws JSONException {
        JSONObject jsonobj = new JSONObject(response);
        Log.e("AddOffer", jsonobj.toString());
        if (jsonobj.getString("status").equalsIgnoreCase("true")) {
            if (flag.equalsIgnoreCase("all_unit")) {
                // The units JSON is cached in preferences, and SettingSpinner parses it back from
                // there.
                sharedpreference.setPrefData("unit", jsonobj.toString());
                SettingSpinner();
            } else if (flag.equalsIgnoreCase("add_offer")) {
                Toast.makeText(getActivity(), jsonobj.getString("message"), Toast.LENGTH_SHORT).show();

                // The database is opened, written and closed within this branch; getString throws
                // JSONException if a key is missing from the result.
                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();
                JSONObject result = jsonobj.getJSONObject("result");
                if (offer_req_type.equalsIgnoreCase("1")) {
                    // Offers also store delivery terms, price and currency through optString,
                    // which yields an empty string when the key is absent.
                    dbAdapter.addOffer(result.getString("unit_name"), result.getString("quantity"), result.getString("user_email_id"),
                            result.getString("offer_requirement_id"), result.getString("offer_req_type"), result.getString("user_phone"),
                            result.getString("product_specification"), result.getString("offer_req_image"), result.getString("product_details"),
                            result.getString("product_name"), result.getString("sender_name"), result.getString("sender_id"), result.getString("date_time"),result.optString("delivery_terms"),result.optString("price"),result.optString("currency"));
                    dbAdapter.addOfferMessage(result.getString("offer_requirement_id"), "You have created this offer.", result.getString("date_time"), sharedpreference.getPrefData("user_id"), "",
                            "0", "", sharedpreference.getPrefData("full_name"), "yes","");
                } else {
                    dbAdapter.addRequirement(result.getString("unit_name"), result.getString("quantity"), result.getString("user_email_id"),
                            result.getString("offer_requirement_id"), result.getString("offer_req_type"), result.getString("user_phone"),
                            result.getString("product_specification"), result.getString("offer_req_image"), result.getString("product_details"),
                            result.getString("product_name"), result.getString("sender_name"), result.getString("sender_id"), result.getString("date_time"));
                    dbAdapter.addRequirementMessage(result.getString("offer_requirement_id"), "You have created this offer.", result.getString("date_time"), sharedpreference.getPrefData("user_id"), "",
                            "0", "", sharedpreference.getPrefData("full_name"), "yes","");
                }
                dbAdapter.close();
                // The listener is told only after an add, not after an update.
                if (dataAddedInteface != null) dataAddedInteface.isAdded(true);
                activity.onBackPressed();
            } else if (flag.equalsIgnoreCase("update_offer")) {
                Toast.makeText(getActivity(), jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                DBAdapter dbAdapter = new DBAdapter(getActivity());
                dbAdapter.open();
                JSONObject result = jsonobj.getJSONObject("result");

                // The update branch writes delivery terms, price and currency to neither table.
                if (offer_req_type.equalsIgnoreCase("1")) {
                    dbAdapter.updateOffer(result.getString("unit_name"), result.getString("quantity"), result.getString("user_email_id"),
                            result.getString("offer_requirement_id"), result.getString("offer_req_type"), result.getString("user_phone"),
                            result.getString("product_specification"), result.getString("offer_req_image"), result.getString("product_details"),
                            result.getString("product_name"), result.getString("sender_name"), result.getString("sender_id"), result.getString("date_time"));
                    dbAdapter.addOfferMessage(result.getString("offer_requirement_id"), "You have created this offer.", result.getString("date_time"), sharedpreference.getPrefData("user_id"), "",
                            "0", "", sharedpreference.getPrefData("full_name"), "yes","");
                } else {
                    dbAdapter.updateRequirement(result.getString("unit_name"), result.getString("quantity"), result.getString("user_email_id"),
                            result.getString("offer_requirement_id"), result.getString("offer_req_type"), result.getString("user_phone"),
                            result.getString("product_specification"), result.getString("offer_req_image"), result.getString("product_details"),
                            result.getString("product_name"), result.getString("sender_name"), result.getString("sender_id"), result.getString("date_time"));
                    dbAdapter.addRequirementMessage(result.getString("offer_requirement_id"), "You have created this offer.", result.getString("date_time"), sharedpreference.getPrefData("user_id"), "",
                            "0", "", sharedpreference.getPrefData("full_name"), "yes","");
                }
                dbAdapter.close();
                activity.onBackPressed();
                activity.onBackPressed();
            }
        } else if (jsonobj.getString("status").equalsIgnoreCase("405")) {
            // A blocked user has the logged-in flag cleared and LoginActivity is started on top of
            // this screen.
            Toast.makeText(activity, "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the unit list from the cached preferences JSON; names go into the spinner in
     * unit_array's order, so a spinner index doubles as a unit_array index. When editing, it
     * selects the first unit whose name matches the item's unit ignoring case and stops there.
     */
    private void SettingSpinner() {
        unit_array.clear();
        List<String> categories = new ArrayList<String>();
        GetAllunits unitBean = Utility.deserialize(sharedpreference.getPrefData("unit"), GetAllunits.class);
        unit_array = unitBean.getResult();
        for (int i = 0; i < unit_array.size(); i++) {
            categories.add(unit_array.get(i).getUnitName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, categories);

        spinner_unit.setAdapter(dataAdapter);
        if (bean != null) {
            for (int i = 0; i < unit_array.size(); i++) {
                if (bean.getUnitName().equalsIgnoreCase(unit_array.get(i).getUnitName())) {
                    spinner_unit.setSelection(i);
                    return;
                }
            }
        }

    }

    @Override
    public void onCameraSelect() {
        // Builds an output file named by the current time in milliseconds plus ".jpg" under
        // external storage and hands the camera a FileProvider Uri for it, using the package name
        // plus ".provider" as the authority.
        Intent cameraQueryIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";

        Uri imageUri = FileProvider.getUriForFile(
                getActivity(),
                getActivity().getApplicationContext()
                        .getPackageName() + ".provider", new File(path));

        // Grants the camera app read access to the FileProvider Uri passed as EXTRA_OUTPUT.
        cameraQueryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraQueryIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraQueryIntent, CAMERA_IMAGE_REQUEST);
    }


    @Override
    public void onGallerySelect() {
        // GetPicUtility starts the picker; its result comes back to onActivityResult with
        // PICK_IMAGE_REQUEST.
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            // A fresh crop target is chosen for each capture and kept in destinationPath for the
            // crop result.
            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);

            if (path != null) {
                File sourcePath = new File(path);
                Log.d("..", "ImageSourcePath: " + sourcePath);
                Uri sourceUri = Utility.getImageContentUriFromFile(activity, sourcePath);

                Log.d("..", "sourceUri: " + sourceUri);
                Crop.of(sourceUri, destinationUri).asSquare().start(activity, this);
                // the capture now goes through the crop; a cancelled crop leaves no picture
                path = null;
            } else
                Toast.makeText(getActivity(), "Plese select image from photos", Toast.LENGTH_SHORT).show();
        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // A cancelled capture drops the planned file path so nothing is attached to the
            // upload.
            path = null;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri GalleryPicUri = data.getData();
            // The picked Uri is resolved to a file path because the EXIF reader and the rotation
            // step below need a path, not a Uri.
            String stringPath = RealImagePathUtil.getPathFromURI(activity, GalleryPicUri);
            if (stringPath == null || stringPath.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            File image1 = new File(stringPath);

            ExifInterface ei = null;
            Bitmap my_Bitmap = BitmapFactory.decodeFile(image1.getAbsolutePath());
            Bitmap rotated = null;
            try {
                ei = new ExifInterface(stringPath);
                // Only the 90, 180 and 270 degree EXIF values rotate the bitmap; any other value,
                // or a read error, leaves rotated null and the picked Uri is cropped as it is.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotated = ImageCaputureUtility.rotateImage(my_Bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotated = ImageCaputureUtility.rotateImage(my_Bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotated = ImageCaputureUtility.rotateImage(my_Bitmap, 270);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri sourceUri;
            if (rotated != null) {
                // The rotated bitmap and the picked path go to saveBitmapToFile, and the Uri it
                // returns becomes the crop source.
                sourceUri = ImageCaputureUtility.saveBitmapToFile(rotated, stringPath);
            } else {
                sourceUri = GalleryPicUri;
            }
            destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            Uri destinationUri = Uri.fromFile(destinationPath);

            Crop.of(sourceUri, destinationUri).asSquare().start(activity, this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped file is compressed; the result arrives through onCompressedImage.
            String stringForCompression = destinationPath.getAbsolutePath();
            new ImageCompression(getActivity(), this, stringForCompression).execute();
        }
    }

    @Override
    public void onCompressedImage(String path) {

        tv_uploadimage.setText(path);

        this.path = path;
    }

}
