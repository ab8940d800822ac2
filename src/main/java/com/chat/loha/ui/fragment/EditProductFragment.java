/*
 * Shows one product's name, description and picture, and lets the owner of the company switch to
 * an edit form, choose a new picture and send the changes to the server. The arguments bundle
 * supplies the product, the company id and an ownership flag, and init fills both the read-only
 * widgets and the edit widgets from them. A new picture moves from SelectImageDialog to the camera
 * or gallery, then through onActivityResult to a square crop written to destinationPath, then to
 * ImageCompression, and finally to onCompressedImage. That last step sets the field path, which
 * UpdateProductWebService attaches to the request. The field path and destinationPath are shared
 * by these steps and are kept in the saved state; a successful reply pops this screen and opens a
 * category details screen that reloads.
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
import com.chat.loha.ui.models.Apis.GetAllCompanyList.AllProduct;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks, the image-source choice from the dialog, the compressed file from
 * ImageCompression and the server reply from WebServiceController, so each outside step calls back
 * into this one object.
 */
public class EditProductFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface {
EditText et_name,et_description;
    String TAG="Simple";
    ImageView iv_upload_image,iv_back_arrow,iv_edit,iv_view_image,iv_image;
    Button bt_submit;
    SharedPreference sharedpreference;
    private TextView tollbat_title,tv_name,tv_description;
    private LinearLayout ll_edit,ll_view;
    private AllProduct bean;
    /**
     * Set from the "is_ur_company" argument; only when it is true does the edit icon appear, so
     * other users can only view the product.
     */
    private  boolean is_ur_company;
    DataAddedInteface dataAddedInteface;

    /**
     * Holds two different things over time: the file the camera should write while a capture is
     * pending, and later the compressed file to upload. A non-null value at submit time means a
     * new picture goes with the request.
     */
    private String path,company_id;
    public static final int CAMERA_IMAGE_REQUEST  = 101;
    /**
     * Output file of the square crop; the crop result branch compresses whatever is in this file.
     */
    private File destinationPath;
   public static final int PICK_IMAGE_REQUEST = 102;
    public EditProductFragment() {

    }

    File file;

