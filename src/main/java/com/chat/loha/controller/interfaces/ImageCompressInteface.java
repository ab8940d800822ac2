/*
 * Receives the output path from ImageCompression, called on the UI thread.
 */
package com.chat.loha.controller.interfaces;

public interface ImageCompressInteface {
    void onCompressedImage(String path);
}
