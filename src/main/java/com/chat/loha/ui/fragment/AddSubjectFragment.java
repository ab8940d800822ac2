/*
 * Collects a new subject's name, description and optional picture, posts them as a multipart
 * request, and records the created subject in the local database. A picture comes from the camera
 * or the gallery through SelectImageDialog. The Crop library squares it into destinationPath, and
 * ImageCompression then compresses it. The compressed file's path lands in the path field, and
 * AddSubjectWebService attaches that file as "image". The path and destinationPath fields carry
 * state between the dialog callbacks, the result callbacks and saved instance state, so each step
 * relies on the field the step before it set.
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
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views, as web callback for the upload, as callback for the
 * image-source dialog and as callback for compression, so every step of the flow returns into this
 * same instance.
 */
public class AddSubjectFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface {
    SharedPreference sharedpreference;
    /**
     * Request codes for the camera and gallery intents; onActivityResult tells these results apart
     * by them, while Crop.REQUEST_CROP marks the crop result.
     */
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;
    /**
     * Optional listener told once the server accepts a subject; it stays null when the no-argument
     * constructor is used.
     */
    DataAddedInteface dataAddedInteface;
    File file;

    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title;
    private TextView tv_uploadimage;

    EditText subjectname, description;
    ImageView bt_upload_image;
    EditText imagename;
    Button bt_add_subject;
    String TAG="Simple";

    /**
     * Holds the camera capture file while the camera runs, is cleared once that capture goes to
     * the crop or the camera is cancelled, and later holds the compressed image path that gets
     * uploaded; null means no picture is sent.
     */
    private String path;
    /**
     * Crop output file; it must be set before a crop starts because the crop result branch reads
     * it back.
     */
    private File destinationPath;

    public AddSubjectFragment() {
    }

    /**
     * The listener must implement DataAddedInteface, otherwise the cast throws ClassCastException
     * here.
     */
    public AddSubjectFragment(Object listener) {
        this.dataAddedInteface = (DataAddedInteface) listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: " );
        View view = inflater.inflate(R.layout.fragment_add_subject, container, false);
        // Restores the picture state after the fragment is recreated, for instance while the
        // camera or crop activity was in front; without it the camera or crop result would find
        // these fields null.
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
        // Stores the absolute path as a string, or null, under the same keys onCreateView reads
        // back.
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    private void init(View view) {
        sharedpreference = new SharedPreference(getActivity());
        subjectname = view.findViewById(R.id.et_subjectname);
        description = view.findViewById(R.id.et_description);
        bt_upload_image = view.findViewById(R.id.bt_upload);
        bt_add_subject = view.findViewById(R.id.bt_add_subject);
        iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title = view.findViewById(R.id.tollbat_title);
        iv_profile = view.findViewById(R.id.iv_profile);
        iv_profile.setOnClickListener(this);
        bt_add_subject.setOnClickListener(this);
        tollbat_title.setText("Add Subject");
        bt_upload_image.setOnClickListener(this);
        tv_uploadimage = view.findViewById(R.id.tv_uploadimage);

    }

    /**
     * Sends the subject only when Utility.isBlank reports the name field as filled; the
     * description may be empty. User id and type come from shared preferences, and the image part
     * is added only when a compressed picture exists. RequestParams.put with a File throws
     * FileNotFoundException when that file is absent, and onClick turns that into a toast.
     */
    private void AddSubjectWebService() throws FileNotFoundException {
        if (!Utility.isBlank(subjectname, getActivity(), "Enter Subject name.")) {
            SharedPreference sharedpreference = new SharedPreference(getActivity());
            WebServiceController serviceController = new WebServiceController(getActivity(), this);
            RequestParams requestParams = new RequestParams();
            requestParams.put("user_id", sharedpreference.getPrefData("user_id"));
            requestParams.put("user_type", sharedpreference.getPrefData("user_type"));
            requestParams.put("subject", subjectname.getText().toString());
            requestParams.put("subject_message", description.getText().toString());
            if (path != null) requestParams.put("image", new File(path));
            Log.e("params", requestParams.toString());

            // The reply arrives in getResponse, which does not look at the tag passed here.
            serviceController.sendRequest(1, "https://api.subjecthub.example/webservices/add_subject", "", requestParams, "add_subject");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
            case R.id.bt_add_subject:
                try {
                    AddSubjectWebService();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_upload:
                openDialog();
                break;

        }

    }

    private void openDialog() {
        SelectImageDialog selectImageDialog = new SelectImageDialog();
        selectImageDialog.setCallback(this);
        selectImageDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
        selectImageDialog.show(getChildFragmentManager(), "select image");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera success relies on path still naming the capture file set in onCameraSelect; that
        // file is turned into a content Uri and cropped square into a fresh destination file.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {

            destinationPath = Utility.getImageDestinationPath(getActivity());
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);

            File sourcePath = new File(path);
            Log.d("..", "ImageSourcePath: " + sourcePath);
            Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), sourcePath);
            Log.d("..", "sourceUri: " + sourceUri);

