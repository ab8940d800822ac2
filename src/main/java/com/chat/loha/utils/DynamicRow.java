/*
 * Builds and reads a form of repeated rows inside a caller-supplied LinearLayout. Each row is
 * inflated from category_detail and has a name field, a quantity field and a unit field that opens
 * a tap-to-pick list of units. remove rebuilds one editable row per existing Product, each with a
 * remove icon, then appends one blank row whose add icon appends more rows through the
 * four-argument add. display later walks whatever rows the layout holds and turns the filled ones
 * into Products. The productList and pos fields are instance state, so they carry over only
 * between calls made on the same DynamicRow.
 */
package com.chat.loha.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chat.loha.R;
import com.chat.loha.ui.adapters.DialogListAdapter;
import com.chat.loha.ui.interfaces.DialogListInterface;
import com.chat.loha.ui.models.Apis.GetAllUnits.Result;
import com.chat.loha.ui.models.DialogList;
import com.chat.loha.ui.models.Product;

import java.util.ArrayList;
import java.util.List;

public class DynamicRow {
    /**
     * remove sets this to each product index in turn, ending at the last index. Whenever a row's
     * remove icon deletes a product from a list of two or more, it is lowered by one, and every
     * row shares this one field.
     */
    int pos = 0;
    /**
     * display returns this list itself rather than a copy, so a list a caller kept from an earlier
     * display call is emptied and refilled by the next one.
     */
    public List<Product> productList = new ArrayList<>();
    /**
     * Reads the rows in layout order. Every child is cast to LinearLayout and searched for the
     * three EditText ids, so the layout must hold only rows inflated from category_detail.
     * Example: three rows where the middle one has no unit yield two Products, both tagged with
     * cat.
     */
    public List<Product> display(Activity activity, LinearLayout linearLayout, String cat) {
        productList.clear();
        for (int i  = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayoutChild = (LinearLayout) linearLayout.getChildAt(i);
            EditText promotion = linearLayoutChild.findViewById(R.id.editText);
            EditText value = linearLayoutChild.findViewById(R.id.editText1);
            EditText unit = linearLayoutChild.findViewById(R.id.etUnit);
            String promotion_str = promotion.getText().toString();
            String value_str = value.getText().toString();
            String unit_str = unit.getText().toString();
            // only rows with all three fields filled become products
            if (promotion != null && !promotion_str.isEmpty() && value != null && !value_str.isEmpty() && unit != null && !unit_str.isEmpty()) {
                Product p  = new Product(promotion_str, value_str, unit_str, cat);
                productList.add(p);
            }
        }
        return productList;
    }

    /**
     * Shows the entries of mDialogList in a title-less list dialog. Tapping an entry hands its id
     * and value to the callback and then closes the dialog, while the back key closes it with no
     * callback.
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
        // Only the height of these copied attributes is used, as WRAP_CONTENT, so the dialog is as
        // tall as its list content.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // Width is 90% of the screen width, truncated: a 1080-pixel-wide screen gives 972 pixels.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels*0.90);
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, params.height);
        dialog.show();
    }

    /**
     * Despite the name, this appends rows rather than deleting them: one filled row per product in
     * products_list, then one blank row with the add icon shown. Rows go after whatever the layout
     * already holds, since nothing here clears it.
     */
    public void remove(final Activity activity, final LinearLayout linearLayout, final List<Result> unitList, final List<Product> products_list) {
        // One list object serves every row's unit picker. Each clear and refill below puts the
        // same units back, so every picker shows the full unit list.
        ArrayList<DialogList> dialogLists = new ArrayList<>();
        for (int i = 0; i < products_list.size(); i++) {
            final Product products = products_list.get(i);
            pos = i;
            dialogLists.clear();
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            final LinearLayout linearLayoutForm = (LinearLayout) layoutInflater.inflate(R.layout.category_detail, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutForm.setLayoutParams(layoutParams);
            final ImageView imageView = linearLayoutForm.findViewById(R.id.imageN);
            final ImageView removeImageView = linearLayoutForm.findViewById(R.id.imageP);
            final EditText selectUnits = linearLayoutForm.findViewById(R.id.etUnit);
            EditText promotion = linearLayoutForm.findViewById(R.id.editText);
            EditText value = linearLayoutForm.findViewById(R.id.editText1);
            // Fields are prefilled from the product, with the quantity in the second field and the
            // unit in the unit field.
            promotion.setText(products.getProductName());
            value.setText(products.getQuantity());
            selectUnits.setText(products.getUnit());

            for (Result units : unitList) {
                dialogLists.add(new DialogList(units.getUnitId(), units.getUnitName()));
            }

            selectUnits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicRow.alertDialogList(activity, dialogLists, new DialogListInterface() {
                        @Override
                        public void DialogListInterface(String id, String value) {
                            // The picked unit's name replaces the text, and its id is dropped.
                            selectUnits.setText(value);
                        }
                    });
                }
            });

