/*
 * A dialog fragment offering Camera and Gallery; a tap dismisses it and forwards the choice to the
 * callback given to setCallback. The callback lives in a plain field, not in saved state, so after
 * the fragment is recreated it is null and a tap only dismisses.
 */
package com.chat.loha.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.chat.loha.controller.interfaces.ImageDialogInterface;

/** "Camera" / "Gallery" chooser for picking an image. */
public class SelectImageDialog extends DialogFragment {
    private ImageDialogInterface callback;

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public SelectImageDialog() {
    }

    public void setCallback(ImageDialogInterface callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (callback == null) {
                            return;
                        }
                        // Index 0 is Camera; any other index goes to onGallerySelect.
                        if (which == 0) {
                            callback.onCameraSelect();
                        } else {
                            callback.onGallerySelect();
                        }
                    }
                })
                .create();
    }
}
