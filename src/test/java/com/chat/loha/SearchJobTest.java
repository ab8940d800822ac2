/*
 * Checks that global search finds records of four kinds as the user types. The test posts an
 * offer, a requirement, equipment and a chat subject whose names share one unique word. It then
 * opens search from the main screen, enters that word and expects four rows labelled Offer,
 * Requirement, Equipment and Chat Room. A query that no record contains must then empty the list.
 */
package com.chat.loha;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.chat.loha.TechnicalDiscussionJobTest.row;
import static org.junit.Assert.assertEquals;

/** Issue 17: global search over what users posted (J33). */
public class SearchJobTest extends JobTestBase {

    @Test
    public void searchListsHitsOfEveryKindAsTheUserTypes() throws Exception {
        // The suffix of at most five digits, taken from the clock, keeps this word apart from
        // records posted by other tests, so only these four can match.
        String word = "Wolfram" + System.nanoTime() % 100000;
        String u = signIn(newUser("1", "Kiran"));
        call("add_offer_requirment", "user_id", u, "user_type", "1", "offer_req_type", "1", "product_name", word + " plate", "unit", "1");
        call("add_offer_requirment", "user_id", u, "user_type", "1", "offer_req_type", "2", "product_name", word + " rods", "unit", "1");
        call("add_equipment", "user_id", u, "user_type", "1", "product_name", word + " press", "company_name", "Kiran Works");
        call("add_subject", "user_id", u, "user_type", "1", "subject", word + " machining");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> current(activity) instanceof SearchFragment && activity.findViewById(R.id.et_search) != null);
        RecyclerView list = activity.findViewById(R.id.rv_search);

        ((EditText) activity.findViewById(R.id.et_search)).setText(word.toUpperCase());
        // The query is typed in upper case, yet all four names match, because the stub's search
        // lowercases both the key and the fields it checks.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Offer", text(row(list, word + " plate"), R.id.tv_description));
        assertEquals("Requirement", text(row(list, word + " rods"), R.id.tv_description));
        assertEquals("Equipment", text(row(list, word + " press"), R.id.tv_description));
        assertEquals("Chat Room", text(row(list, word + " machining"), R.id.tv_description));

        ((EditText) activity.findViewById(R.id.et_search)).setText(word + " nothing");
        // No stored name contains the word followed by " nothing", so the list must drop to zero
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
