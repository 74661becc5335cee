/*
 * Holds the fragment this presenter serves and offers empty lifecycle hooks for subclasses to
 * override; mFrg stays null until setView is called.
 */
package com.cynemex.taxicommon.module;

import android.support.v4.app.Fragment;

/**
 * Base presenter: keeps the fragment it works for and follows its lifecycle.
 */
public abstract class BasePr<V extends Fragment> {

    protected V mFrg;

    public void setView(V frg) {
        mFrg = frg;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
