/*
 * Resolves an image Uri to a filesystem path. file Uris give their path directly, content Uris are
 * queried for the MediaStore DATA column, and a null Uri, any other scheme, an empty result or a
 * query error all give null.
 */
package com.chat.loha.controller.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealImagePathUtil {

    /** file:// → its path; content:// → the MediaStore DATA column; otherwise null. */
    public static String getPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column; getString
                    // may itself return null for an empty value.
                    return index == -1 ? null : cursor.getString(index);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                // The finally block closes the cursor on every path, including the early returns
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