            Crop.of(sourceUri, destinationUri)
                    .asSquare()
                    .start(getActivity(), this);
            // the capture now goes through the crop; a cancelled crop leaves no picture
            path = null;

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != Activity.RESULT_OK) {
            // Cancelled camera: the unused capture path is dropped so it is never uploaded.
            path = null;
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {


            // Gallery success: the Uri is first resolved to a file path, and a Uri that cannot be
            // mapped to a file ends with a toast and no crop.
            Uri selectedImageUri = data.getData();
            Uri sourceUri = null;
            Bitmap rotateBitmap;


            String imagePath = RealImagePathUtil.getPathFromURI(getActivity(), selectedImageUri);
            if (imagePath == null || imagePath.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());

            // If the EXIF data cannot be read, ei stays null and the image is treated as having no
            // orientation.
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Turn the picked image upright according to its EXIF orientation
            int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three plain rotations are handled; flipped or undefined orientations leave
            // rotateBitmap null and the picked Uri is cropped as is. For example
            // ORIENTATION_ROTATE_90 rotates the decoded bitmap by 90 degrees before it is saved
            // and cropped.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBitmap = ImageCaputureUtility.rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBitmap = ImageCaputureUtility.rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBitmap = ImageCaputureUtility.rotateImage(bitmap, 270);
                    break;
                default:
                    rotateBitmap = null;
                    break;
            }

            if (rotateBitmap != null) {
                // The Uri that saveBitmapToFile returns for the rotated bitmap becomes the crop
                // source.
                sourceUri = ImageCaputureUtility.saveBitmapToFile(rotateBitmap, imagePath);
            } else {
                sourceUri = selectedImageUri;
            }
            destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            Uri destinationUri = Uri.fromFile(destinationPath);
            // An aspect of 20 to 20 is 1:1, so gallery picks end up square like camera shots.
            Crop.of(sourceUri, destinationUri)
                    .withAspect(20, 20)
                    .start(getActivity(), this);


        } else if (requestCode == Crop.REQUEST_CROP) {
            // Only a successful crop goes on to compression; the local path shadows the field,
            // which keeps its value until onCompressedImage sets it.
            if (resultCode == Activity.RESULT_OK) {
                String path = destinationPath.getAbsolutePath();
                new ImageCompression(getActivity(), this, path).execute();
            }

        }

    }

    @Override
    public void onCameraSelect() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture name is the external storage root plus the current time in milliseconds,
        // such as root/1700000000000.jpg, so each capture gets its own file.
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";

        File sourcePath = new File(path);
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for this app or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", sourcePath);
        // Lets the camera app read the content Uri it is handed.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);

    }

    @Override
    public void onGallerySelect() {
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);

    }

    @Override
    public void onCompressedImage(String path) {

        // Shows the compressed file path to the user and keeps it for the upload.
        tv_uploadimage.setText(path);
        this.path = path;
    }

    @Override
    public void getResponse(String response, String tag_json_obj) throws JSONException {
        // A reply missing status, result or any read field throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(response);
        Log.e("Add Subject",jsonObject.toString());
        if (jsonObject.getBoolean("status")) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            // Stores the new subject as a group and seeds its chat with a first message from the
            // current user, using the server's id and time, then closes the database before
            // leaving the screen.
            DBAdapter dbAdapter = new DBAdapter(getActivity());
            dbAdapter.open();
            dbAdapter.addGroup(jsonObject1.getString("subject_id"), jsonObject1.getString("subject_name"), jsonObject1.getString("added_by"));
            dbAdapter.addFriendsMessage(jsonObject1.getString("subject_id"), "You have added this Subject.", jsonObject1.getString("date_time"), sharedpreference.getPrefData("user_id"), sharedpreference.getPrefData("full_name"), "0", "", "yes");
            dbAdapter.close();
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            // Leaves the screen first, then tells the listener, when one was given, that a subject
            // was added.
            getActivity().onBackPressed();
            if (dataAddedInteface != null) dataAddedInteface.isAdded(true);
        } else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }


    }
}
