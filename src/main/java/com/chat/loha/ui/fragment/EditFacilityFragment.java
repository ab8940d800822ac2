/*
 * Shows one facility of a company. When the arguments mark it as the user's own company, it lets
 * the user switch to an edit form and submit a new name, description and optional image. init
 * fills both the read-only views and the edit fields from an AllFacility in the arguments, and the
 * edit icon's tag records which of the two layouts is showing. The image moves through
 * SelectImageDialog, onCameraSelect or onGallerySelect, onActivityResult with a square crop, then
 * ImageCompression into onCompressedImage, sharing the path and destinationPath fields, which are
 * kept in the saved instance state. UpdateFacilitytWebService posts the form through
 * WebServiceController, and getResponse handles the reply.
 */
package com.chat.loha.ui.fragment;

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
import android.widget.LinearLayout;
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
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.AllFacility;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFacilityFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface {
    String TAG = "Simple";
    private ImageView iv_upload_image, iv_back_arrow, iv_image, iv_edit,iv_view_image;
    EditText et_name, et_description;
    Button bt_submit;
    SharedPreference sharedpreference;
    File file;
    /**
     * company_id comes from the arguments, not from bean. path is null when there is no new image;
     * it holds the camera file while capturing and the compressed file after onCompressedImage.
     */
    private String company_id, path;
    private AllFacility bean;
    /**
     * Read from the arguments; it decides whether the edit icon is shown.
     */
    private boolean is_ur_company;
    private File destinationPath;
    DataAddedInteface dataAddedInteface;
    private LinearLayout ll_edit,ll_view;
    private TextView tollbat_title,tv_name,tv_description;
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;

    /**
     * Casts the listener, so an object that does not implement DataAddedInteface throws
     * ClassCastException.
     */
    public EditFacilityFragment(Object listener) {
        dataAddedInteface = (DataAddedInteface) listener;
    }

    /**
     * No-arg constructor used when the framework re-instantiates the fragment.
     */
    public EditFacilityFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_edit_facility, container, false);
        // Restores the camera and crop paths before init; a null destinationPath string is skipped
        // to avoid new File(null).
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
        // Saves null when no crop destination exists; onCreateView then leaves destinationPath
        // unset.
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        et_name = view.findViewById(R.id.et_name);
        et_description = view.findViewById(R.id.et_description);
        iv_upload_image = view.findViewById(R.id.iv_upload_image);
        iv_image = view.findViewById(R.id.iv_image);
        bt_submit = view.findViewById(R.id.bt_submit);
        iv_back_arrow =  view.findViewById(R.id.iv_back_arrow);
        iv_edit = view.findViewById(R.id.iv_edit);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        iv_edit.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        tollbat_title.setText("Facility Details");

        iv_upload_image.setOnClickListener(this);


        ll_edit = view.findViewById(R.id.ll_edit);
        ll_view = view.findViewById(R.id.ll_view);
        iv_view_image = view.findViewById(R.id.iv_view_image);

        tv_name = view.findViewById(R.id.tv_name);
        tv_description = view.findViewById(R.id.tv_description);


        // Arguments, when present, must hold an AllFacility under "object". Its data fills both
        // the edit fields and the read-only views, and both image views load the facility image
        // through the cached loader.
        Bundle bundle = getArguments();
        if (bundle != null) {
            is_ur_company = bundle.getBoolean("is_ur_company");
            bean = bundle.getParcelable("object");
            company_id = bundle.getString("company_id");

            et_name.setText(bean.getFacilityName());
            et_description.setText(bean.getFacilityDescription());

            LoadImage.imageLoaderCached(iv_image, bean.getFacilityImage());
            LoadImage.imageLoaderCached(iv_view_image, bean.getFacilityImage());

            tv_name.setText(bean.getFacilityName());
            tv_description.setText(bean.getFacilityDescription());


            // INVISIBLE rather than GONE keeps the icon's layout space when the user cannot edit.
            if (is_ur_company) {
                iv_edit.setVisibility(View.VISIBLE);
            } else {
                iv_edit.setVisibility(View.INVISIBLE);
            }
            // Tag "no" means the read-only layout is showing; onClick flips the tag to "yes" when
            // it shows the edit layout.
            iv_edit.setTag("no");
        }
    }

    /**
     * When an isBlank check returns true, the method stops without sending; the empty branches do
     * nothing else. A new image file that no longer exists makes put(File) throw
     * FileNotFoundException, which onClick turns into a toast.
     */
    private void UpdateFacilitytWebService()throws FileNotFoundException {
        if (Utility.isBlank(et_name, getActivity(), "Enter Name.")) {

        } else if (Utility.isBlank(et_description, getActivity(), "Enter description.")) {

        } else {
            SharedPreference sharedpreference = new SharedPreference(getActivity());
            WebServiceController webServiceController = new WebServiceController(getActivity(), this);
            RequestParams requestParams = new RequestParams();

            requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
            requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
            requestParams.put("company_id", company_id);
            requestParams.put("type", "2");
            requestParams.put("category_id", sharedpreference.getPrefData("category_id"));
            requestParams.put("facility_id", bean.getFacilityId());
            requestParams.put("facility_name", et_name.getText().toString());
            requestParams.put("facility_description", et_description.getText().toString());
            if(path!=null)
                requestParams.put("image",new File(path));
            Log.e("params", requestParams.toString());
            // The flag "edit_details" is passed along, but getResponse does not check it.
            webServiceController.sendRequest(1, "https://www.trade-app.example/app/webservices/edit_company_other_details", "", requestParams, "edit_details");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                try {
                    UpdateFacilitytWebService();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_upload_image:
                openDialog();
                break;

            case R.id.iv_edit:
                // From "no", hides ll_view, shows ll_edit and switches to the mark icon; from
                // "yes", it does the reverse and restores the edit icon.
                if (iv_edit.getTag().equals("no")) {
                    ll_view.setVisibility(View.GONE);
                    ll_edit.setVisibility(View.VISIBLE);
                    iv_edit.setTag("yes");
                    iv_edit.setImageResource(R.drawable.ic_mark);
                }else{
                    ll_view.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                    iv_edit.setTag("no");
                    iv_edit.setImageResource(R.drawable.ic_edit);
                }
                break;

        }
    }
    private void openDialog() {
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.setCallback(this);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.show(getChildFragmentManager(), "select image");
    }
    /**
     * Camera or gallery results start a square crop into destinationPath, and a successful crop
     * result compresses that file for onCompressedImage. Each call here fetches the activity
     * through getActivity().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success: converts the file at path to a content URI and crops it into a fresh
        // destination file.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);
            File tempImageFile = new File(path);
            Log.d("..", "ImageSourcePath: " + tempImageFile);
            Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), tempImageFile);
            Log.d("..", "sourceUri: " + sourceUri);
            Crop.of(sourceUri, destinationUri).asSquare().start(getActivity(), this);
            // the capture now goes through the crop; a cancelled crop leaves no picture
            path = null;

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // A cancelled or failed capture drops the prepared file so it is not uploaded.
            path = null;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri galleryImageUri = data.getData();
            // The local path shadows the field, so the field is not changed here; an unresolvable
            // URI shows a toast and returns.
            String path = RealImagePathUtil.getPathFromURI(getActivity(), galleryImageUri);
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
            // An unreadable EXIF counts as undefined. ROTATE_180, for example, turns the bitmap
            // 180 degrees, and values other than 90, 180 and 270 leave bmRotated null.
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

            // The rotated copy's URI from saveBitmapToFile is cropped if one exists; otherwise the
            // original gallery URI is cropped.
            if (bmRotated != null) {
                uri = ImageCaputureUtility.saveBitmapToFile(bmRotated, path);
            } else {
                uri = galleryImageUri;
            }
            destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            Uri CropdestinationUri = Uri.fromFile(destinationPath);
            Crop.of(uri, CropdestinationUri).asSquare().start(getActivity(), this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                String path = destinationPath.getAbsolutePath();
                new ImageCompression(getActivity(), this, path).execute();
            }
        }
    }
    @Override
    public void onCameraSelect() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the capture file by the current millisecond time at the external storage root and
        // passes it to the camera as a FileProvider URI under the package name plus ".provider".
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    @Override
    public void onGallerySelect() {
        // The picked image returns under PICK_IMAGE_REQUEST.
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }
    @Override
    public void onCompressedImage(String path) {
        this.path=path;
        iv_image.setImageBitmap(BitmapFactory.decodeFile(this.path));
    }
    @Override
    public void getResponse(String result, String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getBoolean("status") == true) {
            getActivity().getSupportFragmentManager().popBackStack();
            sharedpreference.setBooleanPrefData("is_reload",true);
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            CategoriesDetailsFragment categoriesDetailsFragment = new CategoriesDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("isReload", "yes");
            categoriesDetailsFragment.setArguments(bundle);
            IntentAndFragmentService.replaceFragment(getActivity(), categoriesDetailsFragment, "CategoriesDetailsFragment");
        } else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
