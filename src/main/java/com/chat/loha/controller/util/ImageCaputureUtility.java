package com.chat.loha.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** EXIF-rotation helpers for picked images before cropping. */
public class ImageCaputureUtility {

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** Writes bitmap to a temp JPEG (the original at path is left alone); the original's Uri on failure. */
    public static Uri saveBitmapToFile(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("rotated_" + new File(path).getName().replaceAll("\\W", "_"), ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return Uri.fromFile(new File(path));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A new file in the app's external (else internal) cache dir for a cropped image. */
    public static File getImageDestinationPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
