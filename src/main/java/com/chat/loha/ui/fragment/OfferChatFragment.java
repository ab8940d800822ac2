/*
 * Shows one chat thread for an offer or a requirement, chosen by the "offer_req_type" preference,
 * and lets the user send text or a cropped, compressed image. History is loaded from the local
 * DBAdapter in init. Text goes straight to the socket through MainActivity. Images take a longer
 * path: the camera or gallery result goes to onActivityResult, then Crop, then ImageCompression,
 * then onCompressedImage, then the upload, then getResponse, then the socket. Every sent item
 * appears at once as a "Just now" row in chatMessages, and parseSocketResponse later stores socket
 * events in the database and, for the open conversation, swaps the pending row for the server's
 * echo or appends the new message. path and destinationPath carry state across the camera and crop
 * activities and are kept in the saved instance state.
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
import com.chat.loha.ui.adapters.ChatOfferAdapter;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.OfferMessageList.Response;
import com.chat.loha.ui.models.Apis.UserModel;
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

/**
 * Serves as click listener, upload callback, image-source dialog callback, compression callback
 * and socket parser at once, so all of these flows meet in the shared fields below and run on
 * whatever thread their callers use.
 */
public class OfferChatFragment extends Fragment implements View.OnClickListener, WebInterface, ImageDialogInterface, ImageCompressInteface, SocketDataParserInterface {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera and
     * gallery returns apart with them, while the crop step comes back with Crop.REQUEST_CROP
     * instead.
     */
    public static final int CAMERA_IMAGE_REQUEST = 101;
    public static final int PICK_IMAGE_REQUEST = 102;
    private RecyclerView recyclerView;
    private ImageView iv_back_arrow, iv_attachment, iv_send;
    private TextView tollbat_title;
    private ChatOfferAdapter chatAdapter;
    private EditText et_messege;
    /**
     * Conversation subject read from the "object" argument; init reads its product name and
     * offer/requirement id directly, so the fragment needs that argument before its view is
     * created.
     */
    private ResultItem bean;
    /**
     * Optional other party from the "bean" argument; when present, loading, marking as viewed,
     * recipients and socket matching all use this user's id, otherwise the bean's sender and its
     * offer/requirement id.
     */
    private UserModel userBean;
    /**
     * Rows behind chatAdapter; init replaces this list with the database result, and every later
     * change is an add or set followed by the matching adapter notification so RecyclerView
     * positions stay in step.
     */
    private List<Response> chatMessages = new ArrayList<>();
    /**
     * Holds the camera output file while a capture is running, then the compressed image file once
     * onCompressedImage runs; it is saved with the instance state because the camera activity can
     * outlive this fragment instance.
     */
    private String path;
    private WebServiceController controller;
    private SharedPreference sharedPreference;
    private DBAdapter dbAdapter;
    private RelativeLayout rl_header;
    private Date currentTime;
    /**
     * Crop output file chosen just before Crop starts; the REQUEST_CROP branch reads it back, so
     * it has to be set and kept across recreation between those two steps.
     */
    private File destinationPath;
    /**
     * Text the message box held when a send or upload started; getResponse puts it into the image
     * message, because by the time the upload answers the box has already been cleared.
     */
    private String str_text = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat_layout, container, false);
        // Restore the pending camera file and crop target before init, so a result delivered after
        // the activity was recreated still finds the files it refers to.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            // The File is rebuilt only when a path was saved; onSaveInstanceState stores null when
            // no crop target exists yet.
            if (savedInstanceState.getString("destinationPath") != null) {
                destinationPath = new File(savedInstanceState.getString("destinationPath"));
            }
        }
        init(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both paths are written on every save so that the camera, crop and compression chain can
        // resume on a new instance.
        outState.putString("path", path);
        outState.putString("destinationPath", destinationPath == null ? null : destinationPath.getAbsolutePath());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the host activity's layout, so it is looked up there rather than
        // in this fragment's view, after the activity exists.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // The header is hidden after a 300 ms delay on a Handler for the current thread; this
        // screen shows its own title and back arrow instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View v) {
        // Captured only for the log line that follows; no other code in this class reads
        // currentTime.
        currentTime = Calendar.getInstance().getTime();
        Log.e("currentTime", currentTime.toString());
        sharedPreference = new SharedPreference(getActivity());
        // Arguments may be absent, in which case bean and userBean stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("object");
            userBean = bundle.getParcelable("bean");
        }
        et_messege = v.findViewById(R.id.et_messege);
        recyclerView = v.findViewById(R.id.recyclerView);
        iv_back_arrow = (ImageView) v.findViewById(R.id.iv_back_arrow);
        iv_attachment = (ImageView) v.findViewById(R.id.iv_attachment);
        tollbat_title = (TextView) v.findViewById(R.id.tollbat_title);
        iv_attachment.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        // The toolbar title is the product name of bean; this is the first place bean is
        // dereferenced.
        tollbat_title.setText(bean.getProductName());
        iv_send = (ImageView) v.findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        dbAdapter = new DBAdapter(getActivity());
        // The database is opened just for this load and closed right after; each socket event in
        // parseSocketResponse opens and closes it the same way.
        dbAdapter.open();
        // A preference value of "1" selects the offer tables and any other value the requirement
        // tables; SendMessage and getResponse use the same test, so outgoing messages and this
        // load use the same kind of conversation.
        if (sharedPreference.getPrefData("offer_req_type").equalsIgnoreCase("1")) {
            // With a chosen user, load only that user's thread and mark it viewed for that user;
            // without one, load the thread with the bean's sender and mark the whole offer viewed.
            if (userBean != null) {
                chatMessages = dbAdapter.getOfferMessageList(bean.getOfferRequirementId(), userBean.getId());
                dbAdapter.setOfferViewedUsers(bean.getOfferRequirementId(), userBean.getId());
            } else {
                chatMessages = dbAdapter.getOfferMessageList(bean.getOfferRequirementId(), bean.getSender_id());
                dbAdapter.setOfferViewed(bean.getOfferRequirementId());
            }
        } else {
            // Same split for requirements: per-user thread and per-user viewed flag, or the
            // sender's thread and the whole requirement marked viewed.
            if (userBean != null) {
                chatMessages = dbAdapter.getRequirementMessageList(bean.getOfferRequirementId(), userBean.getId());
                dbAdapter.setRequirementViewedUsers(bean.getOfferRequirementId(), userBean.getId());
            } else {
                chatMessages = dbAdapter.getRequirementMessageList(bean.getOfferRequirementId(), bean.getSender_id());
                dbAdapter.setRequirementViewed(bean.getOfferRequirementId());
            }
        }
        dbAdapter.close();
        // The adapter shares the chatMessages list, so later add and set calls on the list are
        // what it displays.
        chatAdapter = new ChatOfferAdapter(bean.getOfferRequirementId(), getActivity(), chatMessages);
        recyclerView.setAdapter(chatAdapter);
        // Opens the list at its last entry, the newest message.
        recyclerView.scrollToPosition(chatMessages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views wired in init; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_attachment:
                openDialog();
                break;
            case R.id.iv_back_arrow:
                // Leaving the chat goes through the host activity's normal back handling.
                getActivity().onBackPressed();
                break;
            case R.id.iv_send:
                // Whitespace-only input counts as empty and only shows a toast; nothing is sent in
                // that case.
                if (!et_messege.getText().toString().trim().isEmpty()) {
                    String messageText = et_messege.getText().toString().trim();
                    Log.e("Chatting", "onClick: " + messageText);
                    // Newlines become spaces before sending, e.g. "hi\nthere" is sent and shown as
                    // "hi there".
                    messageText = messageText.replace("\n", " ");
                    Log.e("Chatting result", "onClick: " + messageText);
                    // An empty image link marks a text-only message in the socket payload.
                    SendMessage(messageText, "");
                    KeyboardUtils.hideSoftInput(getActivity());
                } else {
                    Toast.makeText(getActivity(), "Please write text.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog reports the user's choice back through onCameraSelect or onGallerySelect because
     * this fragment is set as its callback.
     */
    private void openDialog() {
        SelectImageDialog selectImageDialog = new SelectImageDialog();
        selectImageDialog.setCallback(this);
        selectImageDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
        // Shown with the child fragment manager, so the dialog is tied to this fragment rather
        // than to the activity.
        selectImageDialog.show(getChildFragmentManager(), "select image");
    }

    /**
     * Three-stage handler: a camera or gallery result starts a square Crop into a fresh file
     * recorded in destinationPath, and the crop result hands that file to ImageCompression, which
     * later calls onCompressedImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
            // The crop target is recorded before Crop starts so the REQUEST_CROP branch can find
            // the output file.
            File imageDestinationPath = Utility.getImageDestinationPath(getActivity());
            destinationPath = imageDestinationPath;
            Log.d("..", "ImageDestinationPath: " + imageDestinationPath);
            Uri DestinationUri = Uri.fromFile(imageDestinationPath);
            Log.d("..", "DestinationUri: " + DestinationUri);
            // path was set in onCameraSelect and names the file the camera app wrote.
            File source = new File(path);
            Log.d("..", "ImageSourcePath: " + source);
            // The source goes to the cropper as a content Uri obtained through Utility, while the
            // destination stays a plain file Uri.
            Uri sourceUri = Utility.getImageContentUriFromFile(getActivity(), source);
            Log.d("..", "sourceUri: " + sourceUri);
            // Passing this fragment makes the crop result come back to this same onActivityResult
            // under Crop.REQUEST_CROP.
            Crop.of(sourceUri, DestinationUri).asSquare().start(getActivity(), this);
        } else if (resultCode == getActivity().RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            // Gallery branch: the picked image's Uri is resolved to a file so its EXIF orientation
            // can be read.
            Uri imageSourceUri = data.getData();
            // This local path shadows the field, so the field keeps its earlier value; a null or
            // empty result stops here with a toast and no crop.
            String path = RealImagePathUtil.getPathFromURI(getActivity(), imageSourceUri);
            if (path == null || path.isEmpty()) {
                Toast.makeText(getActivity(), "Please select image from photos", Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(path);
            String filePath = file.getAbsolutePath();
            // The whole image is decoded so a rotated copy can be made if the EXIF tag asks for
            // one.
            Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
            Bitmap rotatedBitmap = null;
            ExifInterface ei = null;
            // A failed EXIF read leaves ei null, which is treated as an undefined orientation, so
            // the image is cropped as it is.
            try {
                ei = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the 90, 180 and 270 degree tags produce a rotated copy; any other value,
            // including mirrored orientations, leaves rotatedBitmap null and the original Uri in
            // use.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = ImageCaputureUtility.rotateImage(myBitmap, 270);
                    break;
                default:
                    break;
            }
            Uri sourceUri = imageSourceUri;
            // crop the rotated copy instead of the original when the image needed rotating
            if (rotatedBitmap != null) {
                sourceUri = ImageCaputureUtility.saveBitmapToFile(rotatedBitmap, path);
            }
            // Gallery crops get their target file from ImageCaputureUtility, camera crops from
            // Utility; either way the file is kept in destinationPath.
            File ImagePath = ImageCaputureUtility.getImageDestinationPath(getActivity());
            destinationPath = ImagePath;
            Uri ImageuriPath = Uri.fromFile(ImagePath);
            Crop.of(sourceUri, ImageuriPath).asSquare().start(getActivity(), this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == getActivity().RESULT_OK) {
                // destinationPath was set by one of the branches above, or restored from the saved
                // state if the activity was recreated while cropping.
                String croppedPath = destinationPath.getAbsolutePath();
                // Compression is started with execute() and answers through onCompressedImage on
                // this fragment.
                new ImageCompression(getActivity(), this, croppedPath).execute();
            }
        }
    }

    @Override
    public void onCameraSelect() {
        // The camera app writes the full-size photo to the file given in EXTRA_OUTPUT.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, giving a new file for each capture in
        // the external storage root; the path is kept for the camera branch of onActivityResult.
        path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app receives a FileProvider content Uri under this app's package name plus
        // ".provider", not a file Uri, and the flag below grants it read access to that Uri.
        Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Started from the fragment so the result is delivered to this fragment's onActivityResult
        // with CAMERA_IMAGE_REQUEST.
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    @Override
    public void onGallerySelect() {
        // The gallery pick returns to onActivityResult under PICK_IMAGE_REQUEST.
        GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onCompressedImage(String imagePath) {
        // Replaces path with the compressed file, which CallingWebService then uploads.
        path = imagePath;
        CallingWebService();
    }

    /**
     * Uploads the image at path, then shows it at once as a pending "Just now" row; the server's
     * answer arrives in getResponse, which builds and sends the socket message.
     */
    private void CallingWebService() {
        try {
            // With no image path there is nothing to upload, and the user gets a toast instead.
            if (path != null) {
                // A new controller is made for each upload and kept in the field so onPause can
                // cancel it.
                controller = new WebServiceController(getActivity(), this);
                RequestParams requestParams = new RequestParams();
                // Putting a File into RequestParams throws FileNotFoundException when the file is
                // missing, which the catch below turns into a toast.
                requestParams.put("image", new File(path));
                Log.e("params", requestParams.toString());
                // Sent without a progress dialog under request code "add_subject"; getResponse
                // does not look at the request code.
                controller.sendRequestWithoutProgress("https://www.trade-app.example/api/webservices/upload_image", requestParams, "add_subject");
                // The local row uses the local file path as its image and "Just now" as its time,
                // the marker confirmMessage uses to find pending rows.
                Response response = new Response("", et_messege.getText().toString(), "Just now", sharedPreference.getPrefData("user_id"), sharedPreference.getPrefData("full_name"), "", path, "", "yes", "product_type");
                chatMessages.add(response);
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                recyclerView.scrollToPosition(chatMessages.size() - 1);
                // The caption is saved before the box is cleared, because getResponse reads
                // str_text only once the upload answers.
                str_text = et_messege.getText().toString();
                et_messege.setText("");
            } else {
                Toast.makeText(getActivity(), "Please Select image.", Toast.LENGTH_LONG).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by WebServiceController with the upload's JSON body; on a true "status" it wraps the
     * returned "image_link" and the saved caption into a socket message, and on false it does
     * nothing.
     */
    @Override
    public void getResponse(String response, String request_code) throws JSONException {
        // A body that is not JSON, or that lacks "status" or "image_link", throws JSONException to
        // the caller.
        JSONObject jObj = new JSONObject(response);
        boolean status = jObj.getBoolean("status");
        if (status) {
            // The box was cleared when the upload started, so unless the user typed since then, an
            // empty "image_link" is what leads to the toast here.
            if (et_messege.getText().toString().isEmpty() && jObj.getString("image_link").isEmpty()) {
                Toast.makeText(getActivity(), "Please Select image or write text.", Toast.LENGTH_LONG).show();
            } else {
                JSONObject request = new JSONObject();
                JSONObject message = new JSONObject();
                try {
                    // Same payload shape as SendMessage: case_value 3 with offer_id for offers,
                    // case_value 4 with requirement_offer_id for requirements, and the inner
                    // message JSON stored as a string.
                    if (sharedPreference.getPrefData("offer_req_type").equalsIgnoreCase("1")) {
                        message.put("img_link", jObj.getString("image_link"));
                        message.put("message", str_text);
                        request.put("case_value", 3);
                        request.put("offer_id", bean.getOfferRequirementId());
                        request.put("from_user_id", sharedPreference.getPrefData("user_id"));
                        // The recipient is the chosen user when there is one, otherwise the bean's
                        // sender.
                        if (userBean != null) {
                            request.put("to_user_id", userBean.getId());
                        } else {
                            request.put("to_user_id", bean.getSender_id());
                        }
                        request.put("message", message.toString());
                    } else {
                        message.put("img_link", jObj.getString("image_link"));
                        message.put("message", str_text);
                        request.put("case_value", 4);
                        request.put("requirement_offer_id", bean.getOfferRequirementId());
                        request.put("from_user_id", sharedPreference.getPrefData("user_id"));
                        if (userBean != null) {
                            request.put("to_user_id", userBean.getId());
                        } else {
                            request.put("to_user_id", bean.getSender_id());
                        }
                        request.put("message", message.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).sendData_from_MainActivity(request.toString());
            }
        }
    }

    /**
     * Builds the socket payload for text or an image link, hands it to MainActivity, then appends
     * a pending "Just now" row without waiting for the server's echo.
     */
    private void SendMessage(String messge, String image) {
        JSONObject request = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            // The preference picks the offer or requirement payload, matching the tables init
            // loaded from.
            if (sharedPreference.getPrefData("offer_req_type").equalsIgnoreCase("1")) {
                // The inner object carries the image link and the text, e.g.
                // {"img_link":"","message":"hi there"} for plain text.
                message.put("img_link", image);
                message.put("message", messge);
                request.put("case_value", 3);
                request.put("offer_id", bean.getOfferRequirementId());
                request.put("from_user_id", sharedPreference.getPrefData("user_id"));
                if (userBean != null) {
                    request.put("to_user_id", userBean.getId());
                } else {
                    request.put("to_user_id", bean.getSender_id());
                }
                // The inner object is put as a JSON string, not a nested object, so the receiver
                // has to parse it again, as parseSocketResponse does with "message".
                request.put("message", message.toString());
            } else {
                message.put("img_link", image);
                message.put("message", messge);
                request.put("case_value", 4);
                request.put("requirement_offer_id", bean.getOfferRequirementId());
                request.put("from_user_id", sharedPreference.getPrefData("user_id"));
                if (userBean != null) {
                    request.put("to_user_id", userBean.getId());
                } else {
                    request.put("to_user_id", bean.getSender_id());
                }
                request.put("message", message.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).sendData_from_MainActivity(request.toString());
        // Shown immediately; parseSocketResponse replaces it through confirmMessage when the
        // server echoes a message with the same text.
        Response response = new Response("", messge, "Just now", sharedPreference.getPrefData("user_id"), sharedPreference.getPrefData("full_name"), "", image, "", "yes", "product_type");
        chatMessages.add(response);
        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
        recyclerView.scrollToPosition(chatMessages.size() - 1);
        // str_text is taken from the box, untrimmed and with newlines kept, just before the box is
        // cleared.
        str_text = et_messege.getText().toString();
        et_messege.setText("");
    }

    /** Puts the server's echo of a sent message in place of the oldest pending ("Just now") one with its text, else adds it. */
    private void confirmMessage(Response response) {
        // Scans from the top, so when two pending rows have the same text the earlier one is
        // confirmed first; e.g. pending rows "hi" at 4 and "hi" at 6 and one echo "hi" replaces
        // index 4 only.
        for (int i = 0; i < chatMessages.size(); i++) {
            // The echo's text is the receiver of equals, so it has to be non-null; a row with a
            // real server time never matches because its time is not "Just now".
            if ("Just now".equals(chatMessages.get(i).getDate_time()) && response.getMessage().equals(chatMessages.get(i).getMessage())) {
                chatMessages.set(i, response);
                chatAdapter.notifyItemChanged(i);
                return;
            }
        }
        // With no pending match the echo is appended as a new row at the end.
        chatMessages.add(response);
        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
    }

    /**
     * Each event carries a "key" and a "response" object whose "message" field is itself a JSON
     * string holding "message" and "img_link". Every branch stores the event in the database; it
     * reaches the visible list only when it belongs to the open conversation, flagged "yes", while
     * others are stored flagged "no". Unknown keys are ignored, and a missing field throws
     * JSONException.
     */
    @Override
    public void parseSocketResponse(String res) throws JSONException {
        JSONObject object = new JSONObject(res);
        JSONObject json = object.getJSONObject("response");
        String key = object.getString("key");
        switch (key) {
            // Echo of a message sent in an offer chat: with a chosen user it belongs here when it
            // went to that user, otherwise when its offer_id matches the bean.
            case "message_sent_offer":
                if (userBean != null) {
                    if (json.getString("to_user_id").equals(userBean.getId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        // The recipient is recorded as an offer user unless the recipient is the
                        // current user.
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addOfferUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        // replace the local "Just now" message with the one confirmed by the server
                        Response response = new Response(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        confirmMessage(response);
                        // Keeps the newest message in view after the replacement or append.
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        // An echo for another offer chat is only saved, flagged "no", and no user
                        // is recorded.
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                } else {
                    // Without a chosen user the match is by offer id alone, whoever the recipient
                    // is.
                    if (json.getString("offer_id").equals(bean.getOfferRequirementId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addOfferUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        // replace the local "Just now" message with the one confirmed by the server
                        Response response = new Response(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        confirmMessage(response);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        // For another offer the recipient is still recorded as an offer user
                        // before the message is saved with "no".
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addOfferUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                }
                break;
            // Echo of a message sent in a requirement chat, matched like the offer case but with
            // requirement_offer_id and the requirement tables.
            case "message_sent_requirement":
                if (userBean != null) {
                    if (json.getString("to_user_id").equals(userBean.getId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        // replace the local "Just now" message with the one confirmed by the server
                        Response response = new Response(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        confirmMessage(response);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        // In this non-matching branch the sender, not the recipient, is recorded
                        // as a requirement user.
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                } else {
                    // Without a chosen user the match is by requirement id alone.
                    if (json.getString("requirement_offer_id").equals(bean.getOfferRequirementId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        // replace the local "Just now" message with the one confirmed by the server
                        Response response = new Response(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        confirmMessage(response);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("to_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("to_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                }
                break;
            // Message from another user in an offer chat: with a chosen user it belongs here when
            // it came from that user, otherwise when the offer_id matches, and it is appended
            // rather than matched against pending rows.
            case "one_to_one_message_response_offer":
                if (userBean != null) {
                    if (json.getString("from_user_id").equals(userBean.getId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        // The sender is recorded as an offer user unless the sender is the current
                        // user.
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addOfferUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        Response response = new Response(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        chatMessages.add(response);
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        // For another conversation the text and sender name go to
                        // MainActivity.sendNotification before the message is saved with "no".
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        ((MainActivity) getActivity()).sendNotification(jobjMessage.getString("message"), json.getString("customer_name"));
                        dbAdapter.open();
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                } else {
                    // Without a chosen user any message for this offer id is shown, whoever sent
                    // it.
                    if (json.getString("offer_id").equals(bean.getOfferRequirementId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addOfferUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        Response response = new Response(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        chatMessages.add(response);
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        ((MainActivity) getActivity()).sendNotification(jobjMessage.getString("message"), json.getString("customer_name"));
                        dbAdapter.open();
                        dbAdapter.addOfferMessage(json.getString("offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                }
                break;
            // Message from another user in a requirement chat, matched like the offer case but
            // with requirement_offer_id and the requirement tables.
            case "one_to_one_message_response_requirement":
                if (userBean != null) {
                    if (json.getString("from_user_id").equals(userBean.getId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        Response response = new Response(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        chatMessages.add(response);
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        // Unlike the offer case, this non-matching branch sends no notification,
                        // but it does record the sender as a requirement user.
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                } else {
                    // Without a chosen user any message for this requirement id is shown.
                    if (json.getString("requirement_offer_id").equals(bean.getOfferRequirementId())) {
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        dbAdapter.close();
                        Response response = new Response(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "yes", json.getString("product_type"));
                        chatMessages.add(response);
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                        recyclerView.scrollToPosition(chatMessages.size() - 1);
                    } else {
                        // Another requirement: notify through MainActivity, record the sender
                        // unless it is the current user, and save with "no".
                        JSONObject jobjMessage = new JSONObject(json.getString("message"));
                        ((MainActivity) getActivity()).sendNotification(jobjMessage.getString("message"), json.getString("customer_name"));
                        dbAdapter.open();
                        if (!sharedPreference.getPrefData("user_id").equalsIgnoreCase(json.getString("from_user_id"))) {
                            dbAdapter.addRequirementUser(json.getString("from_user_id"), json.getString("customer_name"));
                        }
                        dbAdapter.addRequirementMessage(json.getString("requirement_offer_id"), jobjMessage.getString("message"), json.getString("date_time"), json.getString("from_user_id"), json.getString("to_user_id"), json.getString("message_id"), jobjMessage.getString("img_link"), json.getString("customer_name"), "no", json.getString("product_type"));
                        dbAdapter.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the controller of the last upload, if there was one, to cancel its task when the
     * fragment pauses; controller stays null until the first image upload.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.cancelTask();
        }
    }
}
