/*
 * Collects clickable views and sets view visibility for one part of a screen. Subclasses register
 * views with addClickableView, then the owner calls setClick once to attach its listener to all of
 * them.
 */
package com.cynemex.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Holds the views of a screen part; setClick wires the registered views to one listener. */
public class MyFrgHolder {
    private final List<View> mClickViews = new ArrayList<>();

    public MyFrgHolder(View root) {
    }

    /**
     * Null views are skipped, so optional views from a layout can be passed directly. A view added
     * twice just gets the same listener set twice.
     */
    protected void addClickableView(View... views) {
        for (View v : views) {
            if (v != null) {
                mClickViews.add(v);
            }
        }
    }

    public void setClick(View.OnClickListener l) {
        // Only views registered before this call get the listener.
        for (View v : mClickViews) {
            v.setOnClickListener(l);
        }
    }

    protected void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    protected void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    protected void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /** Sets the visibility of each non-null view. */
    public static void setVisibility(int visibility, View... views) {
        // Null views are skipped here too, so views missing from a layout can be passed.
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
