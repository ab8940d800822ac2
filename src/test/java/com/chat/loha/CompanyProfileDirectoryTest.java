/*
 * These Robolectric tests cover the company-profile directory: listing and search in MainActivity,
 * viewing and editing a profile, and the two-step profile form of company details followed by
 * category rows. The form appears both inside MainActivity fragments and as separate activities.
 * Profiles are seeded through call("add_company_profile") with a product_category value made of
 * four concatenated JSON arrays, and the screens then read it back. Each screen is reached by
 * taking the next started intent from the previous activity and building it with start, while pick
 * and fillRow answer the list dialogs the form opens.
 */
package com.chat.loha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.loha.ui.activity.AddComapanyProfileDetailsActivity;
import com.chat.loha.ui.activity.AddCompanyProfileActivity;
import com.chat.loha.ui.activity.AddCompanyProfileCategoriesActivity;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddCompanyProfileCategoriesFragment;
import com.chat.loha.ui.models.DialogList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the company-profile directory (J20-J22). */
public class CompanyProfileDirectoryTest extends JobTestBase {

    /**
     * Two profiles listed by a third user: each row shows the prefixed fields, and the search
     * matches on group, country or name.
     */
    @Test
    public void browseAndSearchTheDirectory() throws Exception {
        // An email-form user makes addProfile sign that user in before posting.
        addProfile(newUser("1", "Pavan"), "Pavan Metals Works", "India", "Trading", "9811100001");
        addProfile(newUser("1", "Kiran"), "Kiran Alloys Trading Co", "United Arab Emirates", "Import & Export", "9811100002");
        signIn(newUser("2", "Lata"));
        MainActivity main = openDirectory();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The list shows company names in upper case; row matches on "Company Name: " plus that
        // text.
        waitFor(() -> row(list, "PAVAN METALS WORKS") != null && row(list, "KIRAN ALLOYS TRADING CO") != null);
        View pavan = row(list, "PAVAN METALS WORKS");
        assertEquals("Country: India", text(pavan, R.id.tv_country));
        assertEquals("Group: Trading", text(pavan, R.id.tv_group));
        assertEquals("Mobile: 9811100001", text(pavan, R.id.tv_mobile));
        // addProfile derives the email from the name: lower case, spaces turned into dots, then
        // "@profile.test".
        assertEquals("Email: pavan.metals.works@profile.test", text(pavan, R.id.tv_email));
        // Compared with today's date, so the profile must have been saved on the day the test
        // runs.
        assertEquals("Last Updated: " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(pavan, R.id.tv_last_update));
        assertEquals(View.GONE, pavan.findViewById(R.id.tv_edit).getVisibility());   // not mine

        SearchView search = (SearchView) main.findViewById(R.id.toolbar_searchview);
        // The queries differ in case from the stored values, so each must match regardless of
        // case.
        for (String query : new String[]{"import & exp", "united arab", "kiran alloys"}) {   // group, country, name
            search.setQuery(query, false);
            assertNotNull(query, row(list, "KIRAN ALLOYS TRADING CO"));
            assertNull(query, row(list, "PAVAN METALS WORKS"));
        }
        // With no match the list is hidden and txt_noresults is shown instead.
        search.setQuery("no such company anywhere", false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_noresults).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Another user's profile opens read only, with its GST and licence numbers masked; its
     * categories are shown without a submit button.
     */
    @Test
    public void viewAnotherUsersProfile() throws Exception {
        addProfile(newUser("1", "Mohan"), "Mohan Ferro Alloys", "India", "Manufacturing", "9811100003");
        signIn(newUser("1", "Nisha"));
        // The current user's id is passed without an "@", so addProfile posts without signing in
        // again.
        addProfile(prefs().getPrefData("user_id"), "Nisha Scrap Yard", "India", "Yard or Warehouse", "9811100004");
        MainActivity main = openDirectory();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "MOHAN FERRO ALLOYS") != null);
        row(list, "MOHAN FERRO ALLOYS").findViewById(R.id.tv_view).performClick();
        AddCompanyProfileActivity profile = start(main, AddCompanyProfileActivity.class);
        assertEquals("MOHAN FERRO ALLOYS", text(profile, R.id.et_company_name));
        assertEquals("Manufacturing", text(profile, R.id.et_group));
        // These come from the fixed values in addProfile.
        assertEquals("Ludhiana", text(profile, R.id.et_district));
        assertEquals("INR", text(profile, R.id.et_currency_type));
        assertEquals("2500000", text(profile, R.id.et_currency));
        assertFalse(profile.findViewById(R.id.et_company_name).isFocusable());   // read only
        // The asterisk counts equal the lengths of the seeded GST number (15) and licence number
        // (10).
        assertEquals("***************", text(profile, R.id.et_gst_number));   // another user's GST and licence
        assertEquals("**********", text(profile, R.id.et_import_licence));

