/*
 * Downscales and re-encodes an image file off the main thread. doInBackground first decodes only
 * the bounds, picks a power-of-two sample size, decodes the reduced bitmap and writes it as a
 * quality-80 JPEG into the cache directory. onPostExecute then passes the new path to the callback
 * on the UI thread, or the original path when decoding or writing fails. The file comes from the
 * constructor; execute's parameters are ignored.
 */
package com.chat.loha.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.chat.loha.controller.interfaces.ImageCompressInteface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Compresses an image file to a JPEG in the app cache dir; hands the new path to the callback on the UI thread. */
public class ImageCompression extends AsyncTask<String, Void, String> {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private final ImageCompressInteface callback;
    private final String filePath;

    public ImageCompression(Context context, ImageCompressInteface callback, String filePath) {
        // The application context keeps the running task from holding a reference to an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    protected String doInBackground(String... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated; an unreadable file leaves them at -1, so the loop below keeps sample at 1.
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles sample while the halved longest side still reaches 1280: for 4000x3000,
        // 4000/2=2000 ≥ 1280 gives 2, then 4000/4=1000 stops, so it decodes at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds so the second decode returns real
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath; // not decodable: keep the original
        }
        // The millisecond timestamp names each output, so repeated runs write separate files
        // rather than overwrite one.
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return filePath;
        } finally {
            // The bitmap is freed in both the success and failure paths, after compress has
            // finished with it.
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onCompressedImage(path);
    }
}
