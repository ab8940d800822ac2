/*
 * Exercises the metal prices screen opened from MainActivity's imgMetalPrice1 view: its ferrous
 * and non-ferrous tabs each hold a RecyclerView, the toolbar SearchView filters the shown tab, and
 * a row opens MetalViewFullActivity, whose picture opens a zoom dialog. The second test checks
 * that leaving the screen carries nothing over: with the network turned off a reopened screen
 * finds no results, and an answer held back while the activity is recreated arrives at a screen
 * that is gone without failing the test. The private list helper finds a tab's RecyclerView among
 * the child fragments of the current fragment.
 */
package com.chat.loha;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.stub.StubServer;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.activity.MetalViewFullActivity;
import com.chat.loha.ui.fragment.FerrousFragment;
import com.chat.loha.ui.fragment.NonFerrousFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.chat.loha.TechnicalDiscussionJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: metal prices in two tabs, filtered by the toolbar search, one opened in full (J25). */
public class MetalPricesJobTest extends JobTestBase {

    @Test
    public void metalPricesListFilterAndOpenInFull() throws Exception {
        signIn(newUser("2", "Meena"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgMetalPrice1).performClick();
        // The tabs appear only after the fragment change from the click runs, so this wait comes
        // before any lookup of the lists.
        waitFor(() -> activity.findViewById(R.id.result_tabs) != null);
        // Both tabs are awaited because each gets its adapter separately.
        waitFor(() -> list(activity, FerrousFragment.class).getAdapter() != null && list(activity, NonFerrousFragment.class).getAdapter() != null);
        RecyclerView ferrous = list(activity, FerrousFragment.class), nonFerrous = list(activity, NonFerrousFragment.class);
        // The counts show that each price lands in one tab only: 3 ferrous and 4 non-ferrous rows.
        assertEquals(3, ferrous.getAdapter().getItemCount());
        assertEquals(4, nonFerrous.getAdapter().getItemCount());
        View pig = row(ferrous, "Pig Iron");
        // Only the yyyy-MM-dd shape of the date is checked, since its value changes from day to
        // day.
        assertTrue(text(pig, R.id.noti_description).matches("Rs 31,200 / MT ex-Raipur, \\d{4}-\\d\\d-\\d\\d"));
        assertNull(row(nonFerrous, "Pig Iron"));
        // The placeholder's ConstantState is the reference: a row image counts as loaded once its
        // drawable no longer shares that state.
        Drawable.ConstantState placeholder = activity.getResources().getDrawable(R.drawable.placeholder).getConstantState();
        waitFor(() -> ((ImageView) row(ferrous, "Pig Iron").findViewById(R.id.imgNotification)).getDrawable().getConstantState() != placeholder);

        SearchView search = activity.findViewById(R.id.toolbar_searchview);
        search.setQuery("IRON", false);
        // The upper-case query still matches 2 rows, so the filter ignores case; HMS drops out
        // because it lacks "iron".
        assertEquals(2, ferrous.getAdapter().getItemCount());
        assertNull(row(ferrous, "HMS"));
        search.setQuery("zzz", false);
        // A query matching nothing shows the no-results text that sits next to the list under the
        // same parent.
        assertEquals(View.VISIBLE, ((View) ferrous.getParent()).findViewById(R.id.txt_noresults).getVisibility());

        ((TabLayout) activity.findViewById(R.id.result_tabs)).getTabAt(1).select();
        // Selecting tab 1 first makes the query apply to the non-ferrous list; "ingot" leaves 2 of
        // its 4 rows.
        search.setQuery("ingot", false);
        assertEquals(2, nonFerrous.getAdapter().getItemCount());
        row(nonFerrous, "Zinc Ingot").findViewById(R.id.rl_layout).performClick();
        // The tapped row's title is stored in the preferences under METAL_TITLE before the full
        // view starts.
        assertEquals("Zinc Ingot", prefs().getPrefData("METAL_TITLE"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetalViewFullActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent is replayed into a new activity, since Robolectric records a started
        // activity without running it.
        MetalViewFullActivity full = Robolectric.buildActivity(MetalViewFullActivity.class, started).setup().get();
        assertEquals("Metal Price", ((TextView) full.findViewById(R.id.tollbat_title)).getText().toString());
        assertEquals("Zinc Ingot", ((TextView) full.findViewById(R.id.txtTitle1)).getText().toString());
        assertTrue(((TextView) full.findViewById(R.id.txtDescription)).getText().toString().startsWith("Rs 224 / KG Chennai, "));
        waitFor(() -> ((ImageView) full.findViewById(R.id.imgView)).getDrawable().getConstantState() != placeholder);
        full.findViewById(R.id.imgView).performClick();
        // Tapping the picture opens a dialog; it is checked for imgZoom only once it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imgZoom));
    }

    /** A metal prices screen that is gone leaves no list to the next one, and an answer that comes after it crashes nothing. */
    @Test
    public void leftMetalPricesScreenLeavesNothingBehind() throws Exception {
        // The uid is kept so the user can be blocked in the last part.
        String uid = signIn(newUser("2", "Ravi"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.imgMetalPrice1).performClick();
        waitFor(() -> list(activity, FerrousFragment.class).getAdapter() != null);
        // Going back leaves the screen, so the next click builds a new one.
        activity.onBackPressed();

        // with no network the next screen gets no list: its search finds nothing
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Null active network info makes the app see no connection, so the new screen gets no
        // list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.imgMetalPrice1).performClick();
        // Only the list's presence is awaited; without a network its adapter may never be set.
        waitFor(() -> list(activity, FerrousFragment.class) != null);
        ((SearchView) activity.findViewById(R.id.toolbar_searchview)).setQuery("iron", false);
        // Had the previous screen's list carried over, "iron" would match rows; the no-results
        // text shows it did not.
        assertEquals(View.VISIBLE, ((View) list(activity, FerrousFragment.class).getParent()).findViewById(R.id.txt_noresults).getVisibility());
        // The saved network info is put back so the last part can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.onBackPressed();

        // a blocked user turns the phone while the answer is on the way (the stand-in answers nothing while its store is held)
        server.blockUser(uid);
        // Reflection reaches the server's private store field so the test can hold its monitor.
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        // While this thread holds the monitor the request from the click gets no answer, so the
        // recreate below happens with it still outstanding.
        synchronized (store.get(server)) {
            activity.findViewById(R.id.imgMetalPrice1).performClick();
            waitFor(() -> list(activity, FerrousFragment.class) != null);
            // recreate destroys the activity and builds a new one in its place, with the answer to
            // the old one still pending.
            controller.recreate();
        }
        // the screen the user was on is back and asks again; the first answer comes to the screen that is gone
        waitFor(() -> "Your user id blocked by Admin,Please contact them".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and the always-true wait give the late answer time to arrive and be handled,
        // so a crash it caused would fail the test here.
        Thread.sleep(200);
        waitFor(() -> true);
    }

    /** The list of the tab shown by this fragment class. */
    private static RecyclerView list(MainActivity activity, Class<?> tab) {
        // The tab fragments are children of the current fragment, so they are found through its
        // child fragment manager.
        for (Fragment fragment : current(activity).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // The fragment found is expected to have its view already; its list is rv_metals.
                return fragment.getView().findViewById(R.id.rv_metals);
            }
        }
        // Null means the tab's fragment is not attached yet, which callers wait on.
        return null;
    }
}
