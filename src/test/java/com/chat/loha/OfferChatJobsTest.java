package com.chat.loha;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.ui.fragment.OfferChatFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: one-to-one chat about an offer, and the poster's list of people who chatted. */
public class OfferChatJobsTest extends OfferTestBase {

    /**
     * The message field holds JSON as a string and is parsed a second time; text and image link
     * are joined with nothing between.
     */
    static String text(JSONObject response) throws Exception {
        JSONObject message = new JSONObject(response.getString("message"));
        return message.getString("message") + message.getString("img_link");
    }

    List<String> bubbles() {
        return rows(R.id.recyclerView, R.id.tv_msg);
    }

    /** Posts an offer (or a requirement) as a new company user; answers {user id, its id}. */
    String[] poster(String name, int tile, String product) throws Exception {
        open(newUser("1", name));
        post(tile, product);
        // The tile decides the type: imgOffer1 is "1" (offer), any other tile "2" (requirement).
        // Index 0 is the newest post, so the one just made.
        return new String[]{prefs().getPrefData("user_id"), call("get_all_offer_req", "offer_req_type", tile == R.id.imgOffer1 ? "1" : "2")
                .getJSONArray("result").getJSONObject(0).getString("offer_requirement_id")};
    }

    /** "title: text" of the count-th local notification, once raised. */
    String notified(int count) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // count is 1-based: waits for exactly that many notifications and reads the last of them.
        waitFor(() -> shadowOf(manager).size() == count);
        Notification notification = shadowOf(manager).getAllNotifications().get(count - 1);
        return shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText();
    }

    @Test
    public void buyerChatsWithThePosterInTextAndPicture() throws Exception {
        String[] posted = poster("Asha", R.id.imgOffer1, "Copper cathode");
        ChatParty asha = new ChatParty(posted[0]);
        open(newUser("1", "Bala"));
        String bala = prefs().getPrefData("user_id");
        openList(R.id.imgOffer1);
        openRow(R.id.rv_add_offer, 0);
        click(R.id.tv_chat);
        click(R.id.iv_send);
        // An empty message is refused before anything is sent.
        waitToast("Please write text.");
        type(R.id.et_messege, "Is it still available?");
        click(R.id.iv_send);
        JSONObject got = asha.next("one_to_one_message_response_offer");
        assertEquals(posted[1] + " " + bala + " Bala Is it still available?", got.getString("offer_id") + " "
                + got.getString("from_user_id") + " " + got.getString("customer_name") + " " + text(got));
        DBAdapter db = new DBAdapter(activity);
        // Polls the local database until the sent message is stored for this offer and poster; it
        // is opened and closed on every poll.
        waitFor(() -> {
            db.open();
            int confirmed = db.getOfferMessageList(posted[1], posted[0]).size();
            db.close();
            return confirmed == 1;
        });
        // The first argument is 3 for offer chats; the requirement test uses 4.
        asha.say(3, posted[1], bala, "Yes, 5 MT ready");
        waitFor(() -> bubbles().equals(Arrays.asList("Is it still available?", "Yes, 5 MT ready")));
        pickPicture(R.id.iv_attachment);
        // A picture message carries a link, which has to be served as a JPEG.
        HttpURLConnection picture = (HttpURLConnection) new URL(text(asha.next("one_to_one_message_response_offer"))).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/jpeg", picture.getContentType());
        Fragment chat = screen();
        // A content URI that is not from the photos is refused with a toast.
        chat.onActivityResult(OfferChatFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        // A file URI goes on to cropping even though no such file exists.
        chat.onActivityResult(OfferChatFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/gone.jpg"))));
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("CropImageActivity"));
        // The camera request code is kept so its result can go to the recreated activity.
        int camera = chooseCamera(chat, R.id.iv_attachment).requestCode;
        controller.recreate();   // the system recreates the app while the camera runs
        activity = controller.get();
        shadowOf(activity).callOnActivityResult(camera, Activity.RESULT_OK, null);
        // After recreation the camera result still has to start the crop.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("CropImageActivity"));
    }

    @Test
    public void posterIsNotifiedThenRepliesFromThePeopleWhoChatted() throws Exception {
        ChatParty bala = new ChatParty(signIn(newUser("1", "Bala")));
        String[] posted = poster("Asha", R.id.imgOffer1, "Copper cathode");
        activity.onBackPressed();
        // The poster is back on Home, so the incoming message raises a notification instead of
        // showing in an open chat.
        settle();
        bala.say(3, posted[1], posted[0], "Can you ship 5 MT?");
        assertEquals("Bala: Can you ship 5 MT?", notified(1));
        openList(R.id.imgOffer1);
        // The offer row shows 1 unread message.
        assertEquals("1", rows(R.id.rv_add_offer, R.id.tv_count).get(0));
        openRow(R.id.rv_add_offer, 0);
        click(R.id.tv_chat);
        assertEquals(Arrays.asList("Bala"), rows(R.id.rv_user_list, R.id.tv_name));
        assertEquals(Arrays.asList("1"), rows(R.id.rv_user_list, R.id.tv_count));
        openRow(R.id.rv_user_list, 0);
        assertEquals(Arrays.asList("Can you ship 5 MT?"), bubbles());
        type(R.id.et_messege, "Yes, by Friday");
        click(R.id.iv_send);
        JSONObject got = bala.next("one_to_one_message_response_offer");
        assertEquals(posted[0] + " " + bala.id + " Yes, by Friday", got.getString("from_user_id") + " " + got.getString("to_user_id") + " " + text(got));
        bala.say(3, posted[1], posted[0], "Great, send the invoice");
        waitFor(() -> bubbles().equals(Arrays.asList("Can you ship 5 MT?", "Yes, by Friday", "Great, send the invoice")));
    }

    @Test
    public void requirementChatGoesAsCaseFourAndIsKeptWhileAwayFromIt() throws Exception {
        String[] posted = poster("Asha", R.id.imgRequirement1, "Zinc ingot");
        ChatParty asha = new ChatParty(posted[0]);
        open(newUser("1", "Bala"));
        String bala = prefs().getPrefData("user_id");
        openList(R.id.imgRequirement1);
        openRow(R.id.rv_add_offer, 0);
        click(R.id.tv_chat);
        type(R.id.et_messege, "I can supply 12 MT");
        click(R.id.iv_send);
        JSONObject got = asha.next("one_to_one_message_response_requirement");
        // Requirement chats send requirement_offer_id where offer chats send offer_id.
        assertEquals(posted[1] + " I can supply 12 MT", got.getString("requirement_offer_id") + " " + text(got));
        activity.onBackPressed();
        activity.onBackPressed();
        // The list call started by going back has to finish before leaving Home's way again.
        quiet();
        activity.onBackPressed();
        settle();
        // The answer arrives while Bala is away from the chat; it still has to be notified and
        // counted on the row.
        asha.say(4, posted[1], bala, "Send a quote");
        assertEquals("Asha: Send a quote", notified(1));
        openList(R.id.imgRequirement1);
        assertEquals("1", rows(R.id.rv_add_offer, R.id.tv_count).get(0));
    }

    /** Lays the screen out at a phone's 720 x 1280 px and answers the view's size on it. */
    Rect onPhone(View view) {
        // 720 x 1280 px is the 360 x 640 dp of the test's qualifiers at xhdpi's factor of 2.
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Rect shown = new Rect();
        // Only the part of the view that is inside the screen is answered; a view laid out off
        // screen gives an empty rect.
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /** Issue 24: Home's entries show their words under their pictures, the add-offer form an upload box, the chat a send box. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneHomeTheUploadAndTheSendBoxCanBeSeenAndTapped() throws Exception {
        poster("Asha", R.id.imgOffer1, "Tin ingot");
        open(newUser("1", "Bala"));
        Object[][] entries = {{R.id.imgOffer1, R.id.imgOffer2, "Offers"}, {R.id.imgRequirement1, R.id.imgRequirement2, "Requirements"},
                {R.id.imgMetalPrice1, R.id.imgMetalPrice2, "Metal Prices"}, {R.id.imgCompanyProfile1, R.id.imgCompanyProfile2, "Company Profiles"},
                {R.id.imgEquipment1, R.id.imgEquipment2, "Equipment & Machinery"}, {R.id.imgRating1, R.id.imgRating2, "Ratings"},
                {R.id.imgJobs1, R.id.imgJobs2, "Jobs"}, {R.id.imgContactsus1, R.id.imgContactsus2, "Contact Us"}};
        for (Object[] entry : entries) {
            ArrayList<View> words = new ArrayList<>();
            // Matches views whose text contains the label; the first one is taken.
            view(R.id.main_frame).findViewsWithText(words, (String) entry[2], View.FIND_VIEWS_WITH_TEXT);
            Rect label = onPhone(words.get(0));
            assertTrue(entry[2] + " shows", label.height() > 0);
            assertTrue(entry[2] + " has its picture", !onPhone(view((Integer) entry[0])).isEmpty());
            // The tappable view has to cover the whole label so a tap on the words reaches it.
            assertTrue(entry[2] + "'s words are tapped", onPhone(view((Integer) entry[1])).contains(label));
        }
        openList(R.id.imgOffer1);
        click(R.id.rl_add_offer);
        assertTrue(!onPhone(view(R.id.bt_upload_image)).isEmpty());
        activity.onBackPressed();
        quiet();
        openRow(R.id.rv_add_offer, 0);
        click(R.id.tv_chat);
        Rect send = onPhone(view(R.id.iv_send));
        Rect write = onPhone(view(R.id.et_messege));
        // The send button sits right of the text box, centred on the same line.
        assertTrue(send + " beside " + write, !send.isEmpty() && send.left >= write.right && send.centerY() == write.centerY());
    }
}
