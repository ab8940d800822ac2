/*
 * Shows and sends the group chat for one subject, which arrives as the "object" argument. On
 * creation it loads that subject's stored messages from the local database, marks them viewed and
 * lists them. Text goes out as a JSON payload through MainActivity and appears at once as a "Just
 * now" entry. An image goes from the camera or gallery through a square crop, compression and
 * upload, and the upload response sends the payload with the image link. Socket events arriving in
 * parseSocketResponse are always stored; those for this subject are also shown. The path,
 * destinationPath and str_text fields carry state between these asynchronous steps.
 */
package com.chat.loha.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.ImageCompressInteface;
import com.chat.loha.controller.interfaces.ImageDialogInterface;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.GetPicUtility;
import com.chat.loha.controller.util.ImageCaputureUtility;
import com.chat.loha.controller.util.ImageCompression;
import com.chat.loha.controller.util.KeyboardUtils;
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.adapters.ChatAdapter;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.GetTechnicalDiscussion.Result;
import com.chat.loha.ui.models.Apis.GroupMessageList.Response;
import com.loopj.android.http.RequestParams;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment implements View.OnClickListener,
        WebInterface, ImageDialogInterface, ImageCompressInteface, SocketDataParserInterface {

    /**
     * Camera and gallery results are told apart by these codes in onActivityResult; the cropper's
     * result comes back under Crop.REQUEST_CROP.
     */
    public static final int PICK_IMAGE_REQUEST = 102;
    public static final int CAMERA_IMAGE_REQUEST = 101;
    private RecyclerView recyclerView;
    private Date currentTime;
    private ChatAdapter chatAdapter;
    private List<Response> chatMessages = new ArrayList<>();
    private ImageView iv_attachment, iv_back_arrow, iv_send;
    private TextView tollbat_title;
    private WebServiceController controller;
    /**
     * The file the cropper writes to. It is set just before a crop starts and read when the crop
     * result arrives, so onSaveInstanceState keeps it.
     */
    private File destinationPath;
    /**
     * Holds the camera output path from onCameraSelect until the camera result. After compression
     * it holds the compressed file that CallingWebService uploads; null means no image is pending.
     */
    private String path;
    /**
     * The message text captured when an image upload starts, which getResponse sends along with
     * the returned image link.
     */
    private String str_text = "";
    /**
     * The subject chosen for this chat. init and every send or receive read its subject id, so the
     * "object" argument must be supplied.
     */
    private Result bean;
    private RelativeLayout rl_header;
    private DBAdapter dbAdapter;
    private SharedPreference sharedPreference;
    private EditText et_messege;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_layout, container, false);
        // Restores the capture and crop paths so that a camera or crop result delivered after the
        // fragment is recreated still finds its files.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // The activity header is hidden after a 300 ms delay rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View view) {
        Log.e("currentTime", Calendar.getInstance().getTime().toString());
        dbAdapter = new DBAdapter(getActivity());
        sharedPreference = new SharedPreference(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null)
            bean = (Result) bundle.getParcelable("object");
        et_messege = (EditText) view.findViewById(R.id.et_messege);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_attachment = (ImageView) view.findViewById(R.id.iv_attachment);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);

        iv_attachment.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        tollbat_title.setText(bean.getSunjectName());

        iv_send = (ImageView) view.findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        dbAdapter = new DBAdapter(getActivity());
        dbAdapter.open();
        // History is loaded before the subject is marked viewed, and the adapter is closed only
        // after both calls.
        chatMessages = dbAdapter.getGroupMessageList(bean.getSubjectId());
        dbAdapter.setGroupViewed(bean.getSubjectId());
        dbAdapter.close();
        // The adapter shares the chatMessages list, so every later add or set on the list must be
        // followed by a notify call.
        chatAdapter = new ChatAdapter(bean.getSubjectId(), getActivity(), recyclerView, chatMessages);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.scrollToPosition(chatMessages.size() - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_attachment:
                openDialog();
                break;
            case R.id.iv_send:
                // Whitespace-only input shows a toast. Otherwise newlines become spaces, so
                // "hi\nthere" is sent as "hi there".
                if (!et_messege.getText().toString().trim().isEmpty()) {
                    String get_msg_text = et_messege.getText().toString().trim();
                    Log.e("Chatting", "onClick: " + get_msg_text);
                    get_msg_text = get_msg_text.replace("\n", " ");
                    Log.e("Chatting result", "onClick: " + get_msg_text);
                    // A text-only message is sent with an empty image link.
                    SendMessage(get_msg_text, "");
                    KeyboardUtils.hideSoftInput(getActivity());

                } else
                    Toast.makeText(getActivity(), "Please write text.", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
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

        // Camera branch: crops the photo at path, written by the camera app, into a new
        // destination file recorded in this.destinationPath.
        if (resultCode == getActivity().RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            File destinationPath = Utility.getImageDestinationPath(getActivity());
            this.destinationPath = destinationPath;
            Log.d("..", "ImageDestinationPath: " + destinationPath);
            Uri destinationUri = Uri.fromFile(destinationPath);
            Log.d("..", "DestinationUri: " + destinationUri);

            File sourcePath = new File(path);
            Log.d("..", "ImageSourcePath: " + sourcePath);
            Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), sourcePath);
            Log.d("..", "sourceUri: " + sourceUri);

            Crop.of(sourceUri, destinationUri).asSquare().start(getActivity(), this);
        } else if (resultCode == getActivity().RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {

            // Gallery branch: the picked URI is resolved to a file path, and URIs that resolve to
            // nothing are rejected with a toast.
            Uri selectedImage = data.getData();
            String imgPath = RealImagePathUtil.getPathFromURI(getActivity(), selectedImage);
            if (imgPath == null || imgPath.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            File imageFile = new File(imgPath);
            // The full bitmap is decoded only so it can be rotated when the EXIF orientation calls
            // for it.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath()); // load
            // preview
            // image
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(imgPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // without readable EXIF data the picked image is cropped unrotated
            int orientation = ei != null
                    ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    : ExifInterface.ORIENTATION_UNDEFINED;
            Bitmap rotatedBitmap = null;
            // Only 90, 180 and 270 degree tags rotate the image. Any other value leaves
            // rotatedBitmap null, and the picked URI is cropped as is.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(bitmap, 270);
                    break;
            }
            if (rotatedBitmap != null) {

                // The rotated bitmap is saved using the original path, and the URI returned
                // replaces the picked one as the crop source.
                selectedImage = ImageCaputureUtility.saveBitmapToFile(rotatedBitmap, imgPath);
            }

            File destinationPath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            this.destinationPath = destinationPath;
            Uri destinationUri = Uri.fromFile(destinationPath);
            Crop.of(selectedImage, destinationUri).asSquare().start(getActivity(), this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == getActivity().RESULT_OK) {

            // Crop result: the cropped file is compressed, with this fragment passed as the
            // callback that receives the compressed path.
            String path = destinationPath.getAbsolutePath();
            ImageCompression compression = new ImageCompression(getActivity(), this, path);
            compression.execute();

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode != getActivity().RESULT_OK) {
            // A cancelled or failed capture clears path, so the unused capture file path is not
            // carried forward.
            path = null;
        }
    }

    @Override
    public void onCameraSelect() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the capture file with the current millisecond time plus ".jpg" under the external
        // storage root. It is shared with the camera app through the FileProvider authority formed
        // from the package name plus ".provider".
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    @Override
    public void onGallerySelect() {
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onCompressedImage(String path) {
        // Replaces the capture path with the compressed file's path, which the upload below reads.
        this.path = path;
        CallingWebService();
    }

    private void CallingWebService() {
        // With no image path, the user gets a toast and nothing is uploaded.
        if (path != null) {
            controller = new WebServiceController(getActivity(), this);
            RequestParams params = new RequestParams();
            try {
                // If the file is gone, RequestParams throws FileNotFoundException. The catch then
                // shows a toast, no placeholder is added and the input is kept.
                params.put("image", new File(path));
                Log.e("params", params.toString());
                // The "add_subject" key is passed to the controller. getResponse does not check
                // its key, so every response from this controller is handled the same way.
                controller.sendRequestWithoutProgress("https://www.chat-service.example/app/webservices/upload_image", params, "add_subject");

                // Local placeholder with the typed text, "Just now" as its date, the local image
                // path and viewed "yes"; its group id and message id stay empty until the server
                // confirms it.
                Response bean = new Response("", et_messege.getText().toString(), "Just now", sharedPreference.getPrefData("user_id"), sharedPreference.getPrefData("full_name"), "", path, "yes");
                chatMessages.add(bean);
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                recyclerView.scrollToPosition(chatMessages.size() - 1);
                // The text is captured before the field is cleared so that getResponse can still
                // send it.
                str_text = et_messege.getText().toString();
                et_messege.setText("");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please Select image.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getResponse(String response, String key) throws JSONException {
        // A missing "status" makes getBoolean throw JSONException to the caller. A false status
        // sends nothing.
        JSONObject main = new JSONObject(response);
        boolean status = main.getBoolean("status");
        if (status) {
            // The input was cleared when the upload started, so unless the user typed again, an
            // empty image_link alone decides whether this toast shows.
            if (et_messege.getText().toString().isEmpty() && main.getString("image_link").isEmpty()) {
                Toast.makeText(getActivity(), "Please Select image or write text.", Toast.LENGTH_LONG).show();
            } else {
                // Builds the same payload as SendMessage, with the uploaded link and the captured
                // text. The inner message object goes in as a JSON string, e.g.
                // "message":"{\"img_link\":\"…\",\"message\":\"hi\"}".
                JSONObject main_json = new JSONObject();
                JSONObject message_json = new JSONObject();
                try {
                    message_json.put("img_link", main.getString("image_link"));
                    message_json.put("message", str_text);
                    main_json.put("case_value", 2);
                    main_json.put("customer_id", sharedPreference.getPrefData("user_id"));
                    main_json.put("subject_id", bean.getSubjectId());
                    main_json.put("message", message_json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).sendData_from_MainActivity(main_json.toString());
            }
        }
    }

    /**
     * The payload is sent before the local list is updated. The placeholder added below is later
     * matched by the message_sent_group handler through its "Just now" date and text.
     */
    private void SendMessage(String message_text, String img_path) {

        JSONObject main_json = new JSONObject();
        JSONObject message_json = new JSONObject();
        try {
            message_json.put("img_link", img_path);
            message_json.put("message", message_text);
            // A case_value of 2 is the same value used by getResponse for group messages.
            main_json.put("case_value", 2);
            main_json.put("customer_id", sharedPreference.getPrefData("user_id"));
            main_json.put("subject_id", bean.getSubjectId());
            main_json.put("message", message_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).sendData_from_MainActivity(main_json.toString());
        Response bean = new Response("", message_text, "Just now", sharedPreference.getPrefData("user_id"), sharedPreference.getPrefData("full_name"), "", img_path, "yes");
        chatMessages.add(bean);
        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
        recyclerView.scrollToPosition(chatMessages.size() - 1);
        // For a text send this reads the raw field, so str_text can still contain the newlines
        // that were replaced in message_text.
        str_text = et_messege.getText().toString();
        et_messege.setText("");
    }

    @Override
    public void parseSocketResponse(String response) throws JSONException {
        // A toast shows for every socket event that reaches this fragment, before its key is
        // checked.
        Toast.makeText(getActivity(), "Inside Chat Response", Toast.LENGTH_SHORT).show();
        JSONObject main = new JSONObject(response);
        // Each event must carry a "response" object and a "key" string, or JSONException
        // propagates. Keys other than the two cases below are ignored.
        JSONObject main_data_object = main.getJSONObject("response");
        String key = main.getString("key");
        JSONObject message_obj;
        switch (key) {
            case "message_response_group":
                // An incoming message for the open subject is stored as viewed "yes" and appended.
                // A message for any other subject is stored as "no" and raises a notification.
                if (main_data_object.getString("group_id").equals(bean.getSubjectId())) {

                    // The event's "message" field is itself a JSON string holding "message" and
                    // "img_link", so it is parsed a second time.
                    message_obj = new JSONObject(main_data_object.getString("message"));
                    // The database is opened and closed around each single write instead of being
                    // held open.
                    dbAdapter.open();
                    dbAdapter.addFriendsMessage(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "yes");
                    dbAdapter.close();
                    Response bean = new Response(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "yes");
                    chatMessages.add(bean);
                    chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                    recyclerView.scrollToPosition(chatMessages.size() - 1);
                } else {
                    message_obj = new JSONObject(main_data_object.getString("message"));
                    ((MainActivity) getActivity()).sendNotification(message_obj.getString("message"),
                            main_data_object.getString("customer_name"));
                    dbAdapter.open();
                    dbAdapter.addFriendsMessage(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "no");
                    dbAdapter.close();
                }
                break;
            case "message_sent_group":
                // Sent-message confirmation: for this subject it is stored as viewed and then
                // merged into the list.
                if (main_data_object.getString("group_id").equals(bean.getSubjectId())) {

                    message_obj = new JSONObject(main_data_object.getString("message"));
                    dbAdapter.open();
                    dbAdapter.addFriendsMessage(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "yes");
                    dbAdapter.close();

                    // the confirmed message replaces the oldest local placeholder ("Just now") with its text; with none it is added
                    int placeholder = -1;
                    // The loop stops at the first match, the lowest index. With two "Just now"
                    // entries both reading "hi", a confirmation of "hi" replaces index 0 and
                    // leaves index 1 for the next one. An image placeholder typed with empty text
                    // matches any confirmed message whose text is also empty.
                    for (int i = 0; i < chatMessages.size() && placeholder == -1; i++) {
                        if ("Just now".equals(chatMessages.get(i).getDate_time()) && message_obj.getString("message").equals(chatMessages.get(i).getMessage()))
                            placeholder = i;
                    }
                    Response bean = new Response(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "yes");
                    // Replacing in place keeps the message where the user saw it appear, and
                    // notifyItemChanged redraws only that row.
                    if (placeholder != -1) {
                        chatMessages.set(placeholder, bean);
                        chatAdapter.notifyItemChanged(placeholder);
                    } else {
                        chatMessages.add(bean);
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                    }
                    recyclerView.scrollToPosition(chatMessages.size() - 1);
                } else {
                    // A confirmation for another subject is stored as unviewed "no" and, unlike an
                    // incoming message, raises no notification.
                    message_obj = new JSONObject(main_data_object.getString("message"));
                    dbAdapter.open();
                    dbAdapter.addFriendsMessage(main_data_object.getString("group_id"),
                            message_obj.getString("message"),
                            main_data_object.getString("date_time"),
                            main_data_object.getString("customer_id"),
                            main_data_object.getString("customer_name"),
                            main_data_object.getString("message_id"),
                            message_obj.getString("img_link"), "no");
                    dbAdapter.close();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller is created only by the first upload, so it can be null here. When it
        // exists, leaving the screen cancels its request.
        if (controller != null)
            controller.cancelTask();
    }
}
