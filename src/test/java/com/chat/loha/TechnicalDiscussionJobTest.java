package com.chat.loha;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddSubjectFragment;
import com.chat.loha.ui.fragment.ChatFragment;
import com.chat.loha.ui.fragment.ImageFragment;
import com.chat.loha.ui.fragment.TechnicalDiscussionFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: technical-discussion subjects and their group chat (J23, J24). */
public class TechnicalDiscussionJobTest extends JobTestBase {
    /**
     * These are set by ashaAndBalasRoom and used by the test that called it.
     */
    private String roomId;
    private ChatParty bala;

    /** Bala adds the room and stays in the chat; Asha logs in and is on Home. */
    private MainActivity ashaAndBalasRoom(String subject) throws Exception {
        String b = signIn(newUser("2", "Bala"));
        // The room is added as Bala with user_type "2", to match how he was created.
        roomId = call("add_subject", "user_id", b, "user_type", "2", "subject", subject, "subject_message", subject)
                .getJSONObject("result").getString("subject_id");
        bala = new ChatParty(b);
        // Asha signs in last, so the activity built next runs as her.
        signIn(newUser("1", "Asha"));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void browseShowsEverySubjectWithItsUnreadCount() throws Exception {
        String subject = "Rolling mills " + System.nanoTime();
        MainActivity activity = ashaAndBalasRoom(subject);
        activity.findViewById(R.id.tv_chat_room).performClick();
        RecyclerView list = waitForList(activity, R.id.rv_subjectlist);
        waitFor(() -> row(list, subject) != null);
        assertEquals("Bala", text(row(list, subject), R.id.tv_user_name));
        // With no messages the unread badge is hidden, not shown as 0.
        assertEquals(View.GONE, row(list, subject).findViewById(R.id.ll_count).getVisibility());

        bala.say(roomId, "", "anyone with a 3-high stand?");
        // The open list updates to 1 unread and shows the badge without being reopened.
        waitFor(() -> "1".equals(text(row(list, subject), R.id.tv_count))
                && row(list, subject).findViewById(R.id.ll_count).getVisibility() == View.VISIBLE);
    }

    @Test
    public void roomMessageArrivingOnHomeIsNotifiedAndKeptUnread() throws Exception {
        String subject = "Billets " + System.nanoTime();
        MainActivity activity = ashaAndBalasRoom(subject);
        // The socket must be connected before Bala speaks, or the message could arrive before Asha
        // listens.
        waitForSocket(activity);
        bala.say(roomId, "", "Billets at 41,000?");
        // Exactly one notification is raised for a room message received on Home.
        waitFor(() -> shadowOf((android.app.NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE)).size() == 1);
        activity.findViewById(R.id.tv_chat_room).performClick();
        RecyclerView list = waitForList(activity, R.id.rv_subjectlist);
        // The notified message still counts as unread in the subject list.
        waitFor(() -> "1".equals(text(row(list, subject), R.id.tv_count)));
    }

    @Test
    public void addSubjectSendsNameAndDescriptionAndListsIt() throws Exception {
        String a = signIn(newUser("1", "Asha"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_chat_room).performClick();
        waitForList(activity, R.id.rv_subjectlist);
        activity.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> activity.findViewById(R.id.et_subjectname) != null);
        // The count before is taken so the check below can show that an empty name added no
        // subject.
        int before = call("get_all_subjects", "user_id", a, "user_type", "1").getJSONArray("result").length();

        activity.findViewById(R.id.bt_add_subject).performClick();   // empty name
        assertEquals("Enter Subject name.", ShadowToast.getTextOfLatestToast());
        // This fixed pause gives a wrongly sent request time to land before the recount.
        Thread.sleep(300);
        assertEquals(before, call("get_all_subjects", "user_id", a, "user_type", "1").getJSONArray("result").length());

        String subject = "Induction furnaces " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.et_subjectname)).setText(subject);
        ((EditText) activity.findViewById(R.id.et_description)).setText("Linings, power and melt rates");
        pickPicture(activity, activity.findViewById(R.id.bt_upload));
        // The file name appears only after both the gallery and the crop results are back.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_uploadimage)).getText().length() > 0);
        activity.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> "Subject added successfully.".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = waitForList(activity, R.id.rv_subjectlist);
        waitFor(() -> row(list, subject) != null);
        assertEquals("Asha", text(row(list, subject), R.id.tv_user_name));
        // Subjects come back with "subject_name" although they were added as "subject". find
        // returns null when none matches.
        JSONObject stored = find(call("get_all_subjects", "user_id", a, "user_type", "1").getJSONArray("result"), subject);
        assertEquals("Linings, power and melt rates", stored.getString("subject_message"));
        // A non-empty download shows the picture was uploaded and its link stored.
        assertTrue(fetch(stored.getString("image")) > 0);

