/*
 * Drives the offer and requirement screens as users do: listing and searching, posting from the
 * form, a requirement refused without a destination, editing and deleting by the owner, and
 * another user's offer with its contact actions. Data is seeded with call on the server API, while
 * open starts MainActivity afresh for each user. Shared helpers (openList, fillForm, post,
 * openRow, rows) move between the Home tiles, the add form and the detail screen. Checks read the
 * row texts of rv_add_offer, the detail fields, the toasts and the intents started for mail,
 * WhatsApp and the company profile.
 */
package com.chat.loha;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chat.loha.ui.activity.AddCompanyProfileActivity;
import com.chat.loha.ui.fragment.AddOfferFragment;
import com.chat.loha.ui.fragment.EditProfileFragment;
import com.chat.loha.ui.fragment.OfferFragment;
import com.chat.loha.ui.fragment.RequirmentFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: browse, post, edit, delete offers and requirements, and contact the poster. */
public class OfferJobsTest extends OfferTestBase {

    @Test
    public void listsShowTheAskedTypeNewestFirstAndSearchFilters() throws Exception {
        String seller = signIn(newUser("1", "Meera"));
        // Type 1 rows show in the offers list and type 2 in the requirements list, as the checks
        // below prove; Brass honey, posted last, must come first.
        call("add_offer_requirment", "user_id", seller, "offer_req_type", "1", "product_name", "Copper scrap", "unit", "1", "quantity", "4");
        call("add_offer_requirment", "user_id", seller, "offer_req_type", "2", "product_name", "Zinc dross", "unit", "1", "quantity", "2");
        call("add_offer_requirment", "user_id", seller, "offer_req_type", "1", "product_name", "Brass honey", "unit", "1", "quantity", "9");
        open(newUser("1", "Vikram"));
        openList(R.id.imgOffer1);
        // Only the first two rows are compared, so offers left by other tests may follow; the
        // newest is on top.
        assertEquals(Arrays.asList("Brass honey", "Copper scrap"), rows(R.id.rv_add_offer, R.id.tv_name).subList(0, 2));
        assertFalse(rows(R.id.rv_add_offer, R.id.tv_name).contains("Zinc dross"));
        ((SearchView) view(R.id.toolbar_searchview)).setQuery("COPPER", false);
        // The upper-case query still finds the row, so the search ignores case.
        assertEquals(Arrays.asList("Copper scrap"), rows(R.id.rv_add_offer, R.id.tv_name));
        activity.onBackPressed();
        view(R.id.imgRequirement1).performClick();
        // The click only queues the fragment change, so the main looper runs one task at a time
        // until RequirmentFragment is shown.
        while (!(screen() instanceof RequirmentFragment)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((SearchView) view(R.id.toolbar_searchview)).setQuery("dross", false);
        // The filtered result is awaited here, since the requirements list may still be loading
        // when the query is set.
        waitFor(() -> rows(R.id.rv_add_offer, R.id.tv_name).equals(Arrays.asList("Zinc dross")));
        ((SearchView) view(R.id.toolbar_searchview)).setQuery("", false);
        // Clearing the query brings the full list back, newest first, with no offer mixed in.
        assertEquals("Zinc dross", rows(R.id.rv_add_offer, R.id.tv_name).get(0));
        assertFalse(rows(R.id.rv_add_offer, R.id.tv_name).contains("Brass honey"));
    }

    @Test
    public void postedOfferShowsWithItsUnitAndCountryAfterAVisitToTheProfile() throws Exception {
        open(newUser("1", "Asha"));
        openList(R.id.imgOffer1);
        // The add form is opened first; the visit to the profile editor and back must leave that
        // form usable.
        click(R.id.rl_add_offer);
        click(R.id.iv_profile);
        assertTrue(screen() instanceof EditProfileFragment);
        activity.onBackPressed();
        fillForm("Copper cathode", "5");
        click(R.id.bt_add_offer);
        waitToast("Offer added successfully.");
        waitFor(() -> rows(R.id.rv_add_offer, R.id.tv_name).get(0).equals("Copper cathode"));
        openRow(R.id.rv_add_offer, 0);
        // Selection 1 of the unit spinner, made by fillForm, shows as KG after the quantity; the
        // destination is the last entry of the country spinner.
        assertEquals("5 KG", text(R.id.tv_youtubelink));
        assertEquals("VIET NAM", text(R.id.tv_destination));
        // CIF, 7200 and EURO are the terms, amount and currency that fillForm enters.
        assertEquals("CIF 7200 EURO", text(R.id.tvDeliveryTerms) + " " + text(R.id.tvPrice) + " " + text(R.id.tvCurrency));
    }

    @Test
    public void requirementWithoutDestinationSendsNothingThenPostsTheTypedOne() throws Exception {
        open(newUser("1", "Kiran"));
        openList(R.id.imgRequirement1);
        click(R.id.rl_add_offer);
        fillForm("Aluminium ingot", "12");
        // The count taken before submitting lets the test prove that the refused submit posted
        // nothing.
        int before = call("get_all_offer_req", "offer_req_type", "2").getJSONArray("result").length();
        click(R.id.bt_add_offer);
        waitToast("Please enter Destination.");
        // settle lets queued main-thread work run before the count is taken again.
        settle();
        assertEquals(before, call("get_all_offer_req", "offer_req_type", "2").getJSONArray("result").length());
        type(R.id.et_req_destination, "Chennai port");
        click(R.id.bt_add_offer);
        waitToast("Requirement added successfully.");
        waitFor(() -> rows(R.id.rv_add_offer, R.id.tv_name).get(0).equals("Aluminium ingot"));
        openRow(R.id.rv_add_offer, 0);
        // The destination typed in mixed case comes back upper-cased in the details.
        assertEquals("12 KG / CHENNAI PORT", text(R.id.tv_youtubelink) + " / " + text(R.id.tv_destination));
    }

    @Test
    public void ownerEditsThenDeletesAfterConfirming() throws Exception {
        open(newUser("1", "Farhan"));
        post(R.id.imgOffer1, "MS billets");
        openRow(R.id.rv_add_offer, 0);
        String standIn = System.getProperty("loha.server");
        System.setProperty("loha.server", "http://127.0.0.1:1");   // the units call fails
        click(R.id.iv_edit);
        // The edit screen's progress dialogs must be gone before submitting, so the unit check
        // sees the failed units call.
        quiet();
        click(R.id.bt_add_offer);
        waitToast("Please select Unit.");
        // The server address is restored before the form opens again, so this time the units load.
        System.setProperty("loha.server", standIn);
        activity.onBackPressed();
        click(R.id.iv_edit);
        assertEquals("MS billets", text(R.id.et_product_name));
        chooseCamera(screen(), R.id.bt_upload_image);   // the camera is cancelled: the update goes without a new picture
        // The cancelled result is delivered by hand to the fragment under the camera request code,
        // as the camera would answer.
        screen().onActivityResult(AddOfferFragment.CAMERA_IMAGE_REQUEST, Activity.RESULT_CANCELED, null);
        type(R.id.et_quantity, "");
        // With the quantity empty, plus counts up from nothing to 1.
        click(R.id.ll_plus);
        assertEquals("1", text(R.id.et_quantity));
        type(R.id.et_product_name, "MS billets 100mm");
        type(R.id.et_quantity, "8");
        type(R.id.etAmount, "7500");
        click(R.id.bt_add_offer);
        waitToast("Offer updated successfully.");
        waitFor(() -> screen() instanceof OfferFragment && rows(R.id.rv_add_offer, R.id.tv_name).get(0).equals("MS billets 100mm"));
        openRow(R.id.rv_add_offer, 0);
        // Quantity 8 and amount 7500 from the edit are what the detail screen now shows.
        assertEquals("8 KG 7500", text(R.id.tv_youtubelink) + " " + text(R.id.tvPrice));
        click(R.id.iv_delete);
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)).performClick();
        // Delete goes through the confirmation dialog's OK button; only then does the row leave
        // the refreshed list.
        waitFor(() -> screen() instanceof OfferFragment && !rows(R.id.rv_add_offer, R.id.tv_name).contains("MS billets 100mm"));
    }

    @Test
    public void anotherUsersOfferShowsItsPosterAndContactsThem() throws Exception {
        String sellerEmail = newUser("1", "Leela");
        String seller = signIn(sellerEmail);
        // The company profile is what opens later from the poster's name.
        call("add_company_profile", "user_id", seller, "company_name", "Leela Alloys", "country_name", "India");
        open(sellerEmail);
        post(R.id.imgOffer1, "Ferro chrome");
        // Index 0 is the newest offer, the one just posted, whose email and phone are checked
        // against the contact intents.
        JSONObject posted = call("get_all_offer_req", "offer_req_type", "1").getJSONArray("result").getJSONObject(0);
        open(newUser("1", "Rohit"));
        openList(R.id.imgOffer1);
        openRow(R.id.rv_add_offer, 0);
        // The detail names the poster by user name, not by company name.
        assertEquals("Product: Ferro chrome / Posted By: Leela", text(R.id.tv_product_name) + " / " + text(R.id.tv_sender_name));
        // Edit and delete are hidden from a viewer who is not the poster.
        assertEquals(View.GONE, view(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_delete).getVisibility());
        assertTrue(view(R.id.tv_chat).isShown());
        click(R.id.tv_sendmail);
        // The mail intent is wrapped in EXTRA_INTENT, so what was started is a chooser around it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(posted.getString("user_email_id"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(R.id.tv_whatsapp);
        // The link carries the poster's phone and an empty text parameter.
        assertEquals("http://api.whatsapp.com/send?phone=" + posted.getString("user_phone") + "&text=",
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.tv_sender_name);
        Intent company = shadowOf(activity).getNextStartedActivity();
        // The profile screen is started with from set to offerdetailsfragment.
        assertEquals("offerdetailsfragment", company.getStringExtra("from"));
        // Replaying the intent starts the profile screen, which loads the poster's company into
        // its name field.
        AddCompanyProfileActivity profile = Robolectric.buildActivity(AddCompanyProfileActivity.class, company).setup().get();
        waitFor(() -> "Leela Alloys".equals(((EditText) profile.findViewById(R.id.et_company_name)).getText().toString()));

        String individual = newUser("2", "Sita");   // an individual, with the resume Home asks of one, can neither post nor chat
        call("add_candidates", "user_id", signIn(individual), "candidate_name", "Sita", "designation", "Buyer", "experience", "2",
                "category", "Fresher", "email", individual, "mobile", "9800000001");
        open(individual);
        openList(R.id.imgOffer1);
        // The add button is not shown to an individual.
        assertFalse(view(R.id.rl_add_offer).isShown());
        openRow(R.id.rv_add_offer, 0);
        assertEquals("Product: Ferro chrome", text(R.id.tv_product_name));
        // Chat stays hidden for the individual even on another user's offer.
        assertFalse(view(R.id.tv_chat).isShown());
    }
}
