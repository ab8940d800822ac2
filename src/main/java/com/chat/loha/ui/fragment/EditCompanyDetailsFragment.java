/*
 * Edits an existing company record. init fills the form from a Result passed in the arguments. The
 * update button validates the fields and posts them, plus an optional picture file, through
 * WebServiceController, and the reply comes back in getResponse. The picture moves through a chain
 * of callbacks: a permission check, SelectImageDialog calling onCameraSelect or onGallerySelect,
 * onActivityResult starting a square crop, and ImageCompression reporting to onCompressedImage.
 * The path field is shared along that chain, and destinationPath holds the crop output between the
 * crop start and its result; both are saved in the instance state so the chain survives recreation
 * of the fragment.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.chat.loha.ui.models.Apis.GetAllCompanyList.Result;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCompanyDetailsFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface {
    /**
     * Log tag for the lifecycle traces in onCreateView and onResume.
     */
    String  TAG="Add+OFFER";
    private EditText et_company_name, et_company_details, et_company_description, et_phone, et_website;
    private TextView tv_upload_gst,tollbat_title;
    private ImageView bt_upload_gst, iv_back_arrow,iv_profile;
    private Button bt_update_company;
    SharedPreference sharedpreference;
    private Activity activity;
    /**
     * Null means there is no picture to upload. onCameraSelect sets it to the camera output file,
     * it is cleared once that file is handed to the crop or the capture is cancelled, and
     * onCompressedImage sets it to the compressed file; AddOfferWebservice uploads it only when
     * non-null.
     */
    private String path;
    private Result bean;
    /**
     * Crop output file; it must be set before a crop result arrives, because the REQUEST_CROP
     * branch of onActivityResult reads it without a null check.
     */
    private File destinationPath;
    File file;
    DataAddedInteface dataAddedInteface;

    /**
     * Casts the listener, so an object that does not implement DataAddedInteface throws
     * ClassCastException here.
     */
    public EditCompanyDetailsFragment(Object listener) {
        dataAddedInteface = (DataAddedInteface) listener;
    }

    /**
     * Request codes that select the onActivityResult branch, so they must not collide with
     * Crop.REQUEST_CROP, which is checked in the same method.
     */
    public static final int REQUEST_PERMISSION = 100;
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;

    /**
     * Public no-arg constructor that the framework uses when it re-instantiates the fragment.
     */
    public EditCompanyDetailsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: " );
         View view = inflater.inflate(R.layout.fragment_edit_company_detail, container, false);
        // Restores the picture state before init runs; a null destinationPath string is skipped
        // because new File(null) would throw NullPointerException.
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
        // Stores null instead of calling getAbsolutePath on a null file; onCreateView treats a
        // null string as no crop destination.
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caches the host activity; the back arrow in onClick and the crop calls in
        // onActivityResult use this field, so they rely on onActivityCreated having run first.
        activity = getActivity();
    }

    /**
     * Binds views and click listeners, then copies the Result fields into the form.
     */
    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        Bundle getData = getArguments();

        et_company_name = view.findViewById(R.id.et_company_name);
        et_company_details = view.findViewById(R.id.et_company_details);
        et_company_description = view.findViewById(R.id.et_company_description);
        et_phone = view.findViewById(R.id.et_phone);
        et_website = view.findViewById(R.id.et_website);
        tv_upload_gst = view.findViewById(R.id.tv_upload_gst);
        bt_upload_gst = view.findViewById(R.id.bt_upload_gst);
        bt_update_company = view.findViewById(R.id.bt_update_company);
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_profile = view.findViewById(R.id.iv_profile);
        tollbat_title = view.findViewById(R.id.tollbat_title);


        bt_upload_gst.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        bt_update_company.setOnClickListener(this);

        Bundle bundle = getArguments();

        // When arguments exist they must carry a Result under "object"; bean is read here and
        // again for company_id in AddOfferWebservice, so a missing object makes those calls fail.
        if ( bundle != null ){

            bean = bundle.getParcelable("object");

            et_company_name.setText(bean.getCompanyName());
            et_company_description.setText(bean.getCompanyDescription());
            et_company_details.setText(bean.getCompanyDetails());
            et_phone.setText(bean.getCompanyPhone());
            et_website.setText(bean.getCompanyUrl());

            // The title is the company name plus " Details", e.g. the name Alpha gives "Alpha
            // Details".
            tollbat_title.setText(bean.getCompanyName()+" "+"Details");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
    }

    /**
     * Shows the camera/gallery chooser as a child dialog; setCallback(this) is how the choice
     * comes back to onCameraSelect or onGallerySelect.
     */
    private void openDialog() {
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.setCallback(this);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.show(getChildFragmentManager(), "select image");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_arrow:
                activity.onBackPressed();
                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");

                break;

            // The chooser opens only when storage and camera permissions are both granted at the
            // moment of the tap; otherwise a permission request is issued instead of the dialog.
            case R.id.bt_upload_gst:
                PermissionUtility permissionUtility = new PermissionUtility();
                String[] PERMISSIONS = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA

                };
                permissionUtility.requestPermissionFragment(this, PERMISSIONS, REQUEST_PERMISSION);

                if (!permissionUtility.checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !permissionUtility.checkPermissions(activity, Manifest.permission.CAMERA)) {
                    permissionUtility.requestPermissionFragment(this, PERMISSIONS, REQUEST_PERMISSION);
                } else {
                    openDialog();
                }
                break;
            case R.id.bt_update_company:

                AddOfferWebservice();

                break;

        }

    }

    /**
     * Checks the fields in form order and stops at the first empty one with a toast. isEmpty lets
     * a field of only spaces pass. The request is built and sent only when all five fields are
     * filled.
     */
    private void AddOfferWebservice() {
        if (et_company_name.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Product Name.", Toast.LENGTH_SHORT).show();
        } else if (et_company_details.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Product Detail.", Toast.LENGTH_SHORT).show();
        } else if (et_company_description.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Product Specification.", Toast.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Phone Number.", Toast.LENGTH_SHORT).show();

        } else if (et_website.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Please enter Website Url.", Toast.LENGTH_SHORT).show();
        } else {
            WebServiceController webServiceController = new WebServiceController(getActivity(), this);
            RequestParams requestParams = new RequestParams();

            try {
                requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
                requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
                requestParams.put("category_type", sharedpreference.getPrefData("category_type"));
                // The picture is optional. When path is set, put(File) throws
                // FileNotFoundException if that file no longer exists, and the catch turns this
                // into a toast and an early return, so no request is sent.
                if(path!=null)
                    requestParams.put("upload_gst",new File(path));
                requestParams.put("company_name", et_company_name.getText().toString());
                requestParams.put("company_description", et_company_description.getText().toString());
                requestParams.put("company_details", et_company_details.getText().toString());
                requestParams.put("company_url", et_website.getText().toString());
                requestParams.put("phone", et_phone.getText().toString());
                requestParams.put("company_id", bean.getCompanyId());
                requestParams.put("category_id", sharedpreference.getPrefData("category_id"));
                Log.e("requestparamas", requestParams.toString());
            }  catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }

            // The last argument is the flag handed back to getResponse, which acts on success only
            // when it equals "update_company".
            webServiceController.sendRequest(1, "https://www.trade-app.example/app/webservices/edit_company", "", requestParams,"update_company");

        }
    }

    @Override
    public void getResponse(String result, String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
            if (flag.equalsIgnoreCase("update_company")) {
                Toast.makeText(getActivity(), jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                // Pops this screen and sets is_reload, then shows a new CategoriesDetailsFragment
                // with isReload "yes" in its arguments.
                getActivity().getSupportFragmentManager().popBackStack();
                sharedpreference.setBooleanPrefData("is_reload",true);
                CategoriesDetailsFragment categoriesDetailsFragment = new CategoriesDetailsFragment();
                Bundle bundle=new Bundle();
                bundle.putString("isReload","yes");
                categoriesDetailsFragment.setArguments(bundle);
                IntentAndFragmentService.replaceFragment(getActivity(), categoriesDetailsFragment, "CategoriesDetailsFragment");
            }
        }else if(jsonObject.getString("status").equalsIgnoreCase("405")){
            Toast.makeText(getActivity(),"Your user id blocked by Admin,Please contact them",Toast.LENGTH_SHORT).show();
            // Clears the logged-in flag before opening LoginActivity.
            sharedpreference.setBooleanPrefData("is_logged_in", false);
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onCameraSelect() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    @Override
    public void onGallerySelect() {
        // The chosen image returns to onActivityResult under PICK_IMAGE_REQUEST.
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success: the file written at path is turned into a content URI and cropped into a
        // new destination file.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);
            File tempImageFile = new File(path);
            Log.d("..", "ImageSourcePath: " + tempImageFile);
            Uri sourceUri = Utility.getImageContentUriFromFile(activity, tempImageFile);
            Log.d("..", "sourceUri: " + sourceUri);
            Crop.of(sourceUri, destinationUri).asSquare().start(activity, this);
            // the capture now goes through the crop; a cancelled crop leaves no picture
            path = null;

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // Cancelled or failed capture: forgets the prepared camera file so it is not uploaded.
            path = null;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri galleryImageUri = data.getData();
            // This local path shadows the field, so the gallery branch leaves the field untouched;
            // a URI that resolves to no file path shows a toast and stops.
            String path = RealImagePathUtil.getPathFromURI(activity, galleryImageUri);
            if (path == null || path.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            File selectedImageFile = new File(path);
            Bitmap myBitmap = BitmapFactory.decodeFile(selectedImageFile.getAbsolutePath());
            Bitmap bmRotated = null;
            Uri uri;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the EXIF data cannot be read, the orientation counts as undefined. Only the 90,
            // 180 and 270 values rotate, e.g. ROTATE_90 turns the bitmap 90 degrees; any other
            // value leaves bmRotated null.
            int orientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bmRotated = ImageCaputureUtility.rotateImage(myBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bmRotated = ImageCaputureUtility.rotateImage(myBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bmRotated = ImageCaputureUtility.rotateImage(myBitmap, 270);
                    break;
            }

            // A rotated bitmap is saved through saveBitmapToFile, and its returned URI becomes the
            // crop source; otherwise the gallery URI is cropped as it is.
            if (bmRotated != null) {
                uri = ImageCaputureUtility.saveBitmapToFile(bmRotated, path);
            } else {
                uri = galleryImageUri;
            }
            // This branch gets its crop destination from ImageCaputureUtility, while the camera
            // branch gets it from Utility.
            destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            Uri CropdestinationUri = Uri.fromFile(destinationPath);
            Crop.of(uri, CropdestinationUri).asSquare().start(activity, this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                String path = destinationPath.getAbsolutePath();
                new ImageCompression(getActivity(), this, path).execute();
            }
        }
    }
    @Override
    public void onCompressedImage(String path) {
        tv_upload_gst.setText(path);
        this.path=path;
    }
}
