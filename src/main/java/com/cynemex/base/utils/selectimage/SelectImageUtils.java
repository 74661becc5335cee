/*
 * Lets a screen pick one image. The static method adds a headless PickFragment, which opens the
 * system content picker and removes itself when the result arrives. It then copies or crops the
 * image into the app cache and hands the file path to the listener. A read failure goes to error
 * instead.
 */
package com.cynemex.base.utils.selectimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks one image with the system picker and hands back a local copy (a centre square when cropping). */
public class SelectImageUtils {

    public interface SelectImageListener {
        void success(String localPath);

        void error(String errorMsg);
    }

    /** c must be a FragmentActivity (a BaseAty). A cancelled pick calls nothing. */
    public static void selectedImageByGalleryFinal(Context c, boolean crop, SelectImageListener l) {
        // Fields are set directly and not saved in the fragment state, so after recreation
        // listener is null and the result is dropped.
        PickFragment f = new PickFragment();
        f.crop = crop;
        f.listener = l;
        ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().add(f, "base_pick_image").commit();
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickFragment extends Fragment {
        boolean crop;
        SelectImageListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                // Only the first creation launches the picker; a fragment restored from saved
                // state waits for the pending result instead.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment is removed before the checks, so it leaves the activity on every
            // outcome; state loss is allowed because this runs before the activity resumes.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            try {
                listener.success(save(data.getData()));
            } catch (IOException e) {
                listener.error("图片读取失败");
            }
        }

        private String save(Uri uri) throws IOException {
            // A timestamped name keeps repeated picks from overwriting each other; the .jpg suffix
            // is used in both modes.
            File file = new File(getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                if (crop) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    if (b == null) {
                        throw new IOException("not an image");
                    }
                    // This is the side of the centre square: a 4000 by 3000 image gives s = 3000,
                    // taken from x = 500 and y = 0 and saved as JPEG at quality 90.
                    int s = Math.min(b.getWidth(), b.getHeight());
                    Bitmap.createBitmap(b, (b.getWidth() - s) / 2, (b.getHeight() - s) / 2, s, s)
                            .compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    // Without cropping, the bytes are copied unchanged in 8 KB blocks.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        }
    }
}
