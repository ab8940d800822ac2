package com.chat.loha;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chat.loha.ui.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the offer/requirement jobs (issues 8 and 9), driven as a user does. */
abstract class OfferTestBase extends JobTestBase {
    /**
     * Picture bytes written for both the gallery and the crop results.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGPYUWwMRwzEcQBBYhXhkBRTXgAAAABJRU5ErkJggg==");
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Signs the user in and opens the app on Home, on a device of their own (no local chat data). */
    void open(String email) throws Exception {
        // The earlier app waits for its calls and is destroyed, so none of its answers reach the
        // new one.
        if (controller != null) {
            quiet();
            controller.pause().stop().destroy();
        }
        // Removing Loha.db leaves the new user none of the last user's local chats.
        RuntimeEnvironment.getApplication().deleteDatabase("Loha.db");
        signIn(email);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    /** Lets layout, delayed posts and dialogs run. */
    static void settle() {
        // Runs 400 ms of main-looper time, so posts due within it run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits until no call is under way (their progress dialogs are gone). */
    static void quiet() throws InterruptedException {
        // A call is under way as long as its progress dialog shows.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        // Settles so that whatever the click started, such as a fragment change, is done.
        settle();
    }

    void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home tile (imgOffer1 / imgRequirement1) to its list, once loaded. */
    void openList(int tile) throws Exception {
        click(tile);
        waitFor(() -> ((RecyclerView) view(R.id.rv_add_offer)).getAdapter() != null);
        settle();
    }

    /** The text of each shown row (offers, chat users, bubbles). */
    List<String> rows(int recycler, int textView) {
        RecyclerView rv = view(recycler);
        // Settles first so the list has laid out its rows.
        settle();
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are read, never rows beyond the screen; a hidden list
        // gives none.
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(textView)).getText().toString());
        }
        return names;
    }

    /** Taps a row (offers, chat users). */
    void openRow(int recycler, int index) {
        settle();
        ((RecyclerView) view(recycler)).getChildAt(index).findViewById(R.id.rl_layout).performClick();
        settle();
    }

    /** Picks a list entry of the open PopUtils picker (delivery terms, currency). */
    static void pick(String item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_stageselect);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                // Every entry equal to item is clicked; no view is passed.
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Button → "Gallery" → a picture from the gallery → cropped, as the pickers answer. */
    void pickPicture(int button) throws Exception {
        // Granted so the pickers open with no permission prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(button);
        // Item 1 of the choice dialog is "Gallery".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        File picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), PNG);
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // No crop runs: the picture is written where the app asked for the output, then success is
        // reported.
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), PNG);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Fills the open form (offers: the last country, CIF, EURO), with a picture. */
    void fillForm(String product, String quantity) throws Exception {
        // The units load from the server; position 1 is the unit picked.
        waitFor(() -> ((Spinner) view(R.id.spinner_unit)).getCount() > 0);
        ((Spinner) view(R.id.spinner_unit)).setSelection(1);
        type(R.id.et_product_name, product);
        type(R.id.et_quantity, quantity);
        type(R.id.et_specification, "99.9% pure, no moisture");
        // The destination block shows only on the offer form.
        if (view(R.id.ll_offer_dest).getVisibility() == View.VISIBLE) {
            Spinner country = view(R.id.spinner_offer_country);
            country.setSelection(country.getCount() - 1);
            click(R.id.etDeliveryTerms);
            pick("CIF");
            click(R.id.etCurrency);
            pick("EURO");
            type(R.id.etAmount, "7200");
        }
        pickPicture(R.id.bt_upload_image);
        // The upload label fills once the picture is taken.
        waitFor(() -> text(R.id.tv_uploadimage).length() > 0);
    }

    /** Posts an offer (or, from the Requirements tile, a requirement) and waits for the list again. */
    void post(int tile, String product) throws Exception {
        openList(tile);
        click(R.id.rl_add_offer);
        fillForm(product, "5");
        // Typed on both forms; only the requirement form needs it.
        type(R.id.et_req_destination, "Dubai port");
        click(R.id.bt_add_offer);
        waitFor(() -> rows(R.id.rv_add_offer, R.id.tv_name).contains(product));
        // Waits for the list calls to finish before the caller goes on.
        quiet();
    }
}
