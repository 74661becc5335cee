/*
 * Blurs a bitmap off the main thread and shows the result in an ImageView. doInBackground shrinks
 * the source to one eighth per side and box-averages each pixel. onPostExecute then sets the
 * result on the UI thread, but only if the view still exists and the task was not cancelled.
 */
package com.cynemex.driver.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 后台模糊截图（先缩小1/8再均值模糊），完成后设为弹层背景
 */
public class BlurAsync extends AsyncTask<Bitmap, Void, Bitmap> {

    /**
     * A radius of 3 gives a 7x7 window, so at most 49 pixels are averaged.
     */
    private static final int RADIUS = 3;
    private WeakReference<ImageView> mTarget;

    public BlurAsync(ImageView target) {
        mTarget = new WeakReference<>(target);
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap src = params[0];
        if (src == null || src.isRecycled()) {
            return null;
        }
        // A 1080x1920 source becomes 135x240, and Math.max keeps each side at least 1 for sources
        // smaller than 8 pixels.
        int w = Math.max(1, src.getWidth() / 8);
        int h = Math.max(1, src.getHeight() / 8);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        Bitmap.createScaledBitmap(src, w, h, true).getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually
                // visited, so a corner pixel averages a 4x4 block of 16.
                for (int yy = Math.max(0, y - RADIUS); yy <= Math.min(h - 1, y + RADIUS); yy++) {
                    for (int xx = Math.max(0, x - RADIUS); xx <= Math.min(w - 1, x + RADIUS); xx++) {
                        int c = in[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // The channels are summed separately, with alpha read by an unsigned shift so it
                // is not sign-extended. Each sum is at most 49*255, well within int range.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView target = mTarget.get();
        if (bitmap != null && target != null && !isCancelled()) {
            target.setImageBitmap(bitmap);
        }
    }
}
