/*
 * Robolectric tests of the home tiles, the notification badge and list, Settings, About us and
 * Contact us. Each test starts from main(newUser(...)) and moves between screens with the open
 * helper from AccountJobsTest and the local back helper. Those helpers check which fragment sits
 * in main_frame. server.addNotification seeds notifications on the backend before the screens read
 * them. Results are checked on screen, in stored preferences, through started intents, and through
 * direct backend calls.
 */
package com.chat.loha;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.activity.NotificationFullActivity;
import com.chat.loha.ui.fragment.AboutUsFragment;
import com.chat.loha.ui.fragment.AddCompanyProfileFragment;
import com.chat.loha.ui.fragment.AddProfileFragment;
import com.chat.loha.ui.fragment.ContactUsFragment;
import com.chat.loha.ui.fragment.EditProfileFragment;
import com.chat.loha.ui.fragment.EquipmentFragment;
import com.chat.loha.ui.fragment.HomeFragment;
import com.chat.loha.ui.fragment.JobCandidatesFragment;
import com.chat.loha.ui.fragment.MetalsTabFragment;
import com.chat.loha.ui.fragment.NotificationFragment;
import com.chat.loha.ui.fragment.OfferFragment;
import com.chat.loha.ui.fragment.RatingsFragment;
import com.chat.loha.ui.fragment.RequirmentFragment;
import com.chat.loha.ui.fragment.SettingsFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.chat.loha.AccountJobsTest.main;
import static com.chat.loha.AccountJobsTest.open;
import static com.chat.loha.AccountJobsTest.stays;
import static com.chat.loha.AccountJobsTest.toast;
import static com.chat.loha.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: Home tiles, notification badge and list, Settings, About us, Contact us. */
public class HomeAndSettingsJobsTest extends JobTestBase {

    /** Back to the previous screen once the current one's calls have been answered. */
    private static void back(MainActivity main, Class<? extends Fragment> to) throws InterruptedException {
        // getLatestDialog is null when no dialog has been shown yet. Either that or a dismissed
        // dialog lets the pop go ahead.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // popBackStackImmediate pops at once. The wait that follows confirms main_frame now holds
        // the expected fragment class.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> to.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_frame)));
    }

