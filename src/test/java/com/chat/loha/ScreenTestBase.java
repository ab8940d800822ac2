package com.chat.loha;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Screen helpers shared by the ratings, equipment and jobs tests. */
public abstract class ScreenTestBase extends JobTestBase {

    /** The laid-out row of recycler `list` whose text view `id` contains text, or null. */
    protected static View row(View root, int list, int id, String text) {
        RecyclerView rv = root.findViewById(list);
        // Lays the list out at 1080 px wide and up to 20000 px tall. RecyclerView creates rows
        // only during layout, so only rows inside that height are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            // The text is matched with contains, so the first laid-out row whose view id holds it
            // wins. Rows without that view are skipped.
            if (tv != null && tv.getText().toString().contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /** Waits for the snackbar with message, then lets it time out and go. */
    protected static void snackbar(Activity activity, String message) throws InterruptedException {
        waitFor(() -> message.equals(((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString()));
        // Looper time doesn't pass on its own in the test, so five seconds are run on the main
        // looper to let the snackbar's timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The message of the latest PopUtils.alertDialog. */
    protected static String dialogMessage() {
        // This reads whatever dialog was shown last, so a check made before the expected alert
        // appears reads an older one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }
}
