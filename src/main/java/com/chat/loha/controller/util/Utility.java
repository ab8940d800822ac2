/*
 * A collection of static helpers: network state, blank and email checks, snackbars, Gson parsing,
 * image Uri and destination lookups, a fixed country list, activity transitions, and time
 * handling. The two time helpers fit together: ConvetingTimeStamp turns a "yyyy-MM-dd HH:mm:ss"
 * string into millis, and getTimeAgo turns millis into relative text such as "5 minutes ago". The
 * "Just now" text that getTimeAgo produces parses back to the current time.
 */
package com.chat.loha.controller.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.ui.models.Country;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class Utility {
    /**
     * Units in milliseconds for getTimeAgo: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Utility() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows errorMsg and returns true when the trimmed text of field is empty. */
    public static boolean isBlank(TextView field, Activity activity, String errorMsg) {
        // Whitespace-only text counts as blank; the toast is shown only in that case.
        if (field.getText().toString().trim().isEmpty()) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public static boolean isEmailValid(EditText field, Activity activity, String email) {
        // Trims the string and matches it against the platform email pattern; null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static void showSnackBar(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        // Anchors the snackbar to the activity's content root; a null activity is ignored.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static <T> T deserialize(String json, Class<T> type) {
        // Creates a fresh Gson on each call; malformed JSON makes fromJson throw
        // JsonSyntaxException, and a null string returns null.
        return new Gson().fromJson(json, type);
    }

    /** A new file for a cropped image. */
    public static File getImageDestinationPath(Context context) {
        return ImageCaputureUtility.getImageDestinationPath(context);
    }

    /** The MediaStore content Uri of file when it is indexed, else its file Uri. */
    public static Uri getImageContentUriFromFile(Context context, File file) {
        Cursor cursor = null;
        try {
            // Looks up the MediaStore row whose DATA column equals the file's absolute path; its
            // _ID then forms the content Uri.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{file.getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // For example, an _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            // not indexed / not readable: fall through
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matches, the query returns no cursor, or it throws.
        return Uri.fromFile(file);
    }

    /** Countries for the offer destination spinner; id is the dialling code, entry 0 is the "Select" placeholder. */
    public static ArrayList<Country> getMasterCountries() {
        ArrayList<Country> list = new ArrayList<>();
        // The placeholder has an empty id, which lets callers tell "no country chosen" apart from
        // any real entry.
        list.add(new Country("", "Select"));
        list.add(new Country("93", "Afghanistan"));
        list.add(new Country("61", "Australia"));
        list.add(new Country("880", "Bangladesh"));
        list.add(new Country("975", "Bhutan"));
        list.add(new Country("55", "Brazil"));
        // Ids are not unique: Canada and United States both use 1, so an id alone cannot identify
        // a country.
        list.add(new Country("1", "Canada"));
        list.add(new Country("86", "China"));
        list.add(new Country("20", "Egypt"));
        list.add(new Country("33", "France"));
        list.add(new Country("49", "Germany"));
        list.add(new Country("91", "India"));
        list.add(new Country("62", "Indonesia"));
        list.add(new Country("98", "Iran, Islamic Republic Of"));
        list.add(new Country("964", "Iraq"));
        list.add(new Country("39", "Italy"));
        list.add(new Country("81", "Japan"));
        list.add(new Country("254", "Kenya"));
        list.add(new Country("965", "Kuwait"));
        list.add(new Country("60", "Malaysia"));
        list.add(new Country("960", "Maldives"));
        list.add(new Country("95", "Myanmar"));
        list.add(new Country("977", "Nepal"));
        list.add(new Country("234", "Nigeria"));
        list.add(new Country("968", "Oman"));
        list.add(new Country("92", "Pakistan"));
        list.add(new Country("974", "Qatar"));
        list.add(new Country("7", "Russian Federation"));
        list.add(new Country("966", "Saudi Arabia"));
        list.add(new Country("65", "Singapore"));
        list.add(new Country("27", "South Africa"));
        list.add(new Country("82", "South Korea"));
        list.add(new Country("94", "Sri Lanka"));
        list.add(new Country("66", "Thailand"));
        list.add(new Country("90", "Turkey"));
        list.add(new Country("971", "United Arab Emirates"));
        list.add(new Country("44", "United Kingdom"));
        list.add(new Country("1", "United States"));
        list.add(new Country("84", "Viet Nam"));
        return list;
    }

    public static void nextActivityAnimation(Activity activity) {
        // Must be called right after startActivity so the fade replaces the default transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void backPressActivityAnimation(Activity activity) {
        // Uses the same fade pair as nextActivityAnimation; call it right after finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** "yyyy-MM-dd HH:mm:ss" to millis; "Just now" or anything unparsable gives the current time. */
    public static long ConvetingTimeStamp(String dateTime) {
        // The case-insensitive "Just now" check accepts getTimeAgo's own text. Parsing uses the
        // device's default time zone and is lenient, so out-of-range fields roll over, for example
        // month 13 becomes January of the next year.
        if (dateTime != null && !dateTime.equalsIgnoreCase("Just now")) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
            } catch (ParseException e) {
                // fall through
            }
        }
        // Null and unparsable input also return the current time, which getTimeAgo then shows as
        // "Just now".
        return System.currentTimeMillis();
    }

    public static String getTimeAgo(long time, Context context) {
        // A time in the future gives a negative diff, which is below MINUTE and reads "Just now".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "Just now";
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            // Integer division truncates: a diff of 150,000 ms is past 2*MINUTE, and
            // 150,000/60,000 gives "2 minutes ago".
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        }
        // Truncation applies here too, so 2 days 23 hours reads "2 days ago".
        return diff / DAY + " days ago";
    }
}