    @Test
    public void eachHomeTileOpensItsScreen() throws Exception {
        MainActivity main = main(newUser("1", "Tile Traders"));
        // Each row holds two tile ids followed by the fragment both are expected to open. Every id
        // is opened and left again.
        Object[][] tiles = {{R.id.imgOffer1, R.id.imgOffer2, OfferFragment.class},
                {R.id.imgRequirement1, R.id.imgRequirement2, RequirmentFragment.class},
                {R.id.imgCompanyProfile1, R.id.imgCompanyProfile2, AddCompanyProfileFragment.class},
                {R.id.imgMetalPrice1, R.id.imgMetalPrice2, MetalsTabFragment.class},
                {R.id.imgEquipment1, R.id.imgEquipment2, EquipmentFragment.class},
                {R.id.imgRating1, R.id.imgRating2, RatingsFragment.class},
                {R.id.imgContactsus1, R.id.imgContactsus2, ContactUsFragment.class}};
        for (Object[] tile : tiles) {
            for (int i = 0; i < 2; i++) {
                open(main, (Integer) tile[i], (Class<? extends Fragment>) tile[2]);
                back(main, HomeFragment.class);
            }
        }
        // The jobs tiles show a dialog first. Its tv_resumes choice leads to
        // JobCandidatesFragment.
        for (int id : new int[]{R.id.imgJobs1, R.id.imgJobs2}) {
            main.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_resumes).performClick();   // "Resumes / Vacancies"
            waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof JobCandidatesFragment);
            back(main, HomeFragment.class);
        }
    }

    @Test
    public void individualWithoutResumeAddsOneFromTheOffersTile() throws Exception {
        // For a kind "2" user with no resume, the offers tile opens AddProfileFragment. Once a
        // profile is added, the same tile opens OfferFragment.
        String email = newUser("2", "Imran");
        MainActivity main = main(email);
        open(main, R.id.imgOffer1, AddProfileFragment.class);
        assertEquals("Add Profile", text(main, R.id.tollbat_title));
        type(main, R.id.et_designation, "Crane Operator");
        type(main, R.id.et_experience, "4");
        type(main, R.id.et_job_description, "Overhead cranes in a steel plant");
        ((Spinner) main.findViewById(R.id.spinner_exp)).setSelection(1);
        // The temp file starts with PDF header bytes and ends in ".pdf", which the stored
        // document_link is checked for.
        File pdf = File.createTempFile("resume", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 resume".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tv_upload_resume).performClick();
        // receiveResult sends the chosen file back for the picker intent that the upload tap
        // started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        main.findViewById(R.id.bt_add_subject).performClick();
        toast("Profile added successfully.");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
        // my_details holds the signed-in user's own entries. The one just added is expected first.
        JSONArray mine = call("get_all_candidates", "user_id", prefs().getPrefData("user_id")).getJSONObject("result").getJSONArray("my_details");
        assertEquals("Crane Operator", mine.getJSONObject(0).getString("lo_designation"));
        assertTrue(mine.getJSONObject(0).getString("document_link").endsWith(".pdf"));
        open(main, R.id.imgOffer1, OfferFragment.class);
    }

    @Test
    public void badgeCountsNotificationsAndTheListOpensOneInFull() throws Exception {
        String title = "Auction of HMS scrap " + System.nanoTime();
        // The notification is seeded before sign-in, so it is part of the total the badge must
        // show.
        server.addNotification(title, "Bids close on Friday.");
        MainActivity main = main(newUser("2", "Noor"));
        String total = call("getNotification", "user_id", prefs().getPrefData("user_id")).getString("total");
        View badge = main.findViewById(R.id.fl_notification_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && total.equals(text(main, R.id.tv_notification_count)));

        open(main, R.id.fl_notification, NotificationFragment.class);
        RecyclerView list = main.findViewById(R.id.rv_notification);
        // The list must hold every notification counted by the backend's total.
        waitFor(() -> list.getAdapter().getItemCount() == Integer.parseInt(total));
        ((SearchView) main.findViewById(R.id.toolbar_searchview)).setQuery("metal prices", false);
        // The "metal prices" query must leave exactly one row, a notification that has a picture.
        // A non-null view holder means the row has been laid out and can be tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_layout).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        // The full-screen activity is built from the intent the tap started, so it reads the same
        // extras.
        NotificationFullActivity screen = Robolectric.buildActivity(NotificationFullActivity.class, full).setup().get();
        assertEquals("Metal prices updated", text(screen, R.id.txtTitle1));
        assertEquals("Today's ferrous and non-ferrous prices are now available.", text(screen, R.id.txtDescription));
        // The picture URL stored under NOTIFY_IMAGE is built from the test server's port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/uploads/notification_2.png", prefs().getPrefData("NOTIFY_IMAGE"));
        ((SearchView) main.findViewById(R.id.toolbar_searchview)).setQuery(title, false);   // one without a picture
        // The second query finds the seeded notification, which has no picture. Its full screen
        // must still show the title.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_layout).performClick();
        screen = Robolectric.buildActivity(NotificationFullActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(title, text(screen, R.id.txtTitle1));

        server.addNotification("New requirement posted " + System.nanoTime(), "Copper wanted in Delhi.");
        server.addNotification("Price alert " + System.nanoTime(), "Aluminium up by 2%.");
        back(main, HomeFragment.class);
        // Two notifications were added after the list was viewed, and the badge on return must
        // show "2", not the whole total.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(text(main, R.id.tv_notification_count)));
    }

    @Test
    public void settingsShowsTheUserAndLeadsToItsScreens() throws Exception {
        // The user has no picture, so Settings must still show the name.
        MainActivity main = main(newUser("2", "Zara"));   // a user without a picture
        open(main, R.id.tv_settings, SettingsFragment.class);
        assertEquals("Zara", text(main, R.id.tv_name));

        main.findViewById(R.id.ll_invite_friends).performClick();
        // The share intent also comes wrapped in a chooser.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.chat.loha"));

        // Both tv_edit and iv_profile are expected to open EditProfileFragment.
        Object[][] rows = {{R.id.ll_about_us, AboutUsFragment.class}, {R.id.ll_contact_us, ContactUsFragment.class},
                {R.id.rl_notification, NotificationFragment.class}, {R.id.tv_edit, EditProfileFragment.class},
                {R.id.iv_profile, EditProfileFragment.class}};
        for (Object[] row : rows) {
            open(main, (Integer) row[0], (Class<? extends Fragment>) row[1]);
            back(main, SettingsFragment.class);
        }

        SwitchCompat notifications = main.findViewById(R.id.switch_btn);
        assertTrue(notifications.isChecked());
        notifications.setChecked(false);
        // The switch starts on. Turning it off writes false under is_notification_on.
        assertFalse(prefs().getBooleanPrefData("is_notification_on"));
        server.addNotification("Quiet hours " + System.nanoTime(), "Not shown on the badge.");
        back(main, HomeFragment.class);
        // The wait ends once the new notification has been counted. The badge must still stay
        // hidden while notifications are off.
        waitFor(() -> prefs().getPrefData("isNotificationopend").equals("no"));   // the new one was counted
        assertEquals(View.GONE, main.findViewById(R.id.fl_notification_count).getVisibility());
    }

    @Test
    public void aboutUsShowsTheStandInsText() throws Exception {
        MainActivity main = main(newUser("1", "Reader"));
        open(main, R.id.tv_settings, SettingsFragment.class);
        open(main, R.id.ll_about_us, AboutUsFragment.class);
        // About us fills in after its request returns, so the text is awaited rather than read at
        // once.
        waitFor(() -> text(main, R.id.tv_text).contains("LOHA is a trading network for the metal industry"));
    }

    @Test
    public void contactUsSendsTheQueryAndSendsNothingWithAnEmptyField() throws Exception {
        MainActivity main = main(newUser("2", "Farah"));
        open(main, R.id.imgContactsus1, ContactUsFragment.class);
        // The name and mobile number come prefilled from the signed-in user.
        assertEquals("Farah", text(main, R.id.et_fullname));
        assertFalse(text(main, R.id.et_mobile_number).isEmpty());
        type(main, R.id.et_message, "How do I post an offer?");
        main.findViewById(R.id.bt_submit).performClick();
        // An empty subject stops the submission with a message, and no activity is started.
        stays("Enter Subject.");
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.et_subject, "Posting offers");
        main.findViewById(R.id.bt_submit).performClick();
        toast("Thank you for contacting us. We will get back to you soon.");
        // After success, the subject field is cleared and MainActivity is started again.
        assertEquals("", text(main, R.id.et_subject));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
