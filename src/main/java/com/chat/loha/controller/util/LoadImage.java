package com.chat.loha.controller.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chat.loha.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class LoadImage {

    /** Cached load of a URL or a local file path into imageView; empty values are ignored. */
    public static void imageLoaderCached(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            return;
        }
        Picasso picasso = Picasso.with(imageView.getContext());
        RequestCreator request = url.contains("://") ? picasso.load(url) : picasso.load(new File(url));
        request.placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
    }
}
