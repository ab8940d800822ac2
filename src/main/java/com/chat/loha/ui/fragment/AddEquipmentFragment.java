/*
 * Lets a user create or edit an equipment listing: it fills a form, takes a picture from the
 * camera or the gallery, crops and compresses it, then posts the form to a web service.
 * onCreateView restores the two image paths, builds the views and, when the arguments carry an
 * "object" parcelable, switches the form into edit mode, which is then remembered only by the
 * submit button's text. The picture goes from onCameraSelect or onGallerySelect through
 * onActivityResult to a square crop written to destinationPath, then to ImageCompression, whose
 * onCompressedImage callback stores the final file in path. getResponse opens the equipment list
 * when the server answers with a true status.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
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
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Eqipment;
import com.chat.loha.utils.PopUtils;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, web response handler, image dialog callback and compression
 * callback, so every result of the async steps comes back to this one instance and its fields.
 */
public class AddEquipmentFragment extends Fragment implements View.OnClickListener,WebInterface,ImageDialogInterface,ImageCompressInteface {

    /**
     * Request code handed to PermissionUtility when asking for storage and camera access from the
     * upload button.
     */
    public static final int REQUEST_PERMISSION = 100;
    ImageView btnUploadImage,iv_back_arrow;
    EditText edtCompanyName, edtProductName, edtSpecification, edtApplications, edtYoutubeLink;
    SearchView searchView;
    private TextView tollbat_title,tv_uploadimage;
    /**
     * Path of the image file that is uploaded; it is also briefly the camera's output file between
     * onCameraSelect and the camera result. Null means no new image, so no "image" part is sent.
     */
    private String path;
    /**
     * File the crop writes into; read back when the crop result arrives, so it must survive until
     * then, including across a saved instance state.
     */
    private File destinationPath;

    /**
     * Request codes that onActivityResult compares against; they must differ from each other and
     * from Crop.REQUEST_CROP, or a result would reach the wrong branch.
     */
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;
    Button btnAddEquipment;
    /**
     * Listing being edited, read from the "object" argument; null in add mode, and only
     * dereferenced on the update path.
     */
    private Eqipment equipment;

    SharedPreference sharedPreference;

