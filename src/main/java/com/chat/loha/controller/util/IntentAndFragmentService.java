/*
 * Static helpers that swap fragments in a host activity's container. Both commit with
 * commitAllowingStateLoss, so a commit issued after the activity has saved its state does not
 * throw, but it may be lost if the activity is later restored.
 */
package com.chat.loha.controller.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.chat.loha.R;

public class IntentAndFragmentService {

    /** Replaces the host's main frame with fragment; tag is only the back-stack name. */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // Replace removes whatever is in main_frame; Back pops this entry and restores the
        // previous fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void fragmentdisplay(FragmentActivity activity, int containerViewId, Fragment fragment,
                                       Bundle args, boolean forBackPress, boolean refresh) {
        // Arguments are set only when args has entries, so a null or empty bundle leaves any
        // arguments already on the fragment.
        if (args != null && !args.isEmpty()) {
            fragment.setArguments(args);
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(containerViewId);
        // With refresh, the fragment currently in the container is removed in the same transaction
        // before the new one goes in.
        if (refresh && current != null) {
            transaction.remove(current);
        }
        // forBackPress stacks the new fragment on top and records the step so Back undoes it;
        // otherwise it replaces without a back-stack entry.
        if (forBackPress) {
            transaction.add(containerViewId, fragment).addToBackStack(null);
        } else {
            transaction.replace(containerViewId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
