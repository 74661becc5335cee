/*
 * Loads a url into an ImageView with Glide, using the context given to getInstance.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images from urls into views (Glide). */
public class MyBitmapUtil {
    private final Context mContext;

    private MyBitmapUtil(Context c) {
        mContext = c;
    }

    public static MyBitmapUtil getInstance(Context c) {
        // Every call makes a new wrapper; Glide.with ties the request to that context's lifecycle.
        return new MyBitmapUtil(c);
    }

    /** An empty url keeps the current image. */
    public void setBitmap(ImageView iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(iv);
        }
    }
}