    // Skip the first text change of each multi-line field
    boolean isFromBundle = true;
    boolean isFromBundle1 = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_equipment,container,false);
        // Restores the paths written by onSaveInstanceState, so a camera or crop result that
        // arrives after the fragment is rebuilt can still find its files.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            if (savedInstanceState.getString("destinationPath") != null) {
                destinationPath = new File(savedInstanceState.getString("destinationPath"));
            }
        }
        // Must be created before init, which reads "full_name" from it to prefill the company
        // field.
        sharedPreference = new SharedPreference(getActivity());
        init(view);
        // Runs after init because it writes into the views that init looks up; in edit mode it
        // replaces the prefilled company name with the stored one.
        getargs();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
        // Bundle values must be strings, so the File is stored as its absolute path and rebuilt
        // with new File in onCreateView.
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    /**
     * Chooses between add and edit mode from the arguments. With no arguments at all the button
     * keeps its layout text, which still means add mode because only the exact update label
     * selects the update branch.
     */
    private void getargs() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            equipment = bundle.getParcelable("object");

            if (equipment!=null){
                edtCompanyName.setText(equipment.getCompany_name());
                edtProductName.setText(equipment.getProduct_name());
                edtSpecification.setText(equipment.getSpecification());
                edtApplications.setText(equipment.getApplications());
                edtYoutubeLink.setText(equipment.getYoutube_link());
                // The label shows the stored image name, which also satisfies the "Please select
                // image" check, while path stays null so an update without a new picture sends no
                // image part.
                tv_uploadimage.setText(equipment.getImage());
                tollbat_title.setText("Edit Equipment & Machinery");
                // This label is the mode flag: onClick and getResponse compare the button text to
                // it, ignoring case, so changing the text in one place alone breaks the update
                // branch.
                btnAddEquipment.setText("Update Equipment & Machinery");

            }else {
                btnAddEquipment.setText("Submit");
            }

        }
    }

    private void init(View view) {

        tollbat_title = (TextView)view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Add Equipment & Machinery");
        iv_back_arrow = (ImageView)view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        searchView = (SearchView)view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        btnUploadImage = (ImageView)view.findViewById(R.id.bt_upload_image);
        tv_uploadimage = (TextView)view.findViewById(R.id.tv_uploadimage);
        btnAddEquipment = (Button)view.findViewById(R.id.bt_add_offer);
        edtCompanyName = (EditText)view.findViewById(R.id.et_company_name);
        edtProductName = (EditText)view.findViewById(R.id.et_product_name);
        edtSpecification = (EditText)view.findViewById(R.id.et_specification);
        edtApplications = (EditText)view.findViewById(R.id.et_applications);
        edtYoutubeLink = (EditText)view.findViewById(R.id.et_youtube_link);
        edtCompanyName.setText(sharedPreference.getPrefData("full_name"));

        btnUploadImage.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);

        // While a finger is on the multi-line field, the parent is told not to intercept touches,
        // so the field can scroll its own text instead of the enclosing scroll view; ACTION_UP
        // hands control back. Returning false leaves normal EditText handling in place.
        edtSpecification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_specification) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Same touch handling as the specification field, for the applications field.
        edtApplications.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_applications) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        edtSpecification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // The first change seen by this watcher is ignored, so text filled in by getargs
                // does not raise the alert even when it is exactly 1000 characters long.
                if (isFromBundle){
                    isFromBundle = false;
                }else {
                    // The alert fires only when the length equals 1000 exactly, for example after
                    // typing the 1000th character; pasting past 1000 in one step skips it. The
                    // 1000-character LengthFilter is installed only from the alert's click
                    // listener.
                    if (s.length()==1000) {
                        PopUtils.alertDialog(getContext(), "Max 1000 Charectors only", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edtSpecification.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtApplications.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Separate flag from isFromBundle so each field skips its own first change.
                if (isFromBundle1){
                    isFromBundle1 = false;
                }else {
                    if (s.length()==1000) {
                        PopUtils.alertDialog(getContext(), "Max 1000 Charectors only", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edtApplications.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

                            }
                        });
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                PopUtils.hideSoftKeyboard(getContext(),view);

                break;
            case R.id.bt_add_offer:
                // Update mode is detected purely by the button label set in getargs.
                if (btnAddEquipment.getText().toString().equalsIgnoreCase("Update Equipment & Machinery")){

                    if (edtCompanyName.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please enter Company Name.", Toast.LENGTH_SHORT).show();

                    }else if (edtProductName.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please enter product name", Toast.LENGTH_SHORT).show();

                    }else if (edtSpecification.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please add specification", Toast.LENGTH_SHORT).show();

                    }else if (edtApplications.getText().toString().trim().isEmpty()){
                        Toast.makeText(getActivity(), "please add applications", Toast.LENGTH_SHORT).show();

                    }else {
                        WebServiceController webServiceController = new WebServiceController(getActivity(),this);
                        RequestParams params = new RequestParams();
                        try {

                            params.put("user_type",sharedPreference.getPrefData("user_type"));
                            params.put("user_id",sharedPreference.getPrefData("user_id"));
                            params.put("company_name",edtCompanyName.getText().toString());
                            params.put("product_name",edtProductName.getText().toString());
                            params.put("specification",edtSpecification.getText().toString());
                            params.put("applications",edtApplications.getText().toString());
                            params.put("youtube_link",edtYoutubeLink.getText().toString());
                            // equipment_id is what sets this request apart from an add; both modes
                            // post to the same URL with the same tag.
                            params.put("equipment_id",equipment.getId());
                            // Sends a new image only when one went through the crop and
                            // compression steps; otherwise the stored image stays as it is.
                            if (path != null){
                                File file = new File(path);
                                params.put("image",file);
                            }

                            webServiceController.sendRequest(1, "https://www.app-service.example/app/webservices/add_equipment", "", params, "ADD_EQUIPMENT");


                        }catch (FileNotFoundException e){
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }

                    }

                }else {

                    if (edtCompanyName.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please enter Company Name.", Toast.LENGTH_SHORT).show();

                    }else if (edtProductName.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please enter product name", Toast.LENGTH_SHORT).show();

                    }else if (edtSpecification.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please add specification", Toast.LENGTH_SHORT).show();

                    }else if (edtApplications.getText().toString().trim().isEmpty()){
                        Toast.makeText(getActivity(), "please add applications", Toast.LENGTH_SHORT).show();

                    }else if (tv_uploadimage.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please select image", Toast.LENGTH_SHORT).show();

                    }else {

                        WebServiceController webServiceController = new WebServiceController(getActivity(),this);
                        RequestParams params = new RequestParams();
                        try {

                            params.put("user_type",sharedPreference.getPrefData("user_type"));
                            params.put("user_id",sharedPreference.getPrefData("user_id"));
                            params.put("company_name",edtCompanyName.getText().toString());
                            params.put("product_name",edtProductName.getText().toString());
                            params.put("specification",edtSpecification.getText().toString());
                            params.put("applications",edtApplications.getText().toString());
                            params.put("youtube_link",edtYoutubeLink.getText().toString());
                            if (path != null){

                                File file = new File(path);

                                params.put("image",file);
                            }

                            // The response arrives in getResponse with the "ADD_EQUIPMENT" tag,
                            // and both modes handle it the same way there.
                            webServiceController.sendRequest(1, "https://www.app-service.example/app/webservices/add_equipment", "", params, "ADD_EQUIPMENT");


                        }catch (FileNotFoundException e){
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }


                    }

                }

                break;

            case R.id.bt_upload_image:

                PermissionUtility permissionUtility = new PermissionUtility();
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                // A permission request is made first on every click; the dialog then opens only if
                // both permissions are already granted, otherwise the request is made again and
                // the user must tap once more after granting.
                permissionUtility.requestPermissionFragment(this,permissions,REQUEST_PERMISSION);

                if (permissionUtility.checkPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && permissionUtility.checkPermissions(getActivity(), Manifest.permission.CAMERA)
                ){
                    openDialog();
                }else {
                    permissionUtility.requestPermissionFragment(this,permissions,REQUEST_PERMISSION);
                }
                break;

        }

    }

    /**
     * SelectImageDialog reports back through onCameraSelect or onGallerySelect because this
     * fragment is set as its callback; the child fragment manager ties the dialog to this
     * fragment.
     */
    private void openDialog() {
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.setCallback(this);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.show(getChildFragmentManager(), "select image");
    }

    @Override
    public void onCameraSelect() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, for example a name like
        // 1700000000000.jpg on external storage, so each capture gets a new file.
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app receives a content URI from the app's ".provider" FileProvider authority
        // rather than a file URI, and the read-grant flag lets it open that URI.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider",
                new File(path));
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Started from the fragment so the result comes to this fragment's onActivityResult with
        // CAMERA_IMAGE_REQUEST.
        startActivityForResult(cameraIntent, CAMERA_IMAGE_REQUEST);
    }

    @Override
    public void onGallerySelect() {
        GetPicUtility.getInstance().startGallery(this,PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: a successful camera capture, a cancelled capture, a gallery pick,
        // then the crop result; each is keyed on both request code and result code.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);
            // path can be null here if the fragment was rebuilt without a saved path, in which
            // case no crop is started.
            if (path!=null){
                File source = new File(path);
                Log.d("..", "ImageSourcePath: " + source);
                Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), source);
                Log.d("..", "sourceUri: " + sourceUri);
                // The crop is started with this fragment as target, so Crop.REQUEST_CROP returns
                // here.
                Crop.of(sourceUri, destinationUri).asSquare().start(getActivity(),this);
                // the capture now goes through the crop; a cancelled crop leaves no picture
                path = null;
            }else {
                Toast.makeText(getActivity(), "Plese select image from photos", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // A cancelled capture drops the planned camera file so it is never uploaded.
            path = null;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {

            Uri sourceUri = data.getData();
            // Turns the gallery URI into a file path; a null or empty path ends in the toast below
            // instead of a crop.
            String sourcePath = RealImagePathUtil.getPathFromURI(getActivity(),sourceUri);
            Bitmap rotatedBMImage1 = null;

            if (sourcePath!=null && !sourcePath.isEmpty()){

                File source = new File(sourcePath);
                Bitmap bmImage1 = BitmapFactory.decodeFile(source.getAbsolutePath());
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(sourcePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Without readable EXIF data the orientation falls back to undefined, which
                // matches no case and leaves the bitmap unrotated.
                int orientation = exif != null
                        ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        : ExifInterface.ORIENTATION_UNDEFINED;


                // Only the three plain rotations are handled; mirrored or other orientations leave
                // rotatedBMImage1 null and the original URI is cropped.
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:

                        rotatedBMImage1 = ImageCaputureUtility.rotateImage(bmImage1, 90);

                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:

                        rotatedBMImage1 = ImageCaputureUtility.rotateImage(bmImage1, 180);

                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:

                        rotatedBMImage1 = ImageCaputureUtility.rotateImage(bmImage1, 270);

                        break;
                }

                if (rotatedBMImage1!=null){
                    // The rotated bitmap is written back to the source path and the URI returned
                    // for it becomes the crop source, so the crop sees an upright image.
                    sourceUri = ImageCaputureUtility.saveBitmapToFile(rotatedBMImage1,sourcePath);
                }


                destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
                Uri destinationUri = Uri.fromFile(destinationPath);
                Crop.of(sourceUri, destinationUri).asSquare().start(getActivity(),this);

            }else {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {

            // Uses destinationPath set before the crop started, or restored from the saved state
            // if the fragment was rebuilt.
            String selectedImagePath = destinationPath.getAbsolutePath();
            // Compression runs asynchronously and reports through onCompressedImage.
            new ImageCompression(getActivity(), AddEquipmentFragment.this, selectedImagePath).execute();

        }

    }

    @Override
    public void onCompressedImage(String imagePath) {
        tv_uploadimage.setText(imagePath);
        path = imagePath;

    }

    @Override
    public void getResponse(String result, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        boolean status = jsonObject.optBoolean("status");
        if (status){

            Fragment fragment = null;
            fragment = new EquipmentFragment();
            Bundle bundle = new Bundle();

            // Reads the mode again from the button label, so EquipmentFragment learns through the
            // "from" argument whether a listing was updated or added.
            if (btnAddEquipment.getText().toString().equalsIgnoreCase("Update Equipment & Machinery")){

                Toast.makeText(getActivity(), "Equipment updated successfully", Toast.LENGTH_SHORT).show();
                bundle.putString("from","update equipment");
            }else {

                Toast.makeText(getActivity(), "Equipment Added successfully", Toast.LENGTH_SHORT).show();
                bundle.putString("from","add equipment");
            }

            fragment.setArguments(bundle);
            // Swaps this form for the equipment list, registered under the tag
            // "OfferDetailFragment".
            IntentAndFragmentService.replaceFragment(
                    getActivity(), fragment,
                    "OfferDetailFragment");
        }

    }
}
