/*
 * A lazily created singleton that builds an image-picking intent and launches it for a result from
 * either a fragment or an activity. The picked image comes back through that caller's own
 * onActivityResult under the given request code.
 */
package com.chat.loha.controller.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/** Opens the gallery; results go to the caller's own onActivityResult. */
public class GetPicUtility {
    private static GetPicUtility instance;

    private GetPicUtility() {
    }

    /**
     * synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized GetPicUtility getInstance() {
        if (instance == null) {
            instance = new GetPicUtility();
        }
        return instance;
    }

    public void startGallery(Fragment fragment, int requestCode) {
        // Launching through the fragment routes the result to the fragment's onActivityResult
        // rather than only to its host activity's.
        fragment.startActivityForResult(galleryIntent(fragment.getActivity()), requestCode);
    }

    public void startGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(galleryIntent(activity), requestCode);
    }

    /** ACTION_PICK from MediaStore, or ACTION_GET_CONTENT when no app handles it. */
    private static Intent galleryIntent(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // A null activity, such as that of a detached fragment, skips the resolve check and falls
        // back to ACTION_GET_CONTENT.
        if (activity != null && pick.resolveActivity(activity.getPackageManager()) != null) {
            return pick;
        }
        Intent get = new Intent(Intent.ACTION_GET_CONTENT);
        get.setType("image/*");
        return get;
    }
}
