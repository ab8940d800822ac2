/*
 * Static dialog and input helpers. There are three dialogs: a one-button message, a list that
 * reports the picked id and value, and a string list that writes the pick into an EditText. The
 * rest are checks for email format, granted runtime permissions, API level and blank strings, plus
 * a keyboard hider. Only the string-list dialog keeps state, in the static dialog field, which it
 * clears on dismissal; the other dialogs live in local variables.
 */
package com.chat.loha.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.ui.adapters.DialogListAdapter;
import com.chat.loha.ui.interfaces.DialogListInterface;
import com.chat.loha.ui.models.DialogList;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopUtils {
    /**
     * Holds the open string-list dialog from dialogselectLanguage, or null once that dialog is
     * dismissed.
     */
    private static Dialog dialog;

    /**
     * Shows message with one button. The button closes the dialog first and then runs resendClick,
     * if given, with the tapped view. Because the dialog is not cancelable, the back key does not
     * close it, so the button is the only way out.
     */
    public static void alertDialog(Context mContext, String message, View.OnClickListener resendClick) {
        Dialog dialog = new Dialog(mContext, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View dialogView = mInflater.inflate(R.layout.alert_dialog, null);
        // The one button is looked up by the txtNo id, whatever the variable's name.
        TextView txtYES = (TextView) dialogView.findViewById(R.id.txtNo);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.txtMessage);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        txtMessage.setText(message);

        txtYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resendClick != null) {
                    resendClick.onClick(v);
                }
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        // Width is 90% of the screen width, truncated to whole pixels, and the height is
        // WRAP_CONTENT from the copied params.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, params.height);
        dialog.show();
    }

    /**
     * Works like DynamicRow.alertDialogList: tapping an entry passes its id and value to the
     * callback, then dismisses, and the back key closes it without a callback.
     */
    public static void alertDialogList(Context mContext, ArrayList<DialogList> mDialogList, final DialogListInterface mDialogListInterface) {
        Dialog dialog = new Dialog(mContext, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View dialogView = mInflater.inflate(R.layout.alert_dialog_list, null);
        ListView lv_dialog = (ListView) dialogView.findViewById(R.id.listView);
        DialogListAdapter mDialogListAdapter = new DialogListAdapter(mContext, mDialogList);
        lv_dialog.setAdapter(mDialogListAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialogListInterface.DialogListInterface(mDialogList.get(position).id, mDialogList.get(position).value);
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, params.height);
        dialog.show();
    }

    public static void dialogselectLanguage(Context context, final String[] items, String title, final EditText mEditText) {
        // API 23 and above get the Material light dialog theme, and older levels use the default
        // dialog theme.
        if (isMarshmallowOS()) {
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new Dialog(context);
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.setContentView(R.layout.language_dialog);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        // Clears the static field only if it still points at the dialog being dismissed, so a
        // newer dialog stored there by a later call is kept.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog == dialogInterface) {
                    dialog = null;
                }
            }
        });
        ListView mListView = (ListView) dialog.findViewById(R.id.lv_stageselect);
        final ArrayAdapter<String> mArrayAdapter1 =
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
        mListView.setAdapter(mArrayAdapter1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The picked string is written into mEditText before the dialog closes.
                String value = items[position];
                mEditText.setText(value +"");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static boolean emailValidator(final String email) {

        Pattern pattern;

        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Returns true without checking below API 23 or when context or permissions is null. Otherwise
     * it returns false at the first permission not granted, and an empty permissions array also
     * gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isMarshmallowOS() {

        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return false;
    }

    /**
     * True for null, the empty string, whitespace only and the exact text "null"; "NULL" or " null
     * " give false.
     */
    public static boolean isValueNullOrEmpty(String mString) {
        boolean result = false;
        if (mString == null
                || mString.equals(null) || mString.equals("")
                || mString.equals("null") || mString.trim().length() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Hides the soft keyboard for the window that mView is attached to, passing no flags.
     */
    public static void hideSoftKeyboard(Context mContext, View mView) {
        InputMethodManager mImp = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mImp.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }
}