        activity.findViewById(R.id.bt_add_subject).performClick();   // the camera cancelled, then pictures that can't be read
        waitFor(() -> activity.findViewById(R.id.et_subjectname) != null);
        ((EditText) activity.findViewById(R.id.et_subjectname)).setText("Spares " + subject);
        Fragment form = current(activity);
        chooseCamera(form, R.id.bt_upload);
        // A cancelled camera result must be ignored without a toast or a failure.
        form.onActivityResult(AddSubjectFragment.CAMERA_IMAGE_REQUEST, Activity.RESULT_CANCELED, null);
        // A content URI that isn't a local file is refused with a toast.
        form.onActivityResult(AddSubjectFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        // A file URI to a missing file gets no toast, and the subject below is still added.
        form.onActivityResult(AddSubjectFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/gone.jpg"))));
        activity.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> row(waitForList(activity, R.id.rv_subjectlist), "Spares " + subject) != null);
    }

    @Test
    public void groupChatRelaysTextAndPicturesAndKeepsTheHistory() throws Exception {
        String b = signIn(newUser("2", "Bala"));
        String subject = "Scrap grading " + System.nanoTime();
        String s1 = call("add_subject", "user_id", b, "user_type", "2", "subject", subject).getJSONObject("result").getString("subject_id");
        String freight = "Freight " + System.nanoTime();
        String s2 = call("add_subject", "user_id", b, "user_type", "2", "subject", freight).getJSONObject("result").getString("subject_id");
        ChatParty other = new ChatParty(b);
        String a = signIn(newUser("1", "Asha"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_chat_room).performClick();
        RecyclerView subjects = waitForList(activity, R.id.rv_subjectlist);
        waitFor(() -> row(subjects, subject) != null);
        row(subjects, subject).findViewById(R.id.rl_layout).performClick();
        waitFor(() -> current(activity) instanceof ChatFragment && activity.findViewById(R.id.et_messege) != null);
        assertEquals(subject, ((TextView) activity.findViewById(R.id.tollbat_title)).getText().toString());
        RecyclerView chat = activity.findViewById(R.id.recyclerView);

        activity.findViewById(R.id.iv_send).performClick();   // empty text
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());

        waitForSocket(activity);
        ((EditText) activity.findViewById(R.id.et_messege)).setText("HMS 80:20 at 28,500?");
        activity.findViewById(R.id.iv_send).performClick();
        // Bala's side receives the send as a message_response_group event for this room.
        JSONObject in = other.next("message_response_group");
        assertEquals(s1, in.getString("group_id"));
        assertEquals(a, in.getString("customer_id"));
        // The message field holds a JSON string with its own "message" key.
        assertEquals("HMS 80:20 at 28,500?", new JSONObject(in.getString("message")).getString("message"));
        waitFor(() -> row(chat, "HMS 80:20 at 28,500?") != null);

        other.say(s1, "", "Yes, ex-Mumbai");
        // The loop ends once the main looper has queued work or after 2000 × 5 ms = 10 s.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(5);   // Bala's line waits to be shown
        ((EditText) activity.findViewById(R.id.et_messege)).setText("Which yard?");   // when Asha sends hers
        activity.findViewById(R.id.iv_send).performClick();
        other.next("message_response_group");
        other.say(s1, "", "Kalamboli");   // shown after "Which yard?" is confirmed
        waitFor(() -> row(chat, "Kalamboli") != null);
        // Bala's earlier line, delivered while Asha was sending, is still shown under his name.
        assertEquals("Bala", text(row(chat, "Yes, ex-Mumbai"), R.id.tv_name));

        other.say(s2, "", "Trucks are short this week");
        // A message in the other room while this chat is open raises one notification.
        waitFor(() -> shadowOf((android.app.NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE)).size() == 1);

        current(activity).onActivityResult(ChatFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_messege)).setText("photo of the lot");
        pickPicture(activity, activity.findViewById(R.id.iv_attachment));
        // A picture message carries the typed text together with an img_link.
        JSONObject picture = new JSONObject(other.next("message_response_group").getString("message"));
        assertEquals("photo of the lot", picture.getString("message"));
        assertTrue(fetch(picture.getString("img_link")) > 0);
        waitFor(() -> row(chat, "photo of the lot") != null);
        row(chat, "photo of the lot").findViewById(R.id.iv_image).performClick();
        waitFor(() -> current(activity) instanceof ImageFragment);

