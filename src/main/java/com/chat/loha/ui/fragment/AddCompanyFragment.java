/*
 * Lets a signed-in user register a company: it loads a department list into a spinner, collects
 * product and facility entries from two child activities, gets one cropped and compressed document
 * picture from the camera or gallery, and posts everything as one multipart request. init wires
 * the views and requests the departments. Both server replies come back through getResponse and
 * are told apart by the tag passed to sendRequest. A picture goes from onCameraSelect or
 * onGallerySelect through onActivityResult and a square crop to ImageCompression, whose callback
 * onCompressedImage stores the final file in path. AddCompanyWebService reads that path, both
 * lists with their image maps, and the spinner position when the user submits.
 */
package com.chat.loha.ui.fragment;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.AddFacilityActivity;
import com.chat.loha.ui.activity.AddProductActivity;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.adapters.AddProductListAdapter;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.AddCompany.ProductBean;
import com.chat.loha.ui.models.Apis.GetDepartments.GetDepartmentsBean;
import com.chat.loha.ui.models.Apis.GetDepartments.ResultItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCompanyFragment extends Fragment implements View.OnClickListener, ImageDialogInterface, WebInterface, ImageCompressInteface {
    private EditText et_company_name, et_about_company, et_about_managment, et_contact_number, et_email;
    private EditText et_website;
    private Button bt_add_product, bt_facilities_Add, bt_add_company;
    private ImageView iv_upload_gst, iv_back_arrow, iv_profile;
    private TextView tv_upload_gst, tollbat_title;
    private LinearLayout ll_empty_faclity, ll_empty_product;

    private RecyclerView rv_facility, rv_product;
    /**
     * Product entries as returned by AddProductActivity; the whole list is replaced on each
     * result, not appended to, and is sent as the add_product JSON array.
     */
    private ArrayList<ProductBean> al_product = new ArrayList<>();
    /**
     * Map from an integer key to an image file path for products; it stays null until the first
     * product result arrives, and its values become both the photoN upload parts and the grid
     * contents.
     */
    private HashMap<Integer, String> hm_product;
    public static final int REQUEST_PERMISSION = 100;
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;
    /**
     * Crop output file for the document picture; it must survive until the crop result comes back,
     * because compression reads it then, so it is also kept in the saved state.
     */
    private File destinationPath;
    /**
     * Camera output path while a capture is running, then the compressed file path after
     * onCompressedImage; null means no document picture is ready.
     */
    private String path;
    private ArrayList<String> product_image_array = new ArrayList<>();
    private ArrayList<String> facility_image_array = new ArrayList<>();
    private ArrayList<ProductBean> al_facility = new ArrayList<>();
    private HashMap<Integer, String> hm_facility;
    private SharedPreference sharedpreference;
    private String category_type = "1";

    private GetDepartmentsBean departmentsBean;

    /**
     * Holds departments in the same order as the spinner's labels, so the selected spinner index
     * can be used directly as an index into this list.
     */
    private List<ResultItem> department_array = new ArrayList<>();
    /**
     * Spinner index last reported by the selection listener; it starts at 0, which matches the
     * first item the spinner shows once it is filled.
     */
    private int position = 0;
    private Spinner spinner_department;

    /**
     * Notified after a successful submit; it is only set by the one-argument constructor, so it is
     * null whenever the no-argument constructor was used.
     */
    DataAddedInteface dataAddedInteface;

    public AddCompanyFragment() {
    }

    /**
     * Casts the listener right away, so a listener that does not implement DataAddedInteface fails
     * here with a ClassCastException. The framework rebuilds fragments through the no-argument
     * constructor, which leaves the listener unset.
     */
    @SuppressLint("ValidFragment")
    public AddCompanyFragment(Object listener) {
        dataAddedInteface = (DataAddedInteface) listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_company, container, false);
        // Restores the capture and crop paths so an image result that arrives after the fragment
        // is recreated can still find its files.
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
        if (destinationPath != null) {
            outState.putString("destinationPath", destinationPath.getAbsolutePath());
        }
    }

    /**
     * Binds every view and click listener, sets up both image grids, and picks the document hint
     * before starting the department request. The spinner gets its adapter only later, in
     * SettingSpinner.
     */
    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        spinner_department = (Spinner) view.findViewById(R.id.spinner_department);
        bt_facilities_Add = (Button) view.findViewById(R.id.bt_facilities_Add);
        bt_add_product = (Button) view.findViewById(R.id.bt_add_product);
        bt_add_product.setOnClickListener(this);
        bt_facilities_Add.setOnClickListener(this);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Add Company");
        et_company_name = (EditText) view.findViewById(R.id.et_company_name);
        et_about_company = (EditText) view.findViewById(R.id.et_about_company);
        et_about_managment = (EditText) view.findViewById(R.id.et_about_managment);
        et_contact_number = (EditText) view.findViewById(R.id.et_contact_number);
        et_website = (EditText) view.findViewById(R.id.et_website);
        iv_upload_gst = (ImageView) view.findViewById(R.id.iv_upload_gst);
        et_email = (EditText) view.findViewById(R.id.et_email);
        ll_empty_faclity = (LinearLayout) view.findViewById(R.id.ll_empty_faclity);
        ll_empty_product = (LinearLayout) view.findViewById(R.id.ll_empty_product);
        bt_add_company = (Button) view.findViewById(R.id.bt_add_company);
        bt_add_company.setOnClickListener(this);
        iv_upload_gst.setOnClickListener(this);
        tv_upload_gst = (TextView) view.findViewById(R.id.tv_upload_gst);

        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_profile.setOnClickListener(this);


        spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // The listener only stores the index. The department's id is looked up at submit
                // time.
                position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        rv_facility = (RecyclerView) view.findViewById(R.id.rv_facilities);
        rv_facility.setHasFixedSize(true);
        rv_facility.setEnabled(false);
        rv_facility.setNestedScrollingEnabled(false);
        // Both grids use two columns, with nested scrolling and resizing turned off. They stay
        // hidden behind their empty placeholders until a result fills them.
        rv_facility.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_product = (RecyclerView) view.findViewById(R.id.rv_products);
        rv_product.setHasFixedSize(true);
        rv_product.setEnabled(false);
        rv_product.setNestedScrollingEnabled(false);
        rv_product.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // A stored category_type equal to "1" (case ignored) asks for a GST picture, and any other
        // value asks for an import/export licence. The same field is checked for text at submit
        // time in both cases.
        if (sharedpreference.getPrefData("category_type").equalsIgnoreCase("1")) {
            tv_upload_gst.setHint("Upload GST");

        } else {
            tv_upload_gst.setHint("Upload Import/Export Licence");
        }
        GetDepartmentWebservice();
    }


    /**
     * Sends an empty parameter set. The reply goes to getResponse with the tag get_departments,
     * which fills the spinner.
     */
    private void GetDepartmentWebservice() {


        RequestParams params = new RequestParams();


        WebServiceController controller = new WebServiceController(getActivity(), this);
        controller.sendRequest(1, "https://api.company.example/webservices/getAllDepartments", "", params, "get_departments");
    }

    /**
     * Shows the source chooser as a child dialog. The dialog calls back through onCameraSelect or
     * onGallerySelect on this fragment.
     */
    private void openDialog() {
        SelectImageDialog di = new SelectImageDialog();
        di.setCallback(this);
        di.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        di.show(getChildFragmentManager(), "select image");


    }

    /**
     * Request codes 1 and 2 below must match the branches in onActivityResult, which route product
     * and facility results to their own lists and grids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.bt_add_product:

                Intent intent = new Intent(getActivity(), AddProductActivity.class);
                startActivityForResult(intent, 1);
                Utility.nextActivityAnimation(getActivity());

                break;
            case R.id.bt_facilities_Add:
                Intent intent1 = new Intent(getActivity(), AddFacilityActivity.class);
                startActivityForResult(intent1, 2);
                Utility.nextActivityAnimation(getActivity());
                break;

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.iv_upload_gst:
                openDialog();
                break;

            case R.id.iv_profile:


                EditProfileFragment frg = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), frg, "EditProfile");

                break;


            // RequestParams rejects a File that cannot be opened with FileNotFoundException. That
            // aborts the whole submit, and only a toast is shown.
            case R.id.bt_add_company:
                try {
                    AddCompanyWebService();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Checks connectivity first, then every required text field in order, stopping at the first
     * blank one. It then requires at least one facility and one product before it builds and sends
     * the multipart request tagged add_company.
     */
    private void AddCompanyWebService() throws FileNotFoundException {
        if (Utility.isNetworkAvailable(getActivity())) {

            // tv_upload_gst only holds text after onCompressedImage has run, so this check is what
            // requires a finished document picture before submitting.
            if (!Utility.isBlank(et_company_name, getActivity(), "Enter Company name.")
                    && !Utility.isBlank(et_about_company, getActivity(), "Enter Company description.")
                    && !Utility.isBlank(et_about_managment, getActivity(), "Please enter about Managment.")
                    && !Utility.isBlank(et_contact_number, getActivity(), "Enter Contact Number.")
                    && !Utility.isBlank(et_email, getActivity(), "Please enter email id.")
                    && !Utility.isBlank(tv_upload_gst, getActivity(), "Please upload GST.")) {


                if (al_facility.size() != 0) {


                    if (al_product.size() != 0) {


                        RequestParams requestParams = new RequestParams();
                        int i = 0;
                        int j = 0;

                        // Part names are numbered in the order the map returns its keys, not by
                        // the keys themselves. For example, keys 3 and 7 produce parts photo0 and
                        // photo1.
                        for (int key : hm_product.keySet()) {
                            Log.e("Printing key", "" + key);
                            requestParams.put("photo" + i, new File(hm_product.get(key)));
                            i++;
                        }


                        for (int key : hm_facility.keySet()) {
                            Log.e("Printing key", "" + key);
                            requestParams.put("facility_photo" + j, new File(hm_facility.get(key)));
                            j++;
                        }


                        Gson gsonObj = new GsonBuilder().create();
                        JsonArray JSarray = gsonObj.toJsonTree(al_facility).getAsJsonArray();
                        JsonArray JSarray2 = gsonObj.toJsonTree(al_product).getAsJsonArray();

                        requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
                        requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
                        requestParams.put("category_type", sharedpreference.getPrefData("category_type"));
                        // When path is null, an empty string is sent in place of the file part.
                        if (path != null) {
                            requestParams.put("upload_gst", new File(path));
                        } else {
                            requestParams.put("upload_gst", "");
                        }


                        requestParams.put("company_name", et_company_name.getText().toString());
                        requestParams.put("company_description", et_about_company.getText().toString());
                        requestParams.put("company_details", et_about_managment.getText().toString());
                        requestParams.put("company_url", et_website.getText().toString());
                        requestParams.put("phone", et_contact_number.getText().toString());
                        // Both counts equal the sizes of the maps the arrays were built from, so
                        // they agree with the number of photoN and facility_photoN parts.
                        requestParams.put("image_count", "" + product_image_array.size());
                        requestParams.put("facility_image_count", "" + facility_image_array.size());
                        requestParams.put("category_id", sharedpreference.getPrefData("category_id"));

                        requestParams.put("add_facility", JSarray);
                        requestParams.put("add_product", JSarray2);
                        requestParams.put("email_id", et_email.getText().toString());
                        // Sends the id of the department at the stored spinner index, or an empty
                        // string if the department list never loaded.
                        requestParams.put("member_type", department_array.isEmpty() ? "" : department_array.get(position).getLoUserTypeId());


                        Log.e("Printing params", requestParams.toString());

                        WebServiceController controller = new WebServiceController(getActivity(), this);
                        controller.sendRequest(1, "https://api.company.example/webservices/add_company", "", requestParams, "add_company");


                    } else {
                        Toast.makeText(getActivity(), "Please add product images.", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "Please add facility images.", Toast.LENGTH_LONG).show();
                }


            }

        } else {
            Utility.showSnackBar(getActivity(), "Network Not Available");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The product and facility branches do not look at resultCode. They act whenever the
        // returned intent is not null, and they replace the earlier list, map and grid contents.
        if (requestCode == 1) {


            if (data != null) {

                al_product = data.getParcelableArrayListExtra("product_array");
                int i = 0;
                // The image map comes back under the key map, and its values, in key order, become
                // the paths shown in the grid.
                hm_product = (HashMap<Integer, String>) data.getSerializableExtra("map");
                product_image_array.clear();

                Log.e("HashMapTest", "" + hm_product.get("key"));
                for (int key : hm_product.keySet()) {
                    Log.e("Printing key", "" + key);
                    product_image_array.add(hm_product.get(key));
                    i++;

                }

                if (product_image_array != null) {

                    ll_empty_product.setVisibility(View.GONE);
                    rv_product.setVisibility(View.VISIBLE);

                    AddProductListAdapter addProductListAdapter = new AddProductListAdapter(getActivity(), product_image_array);
                    rv_product.setAdapter(addProductListAdapter);
                }

            }

        } else if (requestCode == 2) {

            if (data != null) {

                al_facility = data.getParcelableArrayListExtra("facility_array");
                int j = 0;
                hm_facility = (HashMap<Integer, String>) data.getSerializableExtra("map");
                facility_image_array.clear();

                Log.e("HashMapTest", "" + hm_facility.get("key"));
                for (int key : hm_facility.keySet()) {
                    Log.e("Printing key", "" + key);
                    facility_image_array.add(hm_facility.get(key));
                    j++;

                }

                if (facility_image_array != null) {

                    ll_empty_faclity.setVisibility(View.GONE);
                    rv_facility.setVisibility(View.VISIBLE);

                    AddProductListAdapter addProductListAdapter = new AddProductListAdapter(getActivity(), facility_image_array);
                    rv_facility.setAdapter(addProductListAdapter);
                }

            }

        } else {

            // Only camera, gallery and crop results reach this point. Each step is chained: a
            // successful capture or pick starts the crop, and a successful crop starts
            // compression.
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceUri;
                // A new crop destination is created, and the camera file is turned into a content
                // URI before the crop starts. path is cleared afterwards, so it only holds the
                // compressed result.
                if (requestCode == CAMERA_IMAGE_REQUEST) {
                    destinationPath = Utility.getImageDestinationPath(getActivity());
                    Log.d("..", "ImageDestinationPath: " + destinationPath);

                    Uri destinationUri = Uri.fromFile(destinationPath);
                    Log.d("..", "DestinationUri: " + destinationUri);

                    File file = new File(path);
                    Log.d("..", "ImageSourcePath: " + file);

                    sourceUri = Utility.getImageContentUriFromFile(getActivity(), file);
                    Log.d("..", "sourceUri: " + sourceUri);


                    Crop.of(sourceUri, destinationUri)
                            .asSquare()
                            .start(getActivity(), this);
                    // the capture now goes through the crop; a cancelled crop leaves no picture
                    path = null;
                    tv_upload_gst.setText("");
                } else if (requestCode == PICK_IMAGE_REQUEST) {
                    // The picked URI is resolved to a file path so its EXIF data can be read.
                    // Without a usable path the pick is dropped with a toast.
                    sourceUri = data.getData();
                    String selectedImagePath = RealImagePathUtil.getPathFromURI(getActivity(), sourceUri);
                    if (selectedImagePath == null || selectedImagePath.isEmpty()) {
                        Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File f = new File(selectedImagePath);
                    String imagepath = f.getAbsolutePath();
                    Bitmap myBitmap = BitmapFactory.decodeFile(imagepath);
                    // If EXIF cannot be read, the orientation becomes UNDEFINED and the image is
                    // cropped unrotated.
                    ExifInterface ei = null;
                    try {
                        ei = new ExifInterface(selectedImagePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    Bitmap rotatedBitmap = null;
                    // Only 90, 180 and 270 degree tags produce a rotated bitmap. For example,
                    // ROTATE_90 rotates by 90, while NORMAL or UNDEFINED leave rotatedBitmap null
                    // so the original URI is cropped.
                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 270);
                            break;


                    }

                    Uri source;
                    if (rotatedBitmap != null) {
                        source = ImageCaputureUtility.saveBitmapToFile(rotatedBitmap, selectedImagePath);
                    } else {
                        source = sourceUri;
                    }

                    // The gallery path uses ImageCaputureUtility's destination helper, while the
                    // camera path uses Utility's.
                    destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
                    Uri destinationUri = Uri.fromFile(destinationPath);
                    Crop.of(source, destinationUri)
                            .asSquare()
                            .start(getActivity(), this);
                } else if (requestCode == Crop.REQUEST_CROP) {

                    // Compresses the crop output stored in destinationPath. The result arrives
                    // asynchronously in onCompressedImage.
                    ImageCompression compressImage = new ImageCompression(getActivity(), this, destinationPath.getAbsolutePath());
                    compressImage.execute();
                }
            } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                // A cancelled or failed capture clears the pending camera path and any document
                // text, so the submit check will ask for a new picture.
                path = null;
                tv_upload_gst.setText("");
            }
        }
    }


    /**
     * Stores the target file in path before launching the camera, because the camera writes to
     * that file rather than returning image data. onSaveInstanceState keeps the path if the
     * fragment is recreated meanwhile.
     */
    @Override
    public void onCameraSelect() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        path = Environment.getExternalStorageDirectory()
                + File.separator + System.currentTimeMillis() + ".jpg";

        // The file is exposed through a FileProvider whose authority is the package name plus
        // ".provider", and the read grant lets the camera app open the URI.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider",
                new File(path));

        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, CAMERA_IMAGE_REQUEST);
    }


    @Override
    public void onGallerySelect() {
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }

    /**
     * The last step of the picture flow: the compressed file path is shown in the field and
     * becomes the file uploaded as upload_gst.
     */
    @Override
    public void onCompressedImage(String s) {
        tv_upload_gst.setText(s);
        path = s;
    }

    /**
     * Parses the reply, then branches on the request tag. Each branch treats status "true" as
     * success and "405" as a blocked account, and shows the message field for anything else. A
     * reply with no status field throws JSONException.
     */
    @Override
    public void getResponse(String response, String tag_json_obj) throws JSONException {

        JSONObject jsnobject = new JSONObject(response);
        Log.e("Add Company response", jsnobject.toString());

        if (tag_json_obj.equalsIgnoreCase("get_departments")) {

            if (jsnobject.getString("status").equalsIgnoreCase("true")) {


                departmentsBean = Utility.deserialize(response, GetDepartmentsBean.class);
                Log.e("Offer bean", departmentsBean.toString());


                SettingSpinner();

            } else if (jsnobject.getString("status").equalsIgnoreCase("405")) {
                // A blocked account clears the logged-in flag and opens the login screen.
                Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                sharedpreference.setBooleanPrefData("is_logged_in", false);
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Toast.makeText(getActivity(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
            }

        } else {


            if (jsnobject.getString("status").equalsIgnoreCase("true")) {

                Toast.makeText(getActivity(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
                // After a successful add, the fragment leaves the screen first and then tells the
                // listener, if there is one, that data was added.
                getActivity().onBackPressed();
                if (dataAddedInteface != null) dataAddedInteface.isAdded(true);
            } else if (jsnobject.getString("status").equalsIgnoreCase("405")) {
                Toast.makeText(getActivity(), "Your user id blocked by Admin,Please contact them", Toast.LENGTH_SHORT).show();
                sharedpreference.setBooleanPrefData("is_logged_in", false);
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Toast.makeText(getActivity(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
            }


        }

    }


    /**
     * Replaces department_array with the server list and builds the labels in the same order, so
     * spinner index i always names department_array entry i.
     */
    private void SettingSpinner() {
        department_array.clear();
        ArrayList<String> categories = new ArrayList<String>();
        department_array = departmentsBean.getResult();
        for (int i = 0; i < department_array.size(); i++) {
            categories.add(department_array.get(i).getLoUserTypeName());

        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, categories);

        // attaching data adapter to spinner
        spinner_department.setAdapter(dataAdapter);


    }
}
