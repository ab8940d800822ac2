/*
 * Receives the choice made in SelectImageDialog: Camera for item 0, Gallery otherwise.
 */
package com.chat.loha.controller.interfaces;

public interface ImageDialogInterface {
    void onCameraSelect();

    void onGallerySelect();
}