        activity.onBackPressed();
        waitFor(() -> current(activity) instanceof ChatFragment);
        activity.onBackPressed();
        waitFor(() -> current(activity) instanceof TechnicalDiscussionFragment);
        RecyclerView again = waitForList(activity, R.id.rv_subjectlist);
        // The other room's message counts as 1 unread after leaving the chat.
        waitFor(() -> row(again, freight) != null && "1".equals(text(row(again, freight), R.id.tv_count)));
        row(again, subject).findViewById(R.id.rl_layout).performClick();
        waitFor(() -> current(activity) instanceof ChatFragment && activity.findViewById(R.id.recyclerView) != null);
        RecyclerView history = activity.findViewById(R.id.recyclerView);
        // The history has five items: "HMS…", "Yes, ex-Mumbai", "Which yard?", "Kalamboli" and the
        // picture. The other room's message isn't among them.
        waitFor(() -> history.getAdapter().getItemCount() == 5 && row(history, "Yes, ex-Mumbai") != null);
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the picture button, chooses Gallery, returns a JPEG as picked and cropped. */
    static void pickPicture(Activity activity, View button) throws Exception {
        // Two results are expected in order, first the gallery pick and then the crop.
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(1);   // Gallery
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        File picked = File.createTempFile("picked", ".jpg");
        writeJpeg(picked);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app reads the cropped file from the EXTRA_OUTPUT path, so the JPEG is written there
        // and the crop result carries no data.
        writeJpeg(new File(output.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static void writeJpeg(File file) throws Exception {
        // TYPE_INT_RGB has no alpha, which the JDK's JPEG writer accepts.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xb87333);
        ImageIO.write(image, "jpg", file);
    }

    private static int fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Returns the byte count. A URL that fails to open throws instead of returning 0.
            return in.readAllBytes().length;
        }
    }

    private static JSONObject find(JSONArray subjects, String name) throws Exception {
        for (int i = 0; i < subjects.length(); i++) {
            if (subjects.getJSONObject(i).getString("subject_name").equals(name)) {
                return subjects.getJSONObject(i);
            }
        }
        return null;
    }

    static RecyclerView waitForList(Activity activity, int id) throws Exception {
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The laid-out row of list that shows a text starting with prefix, or null. */
    static View row(RecyclerView list, String prefix) {
        // Lays out a 480 × 4000 px area so holders exist. Positions outside it have no holder and
        // are skipped. The list needs an adapter set.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Matches a text that starts with prefix anywhere in the row, not just in one view id.
            if (holder != null && has(holder.itemView, prefix)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean has(View view, String prefix) {
        // The search is depth-first through the whole tree, and the first TextView whose text
        // starts with prefix is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