            // Prefilled rows show only the remove icon.
            imageView.setVisibility(View.GONE);
            removeImageView.setVisibility(View.VISIBLE);

            removeImageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The row's view is removed and products_list, the caller's own list, is
                    // shortened too. With one product left, index 0 is removed. Otherwise the
                    // captured Product is removed by equality, which takes out the first equal
                    // element.
                    if (products_list.size() == 1) {
                        linearLayout.removeView(linearLayoutForm);
                        products_list.remove(0);
                    } else {
                        linearLayout.removeView(linearLayoutForm);
                        products_list.remove(products);
                        pos = pos - 1;
                    }
                }
            });
            linearLayout.addView(linearLayoutForm);
        }

        // The trailing blank row carries the add icon. Tapping it calls the four-argument add,
        // which appends further rows after it.
        LayoutInflater layoutInflater1 = activity.getLayoutInflater();
        final LinearLayout linearLayoutForm1 = (LinearLayout) layoutInflater1.inflate(R.layout.category_detail, null);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutForm1.setLayoutParams(layoutParams1);
        final ImageView imageView1 = linearLayoutForm1.findViewById(R.id.imageN);
        final ImageView removeImageView1 = linearLayoutForm1.findViewById(R.id.imageP);
        final EditText selectUnits1 = linearLayoutForm1.findViewById(R.id.etUnit);
        EditText promotion = linearLayoutForm1.findViewById(R.id.editText);
        EditText value = linearLayoutForm1.findViewById(R.id.editText1);
        dialogLists.clear();

        for (Result units : unitList) {
            dialogLists.add(new DialogList(units.getUnitId(), units.getUnitName()));
        }
        selectUnits1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicRow.alertDialogList(activity, dialogLists, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String value) {
                        selectUnits1.setText(value);
                    }
                });
            }
        });
        imageView1.setVisibility(View.VISIBLE);
        imageView1.setClickable(true);
        removeImageView1.setVisibility(View.GONE);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(activity, imageView1, linearLayout, unitList);
            }
        });
        linearLayout.addView(linearLayoutForm1);
    }

    /**
     * Appends a single blank row whose add icon, when tapped, appends another row through the
     * four-argument add. The add icon's visibility is left as the layout inflates it, and this row
     * gets no remove handler.
     */
    public static void add(Activity activity, final LinearLayout linearLayout, final List<Result> unitList) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final LinearLayout linearLayoutForm = (LinearLayout) layoutInflater.inflate(R.layout.category_detail, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutForm.setLayoutParams(layoutParams);
        final ImageView imageView = linearLayoutForm.findViewById(R.id.imageN);
        final EditText selectUnits = linearLayoutForm.findViewById(R.id.etUnit);
        ArrayList<DialogList> dialogLists = new ArrayList<>();
        for (Result units : unitList) {
            dialogLists.add(new DialogList(units.getUnitId(), units.getUnitName()));
        }
        selectUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicRow.alertDialogList(activity, dialogLists, new DialogListInterface() {
                    @Override
                    public void DialogListInterface(String id, String value) {
                        selectUnits.setText(value);
                    }
                });
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(activity, imageView, linearLayout, unitList);
            }
        });
        linearLayout.addView(linearLayoutForm);
    }

    /**
     * Acts only when the given view has the imageN id, which every add icon built in this class
     * has; any other view does nothing. Each call appends one blank row showing a remove icon that
     * deletes just that row, so several taps on the same add icon append several rows.
     */
    public static void add(final Activity activity, final ImageView imageView, final LinearLayout linearLayout, final List<Result> unitArrayList) {
        if (imageView.getId() == R.id.imageN) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            final LinearLayout linearLayoutForm = (LinearLayout) layoutInflater.inflate(R.layout.category_detail, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutForm.setLayoutParams(layoutParams);
            final ImageView removeImageView = linearLayoutForm.findViewById(R.id.imageP);
            final ImageView addImageView = linearLayoutForm.findViewById(R.id.imageN);
            addImageView.setClickable(true);
            final EditText selectUnitET = linearLayoutForm.findViewById(R.id.etUnit);
            ArrayList<DialogList> dialogLists = new ArrayList<>();
            for (Result units : unitArrayList) {
                dialogLists.add(new DialogList(units.getUnitId(), units.getUnitName()));
            }
            selectUnitET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicRow.alertDialogList(activity, dialogLists, new DialogListInterface() {
                        @Override
                        public void DialogListInterface(String id, String value) {
                            selectUnitET.setText(value);
                        }
                    });
                }
            });
            addImageView.setVisibility(View.GONE);
            removeImageView.setVisibility(View.VISIBLE);
            removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearLayout.removeView(linearLayoutForm);
                }
            });
            linearLayout.addView(linearLayoutForm);

            // Re-registers the same handler on the tapped icon, so later taps keep calling this
            // method with the same layout and units.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add(activity, imageView, linearLayout, unitArrayList);
                }
            });

        }
    }
}