    /**
     * The listener must implement DataAddedInteface, otherwise the cast throws ClassCastException
     * when the fragment is built.
     */
    @SuppressLint("ValidFragment")
    public EditProductFragment(Object listener) {
        dataAddedInteface=(DataAddedInteface) listener;
    }
@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Log.e(TAG, "onCreateView: ");
    View view = inflater.inflate(R.layout.fragment_edit_product, container, false);
    // The camera and crop activities can outlive this fragment's view. Restoring both paths lets
    // onActivityResult find the capture file and the crop output after the fragment is recreated.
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

    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());


        et_name=(EditText)view.findViewById(R.id.et_name);
        et_description=(EditText)view.findViewById(R.id.et_description);
        iv_upload_image=(ImageView)view.findViewById(R.id.iv_upload_image);
        iv_image=(ImageView)view.findViewById(R.id.iv_image);
        bt_submit=(Button)view.findViewById(R.id.bt_submit);
        iv_back_arrow=(ImageView)view.findViewById(R.id.iv_back_arrow);
        iv_edit=(ImageView)view.findViewById(R.id.iv_edit);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title=(TextView)view.findViewById(R.id.tollbat_title);
        iv_edit.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tollbat_title.setText("Product Details");
        iv_upload_image.setOnClickListener(this);
        ll_edit=(LinearLayout)view.findViewById(R.id.ll_edit);
        ll_view=(LinearLayout)view.findViewById(R.id.ll_view);
        iv_view_image=(ImageView)view.findViewById(R.id.iv_view_image);
        tv_name=(TextView)view.findViewById(R.id.tv_name);
        tv_description=(TextView)view.findViewById(R.id.tv_description);

        // The bundle holds the ownership flag, the product under "object" and "company_id". The
        // edit fields start with the current values, so a submit with no typing resends the same
        // name and description.
        Bundle bundle=getArguments();
        if(bundle!=null){
            is_ur_company = bundle.getBoolean("is_ur_company");

            bean=bundle.getParcelable("object");
            company_id=bundle.getString("company_id");
            et_name.setText(bean.getProductName());
            et_description.setText(bean.getProductDescription());
            LoadImage.imageLoaderCached(iv_image, bean.getProductImage());
            LoadImage.imageLoaderCached(iv_view_image, bean.getProductImage());
            tv_name.setText(bean.getProductName());
            tv_description.setText(bean.getProductDescription());

            // INVISIBLE rather than GONE keeps the icon's space in the toolbar for users who
            // cannot edit.
            if(is_ur_company) {
                iv_edit.setVisibility(View.VISIBLE);
            } else {
                iv_edit.setVisibility(View.INVISIBLE);
            }
            // The tag string is the mode flag for onClick: "no" means the read-only layout is
            // showing and "yes" means the edit form is showing.
            iv_edit.setTag("no");
        }

    }

    /**
     * The name is checked before the description, and the request is built only when
     * Utility.isBlank reports that neither field is blank. The method declares
     * FileNotFoundException because RequestParams.put with a File throws it when that file does
     * not exist.
     */
    private void UpdateProductWebService() throws FileNotFoundException {
        if(!Utility.isBlank(et_name, getActivity(),"Enter Name."))
        {
            if(!Utility.isBlank(et_description, getActivity(),"Enter description."))
            {
                SharedPreference sharedpreference=new SharedPreference(getActivity());
                WebServiceController webServiceController = new WebServiceController(getActivity(), this);
                RequestParams params = new RequestParams();
                params.put("user_id",sharedpreference.getPrefData("user_id"));
                params.put("user_type",sharedpreference.getPrefData("user_type"));
                params.put("company_id",company_id);
                params.put("type","1");
                params.put("category_id",sharedpreference.getPrefData("category_id"));
                params.put("product_id",bean.getCompanyProductId());
                params.put("product_name",et_name.getText().toString());
                params.put("product_description",et_description.getText().toString());
                // No image part is sent unless a compressed picture has been stored in path, so
                // the server receives only text changes when no new picture was chosen.
                if(path!=null)
                params.put("image",new File(path));

                Log.e("params",params.toString());
                // The reply comes back to getResponse under the request name "edit_details".
                webServiceController.sendRequest(1, "https://www.app.example/app/webservices/edit_company_other_details", "", params, "edit_details");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_edit:
                // Each tap swaps the two layouts and the icon. Leaving edit mode this way sends
                // nothing, but the typed text stays in the edit fields.
                if(iv_edit.getTag().equals("no")){
                    ll_view.setVisibility(View.GONE);
                    ll_edit.setVisibility(View.VISIBLE);
                    iv_edit.setTag("yes");
                    iv_edit.setImageResource(R.drawable.ic_mark);
                }
                else{
                    ll_view.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                    iv_edit.setTag("no");
                    iv_edit.setImageResource(R.drawable.ic_edit);
                }
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.iv_upload_image:
                openDialog();
                break;

            case R.id.bt_submit:
                // A failed submit shows a generic toast and leaves the form as it is, so the user
                // can try again.
                try {
                    UpdateProductWebService();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void openDialog() {
        // setCallback(this) makes the dialog report its choice to onCameraSelect or
        // onGallerySelect. Showing it through the child fragment manager ties the dialog to this
        // fragment.
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.setCallback(this);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.show(getChildFragmentManager(), "select image");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here path still points at the file the camera was told to write. It is turned into a
        // content Uri for the crop, and the crop result returns to this fragment as
        // Crop.REQUEST_CROP.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);

            File sourcePath = new File(path);
            Log.d("..", "ImageSourcePath: " + sourcePath);
            Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), sourcePath);
            Log.d("..", "sourceUri: " + sourceUri);
            Crop.of(sourceUri, destinationUri).asSquare().start(getActivity(), this);
            // the capture now goes through the crop; a cancelled crop leaves no picture
            path = null;

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // A cancelled capture clears the pending capture path so that the empty target file is
            // not uploaded.
            path = null;
        }else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri uri = data.getData();
            // This local path shadows the field. The field keeps any earlier compressed file until
            // a new compression finishes.
            String path = RealImagePathUtil.getPathFromURI(getActivity(), uri);
            if (path == null || path.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            File file = new File(path);
            String fileName = file.getAbsolutePath();
            Bitmap originalBitmap = BitmapFactory.decodeFile(fileName);
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the Exif data cannot be read, the orientation falls back to UNDEFINED, which
            // leaves the picture unrotated.
            int orientation = ei != null
                    ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    : ExifInterface.ORIENTATION_UNDEFINED;

            Bitmap rotatedBitmap = null;
            // For example, a photo tagged ORIENTATION_ROTATE_90 is rotated by 90 degrees and
            // saved, and the crop then starts from the Uri returned by saveBitmapToFile. NORMAL,
            // UNDEFINED and any other value leave rotatedBitmap null, so the picked Uri is cropped
            // as it is.
            switch(orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(originalBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(originalBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(originalBitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }

            if(rotatedBitmap!=null) {
                uri = ImageCaputureUtility.saveBitmapToFile(rotatedBitmap, path);
            }

            Crop.of(uri, Uri.fromFile(destinationPath)).asSquare().start(getActivity(), this);
        }  else if (requestCode == Crop.REQUEST_CROP) {
            // cropped image is compressed before it is shown and uploaded
            if (resultCode == Activity.RESULT_OK) {
                // If the crop is cancelled nothing is compressed, so path keeps whatever value it
                // had before.
                new ImageCompression(getActivity(), this, destinationPath.getAbsolutePath()).execute();
            }
        }
    }


    @Override
    public void onCameraSelect() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";

        Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(path));

        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, CAMERA_IMAGE_REQUEST);

    }

    @Override
    public void onGallerySelect() {
        // The gallery result comes back through onActivityResult with PICK_IMAGE_REQUEST and goes
        // down the same rotate-then-crop path.
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onCompressedImage(String filePath) {
        path = filePath;
        iv_image.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void getResponse(String response, String requestName) throws JSONException {
        JSONObject obj=new JSONObject(response);
        if(obj.getBoolean("status")) {
            getActivity().getSupportFragmentManager().popBackStack();
            sharedpreference.setBooleanPrefData("is_reload",true);

            Toast.makeText(getActivity(),obj.getString("message"),Toast.LENGTH_LONG).show();
            CategoriesDetailsFragment fragment=new CategoriesDetailsFragment();
            Bundle bundle=new Bundle();
            bundle.putString("isReload","yes");
            fragment.setArguments(bundle);
            IntentAndFragmentService.replaceFragment(getActivity(), fragment, "CategoriesDetailsFragment");
        }
        else{
            Toast.makeText(getActivity(),obj.getString("message"),Toast.LENGTH_LONG).show();
        }

    }
}