        profile.findViewById(R.id.next_button).performClick();
        AddCompanyProfileCategoriesActivity categories = start(profile, AddCompanyProfileCategoriesActivity.class);
        assertEquals(View.GONE, categories.findViewById(R.id.submit_button).getVisibility());
        // The product_category arrays are index-aligned: index 0 gives Ferrous Scrap, HMS, 10,
        // Ton.
        assertEquals(Arrays.asList("HMS|10|Ton"), rows(categories, R.id.ll_ferrous_scrap));
        assertEquals(Arrays.asList("Copper armature|2|Kg"), rows(categories, R.id.ll_non_ferrous));
    }

    /**
     * A user with no profile sees the form in place of the list, fills both steps, and then finds
     * the profile listed, editable and unmasked.
     */
    @Test
    public void createMyProfileFromTheDirectory() throws Exception {
        signIn(newUser("1", "Omkar"));
        MainActivity main = openDirectory();
        waitFor(() -> main.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);   // no profile yet: the form
        ((SearchView) main.findViewById(R.id.toolbar_searchview)).setQuery("castings", false);   // nothing listed to search
        main.findViewById(R.id.et_country).performClick();
        pick("India");
        main.findViewById(R.id.et_group).performClick();
        pick("Manufacturing");
        // With only country and group chosen, the monogram is the first field reported missing.
        main.findViewById(R.id.next_button).performClick();   // the rest still empty
        assertEquals("Please select monogram", ShadowToast.getTextOfLatestToast());
        fillForm(main, "Omkar Castings");
        main.findViewById(R.id.next_button).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof AddCompanyProfileCategoriesFragment);
        // Tapping the group header shows one empty row; its fourth child, "+", adds another.
        main.findViewById(R.id.tv_ferrous_scrap).performClick();
        ViewGroup ferrous = (ViewGroup) main.findViewById(R.id.ll_ferrous_scrap);
        fillRow((ViewGroup) ferrous.getChildAt(0), "Pig iron", "30", "Ton");
        ((ViewGroup) ferrous.getChildAt(0)).getChildAt(3).performClick();   // "+"
        fillRow((ViewGroup) ferrous.getChildAt(1), "Cast iron scrap", "12", "Kg");
        submit(main, R.id.submit_button);

        // Back from the categories step returns to the directory.
        main.onBackPressed();   // back in the directory, which reloads
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "OMKAR CASTINGS") != null);
        View mine = row(list, "OMKAR CASTINGS");
        assertEquals("Country: India", text(mine, R.id.tv_country));
        assertEquals("Group: Manufacturing", text(mine, R.id.tv_group));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_edit).getVisibility());
        mine.findViewById(R.id.tv_view).performClick();
        AddCompanyProfileActivity profile = start(main, AddCompanyProfileActivity.class);
        assertEquals("27AAACO1234F1Z5", text(profile, R.id.et_gst_number));   // my own GST is shown
        assertEquals("USD", text(profile, R.id.et_currency_type));
        profile.findViewById(R.id.next_button).performClick();
        assertEquals(Arrays.asList("Pig iron|30|Ton", "Cast iron scrap|12|Kg"), rows(start(profile, AddCompanyProfileCategoriesActivity.class), R.id.ll_ferrous_scrap));
    }

    /**
     * A first login opens the profile form in its own activity; submitting sets the logged-in flag
     * and starts MainActivity, and later launches go straight to MainActivity.
     */
    @Test
    public void createMyProfileAfterTheFirstLogin() throws Exception {
        String email = newUser("1", "Prem");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();   // Click "OK" to fill the address
        AddComapanyProfileDetailsActivity details = start(login, AddComapanyProfileDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        ((EditText) details.findViewById(R.id.et_country)).setText("India");
        ((EditText) details.findViewById(R.id.et_group)).setText("Trading");
        fillForm(details, "Prem Traders");
        details.findViewById(R.id.next_button).performClick();
        idle();
        details.findViewById(R.id.tv_coal).performClick();
        fillRow((ViewGroup) ((ViewGroup) details.findViewById(R.id.ll_coal)).getChildAt(0), "Met coke", "100", "Ton");
        details.findViewById(R.id.submit_button).performClick();
        waitFor(() -> prefs().getBooleanPrefData("is_logged_in"));
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());

        // With the logged-in flag still set, LoginActivity forwards to MainActivity at once.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();   // the app started again
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Clearing the flag stands for a log out; since a profile now exists, the next login leads
        // to MainActivity.
        prefs().setBooleanPrefData("is_logged_in", false);   // after a log out, the next log in
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) next.findViewById(R.id.et_username)).setText(email);
        ((EditText) next.findViewById(R.id.et_password)).setText("secret");
        next.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The owner's edit button opens an editable profile whose submit reads UPDATE; a renamed
     * company and an added row are listed after the directory reloads.
     */
    @Test
    public void editMyProfile() throws Exception {
        signIn(newUser("1", "Ravi"));
        addProfile(prefs().getPrefData("user_id"), "Ravi Exports", "India", "Trading", "9811100005");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.imgCompanyProfile1).performClick();
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "RAVI EXPORTS") != null);
        row(list, "RAVI EXPORTS").findViewById(R.id.tv_edit).performClick();
        AddCompanyProfileActivity profile = start(main, AddCompanyProfileActivity.class);
        assertTrue(profile.findViewById(R.id.et_company_name).isFocusable());
        ((EditText) profile.findViewById(R.id.et_company_name)).setText("Ravi Global Exports");
        ((EditText) profile.findViewById(R.id.et_currency)).setText("7500000");
        profile.findViewById(R.id.next_button).performClick();
        AddCompanyProfileCategoriesActivity categories = start(profile, AddCompanyProfileCategoriesActivity.class);
        assertEquals("UPDATE", ((TextView) categories.findViewById(R.id.submit_button)).getText().toString());
        assertEquals(Arrays.asList("HMS|10|Ton"), rows(categories, R.id.ll_ferrous_scrap));
        ViewGroup ferrous = (ViewGroup) categories.findViewById(R.id.ll_ferrous_scrap);
        ((ViewGroup) ferrous.getChildAt(0)).getChildAt(3).performClick();   // "+"
        fillRow((ViewGroup) ferrous.getChildAt(1), "Turnings", "4", "Ton");
        submit(categories, R.id.submit_button);

        // Pausing and resuming MainActivity makes the directory load its list again.
        controller.pause().resume();   // back in the directory, which reloads
        waitFor(() -> row(list, "RAVI GLOBAL EXPORTS") != null);
        // The old name must be gone, so the edit replaced the profile rather than adding a second
        // one.
        assertNull(row(list, "RAVI EXPORTS"));
        row(list, "RAVI GLOBAL EXPORTS").findViewById(R.id.tv_view).performClick();
        AddCompanyProfileActivity view = start(main, AddCompanyProfileActivity.class);
        assertEquals("7500000", text(view, R.id.et_currency));
        assertEquals("Ludhiana", text(view, R.id.et_district));   // unchanged fields kept
        assertEquals("ravi.exports.co.in\u200B", text(view, R.id.et_website));   // the screen adds one zero-width space
        view.findViewById(R.id.next_button).performClick();
        assertEquals(Arrays.asList("HMS|10|Ton", "Turnings|4|Ton"), rows(start(view, AddCompanyProfileCategoriesActivity.class), R.id.ll_ferrous_scrap));
    }

    /**
     * The profile activity built with no "from" extra creates a new profile; it is then reopened
     * with the extras an offer's poster link uses.
     */
    @Test
    public void addMyProfileOnTheProfileScreens() throws Exception {
        String me = signIn(newUser("1", "Uma"));
        AddCompanyProfileActivity profile = Robolectric.buildActivity(AddCompanyProfileActivity.class).setup().get();   // a new profile: no "from"
        fillForm(profile, "Uma Metals");
        profile.findViewById(R.id.next_button).performClick();
        AddCompanyProfileCategoriesActivity categories = start(profile, AddCompanyProfileCategoriesActivity.class);
        categories.findViewById(R.id.tv_ferrous_scrap).performClick();
        ViewGroup ferrous = (ViewGroup) categories.findViewById(R.id.ll_ferrous_scrap), first = (ViewGroup) ferrous.getChildAt(0);
        assertTrue(first.getChildAt(0).isFocusable());
        // The unit is typed rather than picked; brackets and an ampersand in the product name must
        // survive the round trip through the server.
        for (int i = 0; i < 3; i++) ((EditText) first.getChildAt(i)).setText(new String[]{"HMS [1&2]", "10", "Ton"}[i]);
        first.getChildAt(3).performClick();   // "+"
        fillRow((ViewGroup) ferrous.getChildAt(1), "Rails", "5", "Kg");
        categories.findViewById(R.id.tv_coal).performClick();
        ViewGroup coal = (ViewGroup) ((ViewGroup) categories.findViewById(R.id.ll_coal)).getChildAt(0);
        for (int i = 0; i < 3; i++) ((EditText) coal.getChildAt(i)).setText(new String[]{"Met coke", "100", "Ton"}[i]);
        submit(categories, R.id.submit_button);

        Intent offerPoster = new Intent().putExtra("from", "offerdetailsfragment").putExtra("user_id", me);   // as an offer's poster name opens it
        AddCompanyProfileActivity view = Robolectric.buildActivity(AddCompanyProfileActivity.class, offerPoster).setup().get();
        waitFor(() -> "Uma Metals".equals(text(view, R.id.et_company_name)));
        assertEquals("USD", text(view, R.id.et_currency_type));
        assertEquals("900000", text(view, R.id.et_currency));
        view.findViewById(R.id.next_button).performClick();
        categories = start(view, AddCompanyProfileCategoriesActivity.class);
        assertEquals(Arrays.asList("HMS [1&2]|10|Ton", "Rails|5|Kg"), rows(categories, R.id.ll_ferrous_scrap));
        assertEquals(Arrays.asList("Met coke|100|Ton"), rows(categories, R.id.ll_coal));
    }

    // ---------------------------------------------------------------- steps

    /** A company profile saved for userId as the profile form saves it (one ferrous and one non-ferrous row). */
    private static void addProfile(String user, String name, String country, String group, String mobile) throws Exception {
        // A value containing "@" is taken as a new user's email and signed in; anything else is
        // used as the user id as it stands.
        String userId = user.contains("@") ? signIn(user) : user;
        call("add_company_profile", "user_id", userId, "company_name", name, "country_name", country, "group_name", group,
                "promotor1", "A. Founder", "address1", "Plot 7", "area", "Focal Point", "district", "Ludhiana", "state", "Punjab",
                "zip", "141010", "email", name.toLowerCase().replace(' ', '.') + "@profile.test", "mobile", mobile,
                "website", name.toLowerCase().replace(' ', '.') + ".co.in", "estd_year", "1998", "gst_or_vat_no", "03AAACM1234F1Z5",
                "imp_exp_licence", "0512345678", "currency", "INR", "ann_sales", "2500000",
                "product_category", "[\"Ferrous Scrap\",\"Non Ferrous Scrap & Ingots\"][\"HMS\",\"Copper armature\"][\"10\",\"2\"][\"Ton\",\"Kg\"]");
    }

    /**
     * Opens the directory from the home tile and idles so its fragment is attached before the
     * caller looks up views.
     */
    private static MainActivity openDirectory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgCompanyProfile1).performClick();
        idle();
        return main;
    }

    /**
     * ids and values are parallel arrays of 17 entries; country and group are left to the caller.
     */
    private static void fillForm(Activity screen, String name) {
        int[] ids = {R.id.et_monogram, R.id.et_company_name, R.id.et_promoter1, R.id.et_address_line1, R.id.et_address_line2,
                R.id.et_village, R.id.et_district, R.id.et_state, R.id.et_zip_code, R.id.et_email_id, R.id.et_mobile_number,
                R.id.et_website, R.id.et_year_of_establishment, R.id.et_gst_number, R.id.et_import_licence, R.id.et_currency_type, R.id.et_currency};
        String[] values = {"OC", name, "O. Naik", "MIDC 4", "Shiroli", "Kolhapur", "Kolhapur", "Maharashtra", "416001",
                "omkar@shiroli-castings.test", "9811100009", "castings.test", "2001", "27AAACO1234F1Z5", "0599887766", "USD", "900000"};
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(values[i]);
    }

    /** Fills a category row: product, quantity and the unit from its picker. */
    private static void fillRow(ViewGroup row, String product, String quantity, String unit) {
        ((EditText) row.getChildAt(0)).setText(product);
        ((EditText) row.getChildAt(1)).setText(quantity);
        // The third child opens the unit picker, answered by pick.
        row.getChildAt(2).performClick();
        pick(unit);
    }

    /**
     * The latest dialog is taken right after the click as the progress dialog, and the wait ends
     * once it is dismissed.
     */
    private static void submit(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Picks a value in the PopUtils list dialog now shown. */
    private static void pick(String value) {
        // Matches on DialogList.value and clicks that position with a null view; the test fails if
        // no entry matches.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DialogList) list.getAdapter().getItem(i)).value.equals(value)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + value);
    }

    /**
     * Each call takes the next started intent, so calls must follow the clicks in the order the
     * screens were started.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs the tasks already posted to the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The category rows of a group as "product|quantity|unit". */
    private static List<String> rows(Activity screen, int group) {
        // Each row's first three children are read as product, quantity and unit.
        List<String> out = new ArrayList<>();
        ViewGroup rows = (ViewGroup) screen.findViewById(group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            out.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText() + "|" + ((TextView) row.getChildAt(2)).getText());
        }
        return out;
    }

    private static View row(RecyclerView list, String company) {
        // A 20000-pixel-high layout lets a long directory bind all its rows before the search;
        // returns null if no row matches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_company_name).equals("Company Name: " + company)) return list.getChildAt(i);
        }
        return null;
    }
}
