/*
 * These Robolectric tests drive the category → company list → company details path of
 * MainActivity, plus the separate screens that add products and facilities, against a local test
 * server. Fixtures reach the server either through call or, for multipart uploads with pictures,
 * through a blocking SyncHttpClient post. Each test signs in a user, builds an activity, clicks
 * views by id, then drains the main looper with idle or polls with waitFor before asserting on
 * toasts, text, the current fragment or the server's own listing. Picture pickers and crops are
 * not run: tests feed their results back through receiveResult, onActivityResult or
 * onCompressedImage. The helpers at the end force a fixed RecyclerView layout so rows exist as
 * children before they are searched.
 */
package com.chat.loha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.loha.ui.activity.AddFacilityActivity;
import com.chat.loha.ui.activity.AddProductActivity;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddCompanyFragment;
import com.chat.loha.ui.fragment.CategoriesDetailsFragment;
import com.chat.loha.ui.fragment.CompanyDetailsFragment;
import com.chat.loha.ui.fragment.EditFacilityFragment;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.soundcloud.android.crop.CropImageActivity;
import com.soundcloud.android.crop.Crop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: companies listed per category (J17-J19). */
public class CompaniesByCategoryTest extends JobTestBase {
    /**
     * Base64 image bytes that picture and photoWithItsCropCancelled write to disk wherever a test
     * needs a readable picture file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * A company posted by one user, with a picture for its product and for its facility, is
     * browsed by a second user: category list, the empty-category toast, the company row and its
     * read-only details.
     */
    @Test
    public void browseCompaniesOfACategory() throws Exception {
        // The value signIn returns is passed on as the owner's user id; category "5" is the one
        // later opened as "Scrap Importers".
        String other = signIn(newUser("1", "Bina"));
        addCompanyWithPictures(other, "5", "Bina Scrap Imports");
        // Signing in again makes a different user current, so the company seen below belongs to
        // someone else.
        signIn(newUser("1", "Arun"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgOffer1).performClick();   // the Offers tile picks the import/export type
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_add_offer)).getAdapter() != null); // its list has loaded
        // Back leaves the offers list before the categories tile is clicked.
        main.onBackPressed();
        main.findViewById(R.id.tv_categories).performClick();
        // waitForList only checks the adapter holds at least three items; the next assertion pins
        // the exact names and their order among the laid-out rows.
        RecyclerView categories = waitForList(main, R.id.rv_categories, 3);
        assertEquals(Arrays.asList("Scrap Importers", "Ferro Alloy Exporters", "Non Ferrous Traders"), texts(categories, R.id.tv_name));

        // Submitting before any category is picked keeps the categorisation screen up; shows
        // searches the whole view tree because the message is looked for as on-screen text, not as
        // a toast.
        main.findViewById(R.id.action_submit).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), "Select one Category"));
        assertTrue(current(main) instanceof com.chat.loha.ui.fragment.CategorisationFragment);

        // This category has no companies, so only a toast appears and back returns to the category
        // list.
        openCategory(main, categories, "Ferro Alloy Exporters");
        waitFor(() -> "Companies are not available.".equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        idle();
        // The category list is looked up again after the back press instead of reusing the earlier
        // reference.
        RecyclerView companies = openCategory(main, waitForList(main, R.id.rv_categories, 3), "Scrap Importers");
        waitForList(main, R.id.rv_companylist, 1);
        TextView name = (TextView) row(companies, R.id.tv_name, "Bina Scrap Imports").findViewById(R.id.tv_name);
        assertFalse(bold(name));   // not my company

        row(companies, R.id.tv_name, "Bina Scrap Imports").findViewById(R.id.rl_layout).performClick();
        idle();
        assertTrue(current(main) instanceof CompanyDetailsFragment);
        assertEquals("Bina Scrap Imports", text(main, R.id.tv_company_name));
        assertEquals("Imports HMS scrap", text(main, R.id.tv_company_desc));
        assertEquals("bina@scrap.test", text(main, R.id.tv_email));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_edit).getVisibility());   // another user's company: no edit
        // Both lists hold exactly what addCompanyWithPictures posted: the facility "Yard" and the
        // product "HMS"; ll_cancel stays invisible because the viewer is not the owner, and each
        // picture must finish loading.
        for (int list : new int[]{R.id.rv_facility, R.id.rv_products}) {
            View item = waitForList(main, list, 1).getChildAt(0);
            assertEquals(list == R.id.rv_facility ? "Yard" : "HMS", ((TextView) item.findViewById(R.id.main_title)).getText().toString());
            assertEquals(View.INVISIBLE, item.findViewById(R.id.ll_cancel).getVisibility());
            waitForPicture((ImageView) item.findViewById(R.id.iv_picture));
        }
    }

    /**
     * The full add-company form as its owner: a GST picture through the gallery, one facility, two
     * product visits, then the new company shown bold in its category with an edit button.
     */
    @Test
    public void addMyCompanyToACategory() throws Exception {
        signIn(newUser("1", "Chitra"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddCompanyFragment form = openAddCompany(main, "Scrap Yards");
        fillCompany(main);
        main.findViewById(R.id.iv_upload_gst).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);   // Gallery
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        // Nothing writes this path, so the gallery result points at a missing file; the next
        // assertion checks the crop screen is started anyway.
        File unreadable = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");   // its EXIF can't be read
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(unreadable)));
        assertEquals("com.soundcloud.android.crop.CropImageActivity", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The crop screen never runs under the test, so its final output is handed straight to the
        // form.
        form.onCompressedImage(picture("gst"));   // the cropped, compressed GST picture
        addRows(main, form, R.id.bt_facilities_Add, AddFacilityActivity.class, "Shredder", "Shreds car bodies");
        // A second visit to the product screen replaces the product from the first visit, so one
        // product remains and it is "Shredded scrap".
        addRows(main, form, R.id.bt_add_product, AddProductActivity.class, "Mixed scrap", "Replaced by the next visit");
        addRows(main, form, R.id.bt_add_product, AddProductActivity.class, "Shredded scrap", "Clean shredded");
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter().getItemCount());
        main.findViewById(R.id.bt_add_company).performClick();
        // A successful post moves the app to CategoriesDetailsFragment with the company list of
        // the chosen category.
        waitFor(() -> "Company added successfully.".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView companies = waitForList(main, R.id.rv_companylist, 1);
        assertTrue(current(main) instanceof CategoriesDetailsFragment);
        // Polled because the list may report an item before the new company's row is bound.
        waitFor(() -> row(companies, R.id.tv_name, "Chitra Shredders") != null);
        TextView name = (TextView) row(companies, R.id.tv_name, "Chitra Shredders").findViewById(R.id.tv_name);
        assertTrue(bold(name));   // my own company
        // Once this user's company is listed, the add-company entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_company).getVisibility());
        row(companies, R.id.tv_name, "Chitra Shredders").findViewById(R.id.rl_layout).performClick();
        idle();
        assertEquals("Chitra Shredders", text(main, R.id.tv_company_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(Arrays.asList("Shredder"), texts(waitForList(main, R.id.rv_facility, 1), R.id.main_title));
        assertEquals(Arrays.asList("Shredded scrap"), texts(waitForList(main, R.id.rv_products, 1), R.id.main_title));
        View product = ((RecyclerView) main.findViewById(R.id.rv_products)).getChildAt(0);
        waitForPicture((ImageView) product.findViewById(R.id.iv_picture));
    }

    /**
     * Each press of the add button stops at the first missing input, in order: description, GST
     * picture, facility images, product images; the server listing then shows nothing posted by
     * this user.
     */
    @Test
    public void missingCompanyFieldsSendNothing() throws Exception {
        String me = signIn(newUser("1", "Deepa"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddCompanyFragment form = openAddCompany(main, "Foundries");
        ((EditText) main.findViewById(R.id.et_company_name)).setText("Deepa Castings");
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Enter Company description.", ShadowToast.getTextOfLatestToast());
        // fillCompany overwrites the name typed above and fills the remaining fields.
        fillCompany(main);
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Please upload GST.", ShadowToast.getTextOfLatestToast());
        form.onCompressedImage(picture("gst"));
        // Cancelling a camera retake drops the GST picture given before it, so the next press
        // again asks for GST.
        shadowOf(main).receiveResult(chooseCamera(form, R.id.iv_upload_gst).intent, Activity.RESULT_CANCELED, null);   // another GST picture, the camera cancelled
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Please upload GST.", ShadowToast.getTextOfLatestToast());
        // A content URI with no file behind it is refused with a toast and leaves no GST picture.
        form.onActivityResult(AddCompanyFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        form.onCompressedImage(picture("gst"));
        // A photo whose crop is cancelled likewise leaves the form without a GST picture.
        photoWithItsCropCancelled(form, R.id.iv_upload_gst);
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Please upload GST.", ShadowToast.getTextOfLatestToast());
        form.onCompressedImage(picture("gst"));
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Please add facility images.", ShadowToast.getTextOfLatestToast());
        addRows(main, form, R.id.bt_facilities_Add, AddFacilityActivity.class, "Cupola", "3 T per hour");
        main.findViewById(R.id.bt_add_company).performClick();
        assertEquals("Please add product images.", ShadowToast.getTextOfLatestToast());
        idle();
        // Read straight from the server; optJSONArray tolerates a missing result array, so an
        // empty category passes the loop without error.
        JSONObject listed = call("get_company_list", "category_id", "2");
        JSONArray result = listed.optJSONArray("result");
        for (int i = 0; result != null && i < result.length(); i++) {
            assertFalse(me.equals(result.getJSONObject(i).getString("company_user_id")));
        }
    }

    /**
     * Edits a company, its facility and its product as the owner, checks cancelled crops store
     * empty image names, and checks a camera result still reaches the crop after the activity is
     * recreated.
     */
    @Test
    public void editMyCompanyItsFacilityAndProduct() throws Exception {
        String me = signIn(newUser("1", "Esha"));
        // Posted without pictures, with one product and one facility, so each later list has
        // exactly one row.
        call("add_company", "user_id", me, "category_id", "4", "company_name", "Esha Rolling", "company_description", "Rolls TMT",
                "company_details", "Family run", "phone", "9876500001", "company_url", "esha.test", "email_id", "esha@roll.test",
                "add_product", "[{\"product_name\":\"TMT bars\",\"product_description\":\"Fe 500\"}]",
                "add_facility", "[{\"facility_name\":\"Mill\",\"facility_description\":\"Two stands\"}]");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        openCompany(main, "Rolling Mills", "Esha Rolling");
        main.findViewById(R.id.iv_edit).performClick();
        idle();
        Fragment company = current(main);
        // The company edit form ends with no new GST picture before its text fields are changed.
        cameraCancelledThenPicturesThatCantBeRead(company, R.id.bt_upload_gst);
        ((EditText) main.findViewById(R.id.et_company_name)).setText("Esha Rolling Mills");
        ((EditText) main.findViewById(R.id.et_phone)).setText("9876500002");
        main.findViewById(R.id.bt_update_company).performClick();
        waitFor(() -> "Company updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening the company from its category list shows what the server now returns rather
        // than the edited form's own fields.
        openListedCompany(main, "Esha Rolling Mills");
        assertEquals("9876500002", text(main, R.id.tv_phone_number));

        // Tapping a facility's picture opens the facility screen whose upload button the next
        // helper uses.
        waitForList(main, R.id.rv_facility, 1).getChildAt(0).findViewById(R.id.iv_picture).performClick();
        idle();
        Fragment facility = current(main);
        cameraCancelledThenPicturesThatCantBeRead(facility, R.id.iv_upload_image);
        editItem(main, "Rolling mill");
        waitFor(() -> "Facility updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        openListedCompany(main, "Esha Rolling Mills");
        assertEquals(Arrays.asList("Rolling mill"), texts(waitForList(main, R.id.rv_facility, 1), R.id.main_title));

        // A product's picture opens its screen, and iv_edit then opens the product edit form.
        waitForList(main, R.id.rv_products, 1).getChildAt(0).findViewById(R.id.iv_picture).performClick();
        idle();
        main.findViewById(R.id.iv_edit).performClick();
        idle();
        photoWithItsCropCancelled(current(main), R.id.iv_upload_image);
        ((EditText) main.findViewById(R.id.et_name)).setText("TMT bars 12 mm");
        main.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "Product updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        openListedCompany(main, "Esha Rolling Mills");
        assertEquals(Arrays.asList("TMT bars 12 mm"), texts(waitForList(main, R.id.rv_products, 1), R.id.main_title));

        // The facility is edited once more with a cancelled crop before the stored image names are
        // checked.
        waitForList(main, R.id.rv_facility, 1).getChildAt(0).findViewById(R.id.iv_picture).performClick();   // a photo whose crop is cancelled
        idle();
        photoWithItsCropCancelled(current(main), R.id.iv_upload_image);
        editItem(main, "Rolling mill no 2");
        openListedCompany(main, "Esha Rolling Mills");
        // Category "4" may hold other users' companies, so only rows whose company_user_id matches
        // this user are checked; cancelled crops saved empty image names for both items.
        JSONArray listed = call("get_company_list", "category_id", "4").getJSONArray("result");
        for (int i = 0; i < listed.length(); i++) {
            if (listed.getJSONObject(i).getString("company_user_id").equals(me)) {
                assertEquals("", listed.getJSONObject(i).getJSONArray("all_facility").getJSONObject(0).getString("facility_image"));
                assertEquals("", listed.getJSONObject(i).getJSONArray("all_product").getJSONObject(0).getString("product_image"));
            }
        }

        waitForList(main, R.id.rv_facility, 1).getChildAt(0).findViewById(R.id.iv_picture).performClick();
        idle();
        // The request code is kept so the camera result can be delivered to the recreated
        // activity.
        int camera = chooseCamera(current(main), R.id.iv_upload_image).requestCode;
        app.recreate();   // the system recreates the app while the camera runs
        assertTrue(current(app.get()) instanceof EditFacilityFragment);   // the screen the user was on is back
        // Delivered with no data; the assertion only checks that the crop screen is started next.
        shadowOf(app.get()).callOnActivityResult(camera, Activity.RESULT_OK, null);
        assertTrue(shadowOf(app.get()).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("CropImageActivity"));
    }

    /**
     * The X on a facility row and on the product row removes each after confirmation; the lists
     * update in place and the server keeps the removals.
     */
    @Test
    public void theXRemovesAFacilityAndAProduct() throws Exception {
        String me = signIn(newUser("1", "Farid"));
        // Two facilities and one product, so removing "Furnace" leaves exactly "Crane" and
        // removing the product leaves none.
        call("add_company", "user_id", me, "category_id", "1", "company_name", "Farid Steel", "company_description", "Melts scrap",
                "company_details", "Since 1990", "phone", "9876500003", "email_id", "farid@steel.test",
                "add_product", "[{\"product_name\":\"Ingots\",\"product_description\":\"MS\"}]",
                "add_facility", "[{\"facility_name\":\"Furnace\",\"facility_description\":\"Induction\"},{\"facility_name\":\"Crane\",\"facility_description\":\"10 T\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCompany(main, "Steel Plants", "Farid Steel");
        RecyclerView facilities = waitForList(main, R.id.rv_facility, 2);
        RecyclerView products = waitForList(main, R.id.rv_products, 1);
        // ll_cancel opens a confirmation dialog; confirm presses its OK button.
        row(facilities, R.id.main_title, "Furnace").findViewById(R.id.ll_cancel).performClick();
        confirm();
        waitFor(() -> "Facility removed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The same RecyclerView reference is reused, showing the list updates without being
        // rebuilt.
        assertEquals(Arrays.asList("Crane"), texts(facilities, R.id.main_title));
        products.getChildAt(0).findViewById(R.id.ll_cancel).performClick();
        confirm();
        waitFor(() -> "Product removed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, products.getAdapter().getItemCount());

        // Two back presses leave the details screen and the company list, returning to the
        // categories list.
        main.onBackPressed();
        main.onBackPressed();
        idle();
        openCategory(main, waitForList(main, R.id.rv_categories, 1), "Steel Plants");
        openListedCompany(main, "Farid Steel");
        assertEquals(Arrays.asList("Crane"), texts(waitForList(main, R.id.rv_facility, 1), R.id.main_title));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter().getItemCount());
    }

    /**
     * A user created with "2" as newUser's first argument sees another user's company listed but
     * no add-company entry.
     */
    @Test
    public void individualsGetNoAddCompanyButton() throws Exception {
        String owner = signIn(newUser("1", "Indra"));
        call("add_company", "user_id", owner, "category_id", "1", "company_name", "Indra Steel", "company_description", "Billets");
        signIn(newUser("2", "Jaya"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_categories).performClick();
        openCategory(main, waitForList(main, R.id.rv_categories, 1), "Steel Plants");
        waitForList(main, R.id.rv_companylist, 1);
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_company).getVisibility());
    }

    /**
     * Four rows each get a picture, the second row is removed, then the last row gets a new one;
     * the result map keeps each picture with its row. Before removal the keys 0..3 hold
     * item0..item3; after it the map is {0: item0, 1: item2, 2: item3b}.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void removingARowKeepsEachPictureWithItsRow() throws Exception {
        signIn(newUser("1", "Hari"));
        AddProductActivity rows = Robolectric.buildActivity(AddProductActivity.class).setup().get();
        LinearLayout list = rows.findViewById(R.id.ll_products);
        // The screen starts with one row, so three presses give four rows.
        for (int i = 0; i < 3; i++) rows.findViewById(R.id.bt_add_more).performClick();
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            ((EditText) row.findViewById(R.id.et_name)).setText("Item " + i);
            ((EditText) row.findViewById(R.id.et_description)).setText("Grade " + i);
            // Clicking a row's upload button decides which row receives the next
            // onCompressedImage.
            row.findViewById(R.id.iv_upload).performClick();
            rows.onCompressedImage(picture("item" + i));
        }
        // Kept before removal because this row's index moves from 3 to 2.
        View last = list.getChildAt(3);
        list.getChildAt(1).findViewById(R.id.ll_cancel).performClick();
        last.findViewById(R.id.iv_upload).performClick();
        rows.onCompressedImage(picture("item3b"));   // a new picture for the last row, now the third
        rows.findViewById(R.id.bt_add_prodct).performClick();
        java.util.Map<Integer, String> pictures = (java.util.Map<Integer, String>) shadowOf(rows).getResultIntent().getSerializableExtra("map");
        assertEquals(Arrays.asList(picture("item0"), picture("item2"), picture("item3b")), new ArrayList<>(pictures.values()));
        // Converting keySet and values to lists relies on the map iterating in key order.
        assertEquals(Arrays.asList(0, 1, 2), new ArrayList<>(pictures.keySet()));
    }

    /**
     * Runs without signing in; a content URI with no file is refused with a toast, while a file
     * URI to a missing file still starts the crop screen.
     */
    @Test
    public void aPictureGoesOnToTheCrop() throws Exception {
        AddProductActivity rows = Robolectric.buildActivity(AddProductActivity.class).setup().get();
        rows.onGallerySelect();   // a picture with no file behind it
        Intent gallery = shadowOf(rows).getNextStartedActivityForResult().intent;
        shadowOf(rows).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        rows.onGallerySelect();   // a listed gallery file whose EXIF can't be read: it is gone
        gallery = shadowOf(rows).getNextStartedActivityForResult().intent;
        shadowOf(rows).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(rows.getCacheDir(), "gone.jpg"))));
        assertEquals(CropImageActivity.class.getName(), shadowOf(rows).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A blocked user opening categories gets the block toast, loses the logged-in flag and is sent
     * to LoginActivity.
     */
    @Test
    public void blockedUserIsSentToLogin() throws Exception {
        server.blockUser(signIn(newUser("1", "Gita")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_categories).performClick();
        waitFor(() -> "Your user id blocked by Admin,Please contact them".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBooleanPrefData("is_logged_in"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- steps through the screens

    private static AddCompanyFragment openAddCompany(MainActivity main, String category) throws Exception {
        // Used right after building MainActivity, so it first opens the categories tile.
        main.findViewById(R.id.tv_categories).performClick();
        openCategory(main, waitForList(main, R.id.rv_categories, 1), category);
        main.findViewById(R.id.rl_add_company).performClick();
        idle();
        AddCompanyFragment form = (AddCompanyFragment) current(main);
        // The department spinner is filled asynchronously; callers fill the form only once it has
        // entries.
        waitFor(() -> ((android.widget.Spinner) main.findViewById(R.id.spinner_department)).getAdapter().getCount() > 0);
        return form;
    }

    /**
     * Always writes the same company name, so tests that call it assert on that name.
     */
    private static void fillCompany(MainActivity main) {
        ((EditText) main.findViewById(R.id.et_company_name)).setText("Chitra Shredders");
        ((EditText) main.findViewById(R.id.et_about_company)).setText("Shreds and sorts scrap");
        ((EditText) main.findViewById(R.id.et_about_managment)).setText("Run by Chitra");
        ((EditText) main.findViewById(R.id.et_contact_number)).setText("9876543210");
        ((EditText) main.findViewById(R.id.et_email)).setText("chitra@shred.test");
        ((EditText) main.findViewById(R.id.et_website)).setText("shred.test");
    }

    /** Opens AddProductActivity / AddFacilityActivity from the form, fills one row with a picture and returns. */
    private static void addRows(MainActivity main, Fragment form, int button, Class<? extends Activity> screen, String name, String description) throws Exception {
        // The intent started by the form is kept and replayed in receiveResult so the form sees a
        // result for its own request code.
        main.findViewById(button).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // The cast requires the facility screen to be an AddProductActivity as well, or it throws
        // ClassCastException.
        AddProductActivity rows = (AddProductActivity) Robolectric.buildActivity(screen, request).setup().get();
        View row = ((LinearLayout) rows.findViewById(R.id.ll_products)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_description)).setText(description);
        row.findViewById(R.id.iv_upload).performClick();
        // Spaces are replaced so the picture's file name has none.
        rows.onCompressedImage(picture(name.replace(' ', '_')));   // the cropped, compressed picture
        rows.findViewById(R.id.bt_add_prodct).performClick();
        // Pressing bt_add_prodct must finish the screen; its result intent is then passed back to
        // MainActivity.
        assertTrue(rows.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(rows).getResultIntent());
        idle();
    }

    /** The form's camera is cancelled; then a picture with no file behind it is told, and a gone file is picked (every form asks with 101 and 102). */
    private static void cameraCancelledThenPicturesThatCantBeRead(Fragment form, int button) throws Exception {
        // The camera is chosen first so the form has an open request when the cancelled result
        // arrives.
        chooseCamera(form, button);
        form.onActivityResult(EditFacilityFragment.CAMERA_IMAGE_REQUEST, Activity.RESULT_CANCELED, null);
        form.onActivityResult(EditFacilityFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/picture/1")));
        assertEquals("Please select image from photos", ShadowToast.getTextOfLatestToast());
        // Nothing creates this path, so the picked gallery file is missing.
        form.onActivityResult(EditFacilityFragment.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/gone.jpg"))));
    }

    /** The form's camera takes a photo, then its crop is cancelled. */
    private static void photoWithItsCropCancelled(Fragment form, int button) throws Exception {
        // The camera intent's EXTRA_OUTPUT names the file the form will read; the PNG is written
        // under external storage with that URI's last segment as its name, so the camera result is
        // readable before the crop is cancelled.
        Uri shot = chooseCamera(form, button).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), shot.getLastPathSegment()).toPath(), Base64.getDecoder().decode(PNG));
        form.onActivityResult(EditFacilityFragment.CAMERA_IMAGE_REQUEST, Activity.RESULT_OK, null);
        form.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
    }

    /**
     * Idles first so the screen just opened is attached before iv_edit is clicked.
     */
    private static void editItem(MainActivity main, String name) {
        idle();
        main.findViewById(R.id.iv_edit).performClick();
        ((EditText) main.findViewById(R.id.et_name)).setText(name);
        main.findViewById(R.id.bt_submit).performClick();
    }

    /**
     * Presses OK on the dialog shown most recently, which must be the confirmation dialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private static void openCompany(MainActivity main, String category, String company) throws Exception {
        main.findViewById(R.id.tv_categories).performClick();
        openCategory(main, waitForList(main, R.id.rv_categories, 1), category);
        openListedCompany(main, company);
    }

    /**
     * Polls until both the company list fragment is current and the row is bound; list forces a
     * layout on each poll.
     */
    private static void openListedCompany(MainActivity main, String company) throws Exception {
        waitFor(() -> current(main) instanceof CategoriesDetailsFragment && row(list(main, R.id.rv_companylist), R.id.tv_name, company) != null);
        row(list(main, R.id.rv_companylist), R.id.tv_name, company).findViewById(R.id.rl_layout).performClick();
        idle();
        assertEquals(company, text(main, R.id.tv_company_name));
    }

    /**
     * Selecting the row alone does not navigate; action_submit opens the category, whose title
     * must match the chosen name.
     */
    private static RecyclerView openCategory(MainActivity main, RecyclerView categories, String name) throws Exception {
        row(categories, R.id.tv_name, name).findViewById(R.id.rl_layout).performClick();
        main.findViewById(R.id.action_submit).performClick();
        idle();
        assertTrue(current(main) instanceof CategoriesDetailsFragment);
        assertEquals(name, text(main, R.id.tollbat_title));
        return list(main, R.id.rv_companylist);
    }

    // ---------------------------------------------------------------- helpers

    /** Another user's company with a product and a facility picture, posted as the app posts add_company. */
    private static void addCompanyWithPictures(String userId, String categoryId, String name) throws Exception {
        // Multipart post with the pictures as files; "photo0" and "facility_photo0" carry the
        // product and facility pictures for index 0 of each JSON array.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("category_id", categoryId);
        params.put("company_name", name);
        params.put("company_description", "Imports HMS scrap");
        params.put("email_id", "bina@scrap.test");
        params.put("add_product", "[{\"product_name\":\"HMS\",\"product_description\":\"80:20\"}]");
        params.put("add_facility", "[{\"facility_name\":\"Yard\",\"facility_description\":\"2 acres\"}]");
        params.put("photo0", new File(picture("hms")));
        params.put("facility_photo0", new File(picture("yard")));
        // SyncHttpClient blocks until a handler has run, so answer[0] is set before the assertion
        // reads it.
        SyncHttpClient client = new SyncHttpClient();
        // Authenticated with the token stored in prefs, which belongs to the user signed in last.
        client.addHeader("tokenstring", prefs().getPrefData("token"));
        final String[] answer = new String[1];
        client.post("http://127.0.0.1:" + server.getPort() + "/webservices/add_company", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                answer[0] = body;
            }

            // The failure body is kept too, so a failed post shows the server's reply as the
            // assertion message.
            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                answer[0] = body;
            }
        });
        assertTrue(answer[0], new JSONObject(answer[0]).getBoolean("status"));
    }

    /**
     * Writes the PNG bytes to the cache directory as name + ".png" and returns the absolute path;
     * the same name always gives the same path, which tests compare as strings.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        return file.getAbsolutePath();
    }

    /**
     * Runs all tasks posted to the main looper up to now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates child views only during layout; forcing a 1080 by 4000 pass makes
     * visible rows available as children, while rows beyond that height stay unbound.
     */
    private static RecyclerView list(MainActivity main, int id) {
        RecyclerView list = (RecyclerView) main.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Compares the adapter's item count, not the number of laid-out children.
     */
    private static RecyclerView waitForList(MainActivity main, int id, int atLeast) throws Exception {
        waitFor(() -> list(main, id).getAdapter().getItemCount() >= atLeast);
        return list(main, id);
    }

    /**
     * Reads only rows present as children after the forced layout.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Returns the first laid-out row whose view with this id shows exactly the given text, or
     * null.
     */
    private static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts either a fake-bold paint or a typeface whose style has the BOLD bit as bold.
     */
    private static boolean bold(TextView view) {
        return view.getPaint().isFakeBoldText() || (view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0);
    }

    /** Picasso hands a loaded picture over after a short batching delay, so the clock is moved on while waiting. */
    private static void waitForPicture(ImageView view) throws Exception {
        // Each poll advances the main looper clock by 250 ms before checking for a BitmapDrawable.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return view.getDrawable() instanceof BitmapDrawable;
        });
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
