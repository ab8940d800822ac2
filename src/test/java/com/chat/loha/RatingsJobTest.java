/*
 * Checks the ratings screens end to end: the company list with overall averages, the list of
 * raters, one rating's four values, and the add and edit form with its company picker and checks.
 * Setup goes through the server API: companyWithProfile makes a company user and profile and
 * returns the profile id, rate adds one rating from a new user, and openRatings reaches
 * RatingsFragment from Home. Tests compare the text and rating bars on screen with what
 * view_ratings stores, and check that fragments left behind are no longer registered with the
 * default EventBus. Company names carry System.nanoTime so rows from other tests do not match.
 */
package com.chat.loha;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddRatingFragment;
import com.chat.loha.ui.fragment.IndividualRatingsFragmnet;
import com.chat.loha.ui.fragment.RatingCompanyFragment;
import com.chat.loha.ui.fragment.RatingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 14: view company ratings, rate a company (J28, J29). */
public class RatingsJobTest extends ScreenTestBase {

    /** A company user with a company profile; answers the profile id. */
    private static String companyWithProfile(String name) throws Exception {
        String uid = signIn(newUser("1", "Owner of " + name));
        // The add call's answer is not read, so the id is found by listing the user's profiles.
        call("add_company_profile", "user_id", uid, "company_name", name, "country_name", "India");
        JSONArray all = call("company_profile_list", "user_id", uid).getJSONArray("result");
        // The first profile whose name is an exact match gives the id.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("company_name").equals(name)) return all.getJSONObject(i).getString("id");
        }
        // Reaching here means no profile of that name was listed, which fails the test.
        throw new AssertionError("no profile " + name);
    }

    private static void rate(String rater, String companyId, String... values) throws Exception {
        // Each rater is a new company user, signed in before the call; values go in the order
        // price, quality, timely delivery, services.
        String uid = signIn(newUser("1", rater));
        call("add_rating", "user_id", uid, "company_id", companyId, "price", values[0], "quality", values[1],
                "timely_delivery", values[2], "services", values[3]);
    }

    private static MainActivity openRatings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgRating1).performClick();
        // The click changes fragments later, so the helper returns only once RatingsFragment is
        // current.
        waitFor(() -> current(activity) instanceof RatingsFragment);
        return activity;
    }

    @Test
    public void viewRatingsShowsAveragesRatersAndSubRatings() throws Exception {
        String company = "Ratings View Steel " + System.nanoTime();
        String id = companyWithProfile(company);
        rate("Asha", id, "20.0", "15.0", "25.0", "10.0");   // 3.5 stars
        rate("Bala", id, "25.0", "25.0", "25.0", "15.0");   // 4.5 stars
        signIn(newUser("1", "Viewer"));
        MainActivity activity = openRatings();
        View ratingsView = current(activity).getView();
        // The row is found by the company name's text; the wait covers the list loading.
        waitFor(() -> row(ratingsView, R.id.rv_ratings, R.id.txtcompanyName, company) != null);
        View item = row(ratingsView, R.id.rv_ratings, R.id.txtcompanyName, company);
        // Each stored value over 5 gives stars: Asha 20, 15, 25, 10 average 3.5 and Bala 25, 25,
        // 25, 15 average 4.5, so (3.5 + 4.5) / 2 = 4.0.
        assertEquals("Overall Rating     : 4.0", ((TextView) item.findViewById(R.id.txtOverall)).getText().toString());

        item.findViewById(R.id.txtViewAllRatings).performClick();
        // Both the fragment and Asha's row are awaited, since the list fills after the fragment
        // appears.
        waitFor(() -> current(activity) instanceof IndividualRatingsFragmnet
                && row(current(activity).getView(), R.id.individualRatingRecyclerview, R.id.txtUserName, "Asha") != null);
        View raters = current(activity).getView();
        View asha = row(raters, R.id.individualRatingRecyclerview, R.id.txtUserName, "Asha");
        assertTrue(((TextView) asha.findViewById(R.id.txtGivenRating)).getText().toString().endsWith(": 3.5"));
        // The date uses the test's default locale and time zone, so the rating must be posted on
        // the same day it is checked.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        assertEquals("Posted On : " + today, ((TextView) asha.findViewById(R.id.txtdate)).getText().toString());
        assertTrue(((TextView) row(raters, R.id.individualRatingRecyclerview, R.id.txtUserName, "Bala")
                .findViewById(R.id.txtGivenRating)).getText().toString().endsWith(": 4.5"));

        asha.findViewById(R.id.rlItem).performClick();
        // A non-zero first bar marks that Asha's rating has been loaded.
        waitFor(() -> current(activity) instanceof RatingCompanyFragment
                && ((RatingBar) current(activity).getView().findViewById(R.id.ratingBar1)).getRating() > 0);
        View one = current(activity).getView();
        // Asha's stored 20, 15, 25, 10 show as 4, 3, 5 and 2 stars, five points per star.
        assertEquals(4f, ((RatingBar) one.findViewById(R.id.ratingBar1)).getRating(), 0.01);
        assertEquals(3f, ((RatingBar) one.findViewById(R.id.ratingBar2)).getRating(), 0.01);
        assertEquals(5f, ((RatingBar) one.findViewById(R.id.ratingBar3)).getRating(), 0.01);
        assertEquals(2f, ((RatingBar) one.findViewById(R.id.ratingBar4)).getRating(), 0.01);
        assertEquals(": Asha", ((TextView) one.findViewById(R.id.txtUserName)).getText().toString());
        // The shown fragment is kept so its EventBus registration can be checked after it is left.
        Object shown = current(activity);
        activity.onBackPressed();
        waitFor(() -> current(activity) instanceof IndividualRatingsFragmnet);
        assertFalse(EventBus.getDefault().isRegistered(shown));   // a left screen no longer gets events
    }

    @Test
    public void rateACompanyThroughThePickerThenEditIt() throws Exception {
        String company = "Ratings Pick Alloys " + System.nanoTime();
        String id = companyWithProfile(company);
        String own = "Ratings Pick Works " + System.nanoTime();
        companyWithProfile(own); // a company user logs in with a profile of their own
        // openRatings runs as the last signed-in user, the owner of the second company.
        MainActivity activity = openRatings();
        activity.findViewById(R.id.txtAddRating).performClick();
        waitFor(() -> current(activity) instanceof AddRatingFragment);
        Object adding = current(activity);
        View form = current(activity).getView();

        // Submitting with no company chosen brings up an alert.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select any one company", dialogMessage());

        waitFor(() -> ((RecyclerView) form.findViewById(R.id.companyRatingView)).getAdapter() != null);   // the companies have loaded
        ((EditText) form.findViewById(R.id.txtName)).setText("ratings pick");
        // Typing filters the picker; names are listed in upper case, and the lower-case text still
        // finds them.
        waitFor(() -> row(form, R.id.companyRatingView, R.id.txtCompanyName, company.toUpperCase()) != null);
        assertNull(row(form, R.id.companyRatingView, R.id.txtCompanyName, own.toUpperCase()));   // never the rater's own
        // Clicking the name fills txtName with the chosen company, which the next wait checks.
        row(form, R.id.companyRatingView, R.id.txtCompanyName, company.toUpperCase()).findViewById(R.id.txtCompanyName).performClick();
        waitFor(() -> ((TextView) form.findViewById(R.id.txtName)).getText().toString().equals(company.toUpperCase()));
        ((RatingBar) form.findViewById(R.id.ratingBar1)).setRating(4);
        ((RatingBar) form.findViewById(R.id.ratingBar2)).setRating(3);
        ((RatingBar) form.findViewById(R.id.ratingBar3)).setRating(5);
        // Only three of the four bars are set, so the check stops the submit.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please give rating to all fields", dialogMessage());
        // Nothing is stored for the company, so the refused submit sent no request.
        assertEquals(0, call("view_ratings", "company_id", id).getJSONArray("result").length());

        ((RatingBar) form.findViewById(R.id.ratingBar4)).setRating(4);
        // With bars 4, 3, 5 and 4 the average is 16 / 4 = 4.0, as checked below.
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Rating added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof RatingsFragment
                && row(current(activity).getView(), R.id.rv_ratings, R.id.txtcompanyName, company) != null);
        View item = row(current(activity).getView(), R.id.rv_ratings, R.id.txtcompanyName, company);
        assertEquals("Overall Rating     : 4.0", ((TextView) item.findViewById(R.id.txtOverall)).getText().toString());
        // The add form left on the return to RatingsFragment no longer gets events.
        assertFalse(EventBus.getDefault().isRegistered(adding));
        TextView edit = item.findViewById(R.id.txtAddRatings);
        // Once the user has rated the company, the row offers Edit Rating.
        assertEquals("Edit Rating", edit.getText().toString());

        edit.performClick();
        waitFor(() -> current(activity) instanceof AddRatingFragment);
        View editForm = current(activity).getView();
        assertEquals("Edit Rating", ((TextView) editForm.findViewById(R.id.tollbat_title)).getText().toString());
        // The edit form opens with the stored values, price back as 4 stars.
        assertEquals(4f, ((RatingBar) editForm.findViewById(R.id.ratingBar1)).getRating(), 0.01);
        ((RatingBar) editForm.findViewById(R.id.ratingBar1)).setRating(1);
        editForm.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Rating updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof RatingsFragment
                && row(current(activity).getView(), R.id.rv_ratings, R.id.txtcompanyName, company) != null);
        item = row(current(activity).getView(), R.id.rv_ratings, R.id.txtcompanyName, company);
        // With price changed to 1 star the bars are 1, 3, 5, 4: 13 / 4 = 3.25, shown as 3.3.
        assertEquals("Overall Rating     : 3.3", ((TextView) item.findViewById(R.id.txtOverall)).getText().toString());
        JSONArray stored = call("view_ratings", "company_id", id).getJSONArray("result");
        // The edit updates the one stored rating rather than adding another.
        assertEquals(1, stored.length());
        JSONObject mine = stored.getJSONObject(0);
        // 1 star is stored as 5.0 and 3 stars as 15.0, five points per star.
        assertEquals("5.0", mine.getString("price"));
        assertEquals("15.0", mine.getString("quality"));

        row(current(activity).getView(), R.id.rv_ratings, R.id.txtcompanyName, company).findViewById(R.id.txtAddRatings)
                .performClick();   // the one-star price left as it is, an alert first
        waitFor(() -> current(activity) instanceof AddRatingFragment);
        View again = current(activity).getView();
        ((RatingBar) again.findViewById(R.id.ratingBar4)).setRating(0);
        // With the services bar cleared to 0 the submit is refused again.
        again.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please give rating to all fields", dialogMessage());
        ((RatingBar) again.findViewById(R.id.ratingBar4)).setRating(4);
        again.findViewById(R.id.btnSubmit).performClick();
        // Only the return to RatingsFragment is awaited before the stored price is read.
        waitFor(() -> current(activity) instanceof RatingsFragment);
        // The price set to one star earlier is still 5.0 after the refused and the accepted
        // submit.
        assertEquals("5.0", call("view_ratings", "company_id", id).getJSONArray("result").getJSONObject(0).getString("price"));
    }
}
