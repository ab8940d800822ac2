/*
 * Robolectric tests that drive the equipment screens of MainActivity from start to finish: posting
 * an item through the add form, then browsing, searching, opening details, contacting the poster,
 * editing and deleting, with results checked on screen and through backend calls. The private
 * helpers form a chain. openEquipment builds the activity and taps the equipment tile, openAddForm
 * opens the form, fill and pickPicture populate it, post submits it and waits for the new row, and
 * openDetail taps that row. Product names end in System.nanoTime, so rows left by other tests on
 * the same backend never match. Each test signs in before building MainActivity.
 */
package com.chat.loha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddEquipmentFragment;
import com.chat.loha.ui.fragment.EquipmentDetailFragment;
import com.chat.loha.ui.fragment.EquipmentFragment;
import com.soundcloud.android.crop.Crop;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: browse, post, edit and delete equipment and machinery (J26, J27). */
public class EquipmentJobTest extends ScreenTestBase {

    private static MainActivity openEquipment() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage and camera permissions are granted on the application before any later step
        // starts the gallery, camera or crop screens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.imgEquipment1).performClick();
        waitFor(() -> current(activity) instanceof EquipmentFragment);
        return activity;
    }

    /** Picks a picture the way the gallery and the crop screen answer. */
    private static void pickPicture(MainActivity activity, AddEquipmentFragment form) throws Exception {
        // The nanoTime suffix makes each call write a fresh file. The 40x30 PNG gives the crop
        // step real image bytes to copy.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "machine" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.getView().findViewById(R.id.bt_upload_image).performClick();
        // The test calls onActivityResult directly with PICK_IMAGE_REQUEST, as the gallery would
        // answer. The fragment is then expected to start the crop screen.
        form.onActivityResult(AddEquipmentFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Started intents queue up, so the loop skips earlier ones, such as the one the upload
        // button started, until it reaches the crop screen. If none matches,
        // getNextStartedActivity yields null and getComponent throws.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        while (!crop.getComponent().getClassName().endsWith("CropImageActivity")) crop = shadowOf(activity).getNextStartedActivity();
        Uri output = crop.getParcelableExtra("output");
        // Robolectric does not run the crop screen, so copying the source into the Uri named by
        // the "output" extra does its work before success is reported.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        form.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        // A non-empty tv_uploadimage label is the sign that the form has taken the cropped
        // picture.
        waitFor(() -> !text(form.getView(), R.id.tv_uploadimage).isEmpty());
    }

    private static AddEquipmentFragment openAddForm(MainActivity activity) throws Exception {
        activity.findViewById(R.id.rl_add_offer).performClick();
        waitFor(() -> current(activity) instanceof AddEquipmentFragment);
        return (AddEquipmentFragment) current(activity);
    }

    /**
     * Only the four typed fields are set. The company name keeps whatever the form already shows.
     */
    private static void fill(View form, String product, String specification, String applications, String link) {
        ((EditText) form.findViewById(R.id.et_product_name)).setText(product);
        ((EditText) form.findViewById(R.id.et_specification)).setText(specification);
        ((EditText) form.findViewById(R.id.et_applications)).setText(applications);
        ((EditText) form.findViewById(R.id.et_youtube_link)).setText(link);
    }

    /** Posts an item through the add form and waits for the new list. */
    private static void post(MainActivity activity, String product, String specification, String link) throws Exception {
        AddEquipmentFragment form = openAddForm(activity);
        // Applications is fixed to "Rolling mills" because no test checks it after posting.
        fill(form.getView(), product, specification, "Rolling mills", link);
        pickPicture(activity, form);
        form.getView().findViewById(R.id.bt_add_offer).performClick();
        // The exact success toast must appear before the list is checked, so a rejected post stops
        // here rather than at the row lookup.
        waitFor(() -> "Equipment Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Both conditions are needed: the screen must be back on the list, and the list must have
        // reloaded with the new row.
        waitFor(() -> current(activity) instanceof EquipmentFragment && row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, product) != null);
    }

    private static EquipmentDetailFragment openDetail(MainActivity activity, String product) throws Exception {
        // The list fills in after its request returns, so the row is awaited before its rl_layout
        // is tapped.
        waitFor(() -> row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, product) != null);
        row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, product).findViewById(R.id.rl_layout).performClick();
        waitFor(() -> current(activity) instanceof EquipmentDetailFragment);
        return (EquipmentDetailFragment) current(activity);
    }

    @Test
    public void browseSearchAndContactAnotherUsersEquipment() throws Exception {
        String product = "Induction Furnace " + System.nanoTime();
        String spec = "Capacity: 5 tonnes per heat\nPower: 3000 kW\nCoil: water cooled\nTilting: hydraulic\nSpares: crucible and lining kit";
        // The first user posts the item. A second user then browses it, so the detail screen
        // treats the item as someone else's.
        signIn(newUser("1", "Furnace Works"));
        post(openEquipment(), product, spec, "youtube.com/watch?v=furnace");

        // The poster's email is read before the next sign-in replaces the stored preferences. It
        // is checked later against the mail intent.
        String poster = prefs().getPrefData("email");
        signIn(newUser("1", "Buyer"));
        MainActivity activity = openEquipment();
        View list = current(activity).getView();
        waitFor(() -> row(list, R.id.rv_eqipment, R.id.tv_product_name, product) != null);
        ((SearchView) list.findViewById(R.id.toolbar_searchview)).setQuery(product.substring(10).toUpperCase(), false);
        // The query above is substring(10) upper-cased, e.g. "Induction Furnace 123" gives "ACE
        // 123". It starts mid-word and differs in case, yet exactly one row must match, because
        // only this item carries that nanoTime.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_eqipment)).getAdapter().getItemCount());
        ((SearchView) list.findViewById(R.id.toolbar_searchview)).setQuery("no such machine", false);
        // A query matching nothing shows txt_noresults. The empty query after it restores the full
        // list so openDetail can find the row.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_noresults).getVisibility());
        ((SearchView) list.findViewById(R.id.toolbar_searchview)).setQuery("", false);

        View detail = openDetail(activity, product).getView();
        assertEquals("Posted By : Furnace Works", text(detail, R.id.tv_sender_name));
        assertEquals("Product Name : " + product, text(detail, R.id.tv_product_name));
        // Edit and delete stay hidden on an item the signed-in user did not post.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_delete).getVisibility());
        // The five-line specification is long enough for the detail text to end in "View More".
        // Tapping it opens a dialog holding the full, unshortened text.
        waitFor(() -> text(detail, R.id.tv_specification).endsWith("View More"));
        detail.findViewById(R.id.tv_specification).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(spec, ((TextView) more.findViewById(R.id.txtDialog)).getText().toString());

        detail.findViewById(R.id.tv_youtubelink).performClick();
        assertEquals("http://youtube.com/watch?v=furnace", shadowOf(activity).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.tv_sendmail).performClick();
        // The mail intent comes wrapped in a chooser, so the real one is read from EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(poster, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        detail.findViewById(R.id.tv_whatsapp1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://api.whatsapp.com/send?phone=91"));

        // user_id "0" returns every user's items. The loop keeps the image URL of the row named
        // product; if none matches, image stays null and new URL throws.
        JSONArray all = call("equipments", "user_id", "0").getJSONArray("result");
        String image = null;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("product_name").equals(product)) image = all.getJSONObject(i).getString("image");
        }
        try (InputStream in = new URL(image).openStream()) {
            // Reading one byte proves the uploaded picture is served at the returned URL.
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void postEquipmentChecksEachFieldAndListsTheNewItem() throws Exception {
        signIn(newUser("1", "Crane Makers"));
        MainActivity activity = openEquipment();
        View form = openAddForm(activity).getView();
        assertEquals("Crane Makers", text(form, R.id.et_company_name));
        // Each row gives company, product, specification, applications and the expected toast. One
        // more field is filled each time, so each click stops at the next missing one. A single
        // space for applications is still refused. The link is empty in every row and never
        // refused.
        String[][] steps = {{"", "", "", "", "Please enter Company Name."}, {"Crane Makers", "", "", "", "Please enter product name"},
                {"Crane Makers", "EOT Crane", "", "", "Please add specification"},
                {"Crane Makers", "EOT Crane", "10 t span 20 m", " ", "please add applications"},
                {"Crane Makers", "EOT Crane", "10 t span 20 m", "Steel yards", "Please select image"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.et_company_name)).setText(step[0]);
            fill(form, step[1], step[2], step[3], "");
            form.findViewById(R.id.bt_add_offer).performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        // A count of zero on the backend proves that none of the refused clicks posted anything.
        assertEquals(0, call("equipments", "user_id", prefs().getPrefData("user_id")).getInt("user_list_count"));
        // The test goes back to the list because post starts by tapping the list's add button.
        activity.onBackPressed();

        String product = "EOT Crane " + System.nanoTime();
        post(activity, product, "10 t span 20 m", "");
        assertEquals(1, call("equipments", "user_id", prefs().getPrefData("user_id")).getInt("user_list_count"));
    }

    @Test
    public void addIsOfferedToCompanyUsersWithAtMostFifteenItems() throws Exception {
        // User kind "2" never gets the add button.
        signIn(newUser("2", "Individual"));
        MainActivity activity = openEquipment();
        // Waiting for the adapter makes the visibility check happen after the list has loaded, not
        // before.
        waitFor(() -> ((RecyclerView) current(activity).getView().findViewById(R.id.rv_eqipment)).getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_add_offer).getVisibility());

        // Sixteen items, one more than fifteen, are added straight through the backend, so the add
        // button must stay hidden for this company user.
        String uid = signIn(newUser("1", "Busy Seller"));
        for (int i = 0; i < 16; i++) {
            call("add_equipment", "user_id", uid, "company_name", "Busy Seller", "product_name", "Lathe " + i,
                    "specification", "s", "applications", "a", "youtube_link", "");
        }
        MainActivity busy = openEquipment();
        waitFor(() -> ((RecyclerView) current(busy).getView().findViewById(R.id.rv_eqipment)).getAdapter() != null);
        assertEquals(View.GONE, busy.findViewById(R.id.rl_add_offer).getVisibility());
    }

    @Test
    public void editAndDeleteMyEquipment() throws Exception {
        signIn(newUser("1", "Press Co"));
        MainActivity activity = openEquipment();
        String product = "Hydraulic Press " + System.nanoTime();
        post(activity, product, "200 t", "");

        View detail = openDetail(activity, product).getView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_edit).getVisibility());
        detail.findViewById(R.id.iv_edit).performClick();
        waitFor(() -> current(activity) instanceof AddEquipmentFragment);
        View form = current(activity).getView();
        assertEquals("Update Equipment & Machinery", text(form, R.id.bt_add_offer));
        // The camera is cancelled with null data. The form must keep its loaded fields, which the
        // specification check below confirms.
        chooseCamera(current(activity), R.id.bt_upload_image);   // the camera is cancelled: the update goes without a new picture
        current(activity).onActivityResult(AddEquipmentFragment.CAMERA_IMAGE_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals("200 t", text(form, R.id.et_specification));
        // The rename keeps the nanoTime suffix, so the new name is still unique.
        String renamed = product.replace("Hydraulic", "Servo");
        ((EditText) form.findViewById(R.id.et_product_name)).setText(renamed);
        form.findViewById(R.id.bt_add_offer).performClick();
        waitFor(() -> "Equipment updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof EquipmentFragment
                && row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, renamed) != null);
        // The old name is gone from the list, so the update replaced the item rather than adding a
        // second one.
        assertNull(row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, product));

        openDetail(activity, renamed).getView().findViewById(R.id.iv_delete).performClick();
        waitFor(() -> "Equipment Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof EquipmentFragment);
        // After the delete toast, the list reloads. The adapter is awaited so the row check runs
        // on the fresh data.
        waitFor(() -> ((RecyclerView) current(activity).getView().findViewById(R.id.rv_eqipment)).getAdapter() != null);
        assertNull(row(current(activity).getView(), R.id.rv_eqipment, R.id.tv_product_name, renamed));
        assertEquals(0, call("equipments", "user_id", prefs().getPrefData("user_id")).getInt("user_list_count"));
        // The item must be gone from the user's count and from the list of all items.
        assertFalse(call("equipments", "user_id", "0").toString().contains(renamed));
    }
}
