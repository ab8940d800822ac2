/*
 * Shows product images in a RecyclerView, one row per file path in the list it is given. Each row
 * inflates adapter_product_row and decodes the file at its position into the holder's image view.
 * The adapter keeps the caller's list itself, so edits to it appear after the caller notifies the
 * adapter.
 */
package com.chat.loha.ui.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.ui.viewholders.AddProductHolder;

import java.util.ArrayList;

public class AddProductListAdapter extends RecyclerView.Adapter<AddProductHolder> {

    private ArrayList<String> category;
    private Context context;
    OnCardClickListner onCardClickListner;

    public AddProductListAdapter(Context context, ArrayList<String> category) {
        this.category = category;
        this.context = context;
    }

    @Override
    public AddProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_row, parent, false);
        return new AddProductHolder(view);
    }

    @Override
    public void onBindViewHolder(AddProductHolder holder, int position) {
        // The file is decoded on every bind without sampling options. A path that BitmapFactory
        // cannot decode gives null, which leaves the image view empty.
        holder.productimage.setImageBitmap(BitmapFactory.decodeFile(category.get(position)));
    }

    @Override
    public int getItemCount() {
        return category.size();
    }
}
