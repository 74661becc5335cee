/*
 * Carries per-request switches that the base classes read: the loading dialog and the failure
 * toast, both on by default. It also holds an Intent that RequestUtil passes back untouched with
 * the result.
 */
package com.cynemex.base.request;

import android.content.Intent;

/** What the base shows for one request, plus caller data handed back to the callbacks. */
public class Config {
    private boolean showLoading = true;
    private boolean showToast = true;
    private Intent intent;

    public Config() {
    }

    public Config(boolean showLoading, boolean showToast) {
        this.showLoading = showLoading;
        this.showToast = showToast;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Setters return this so calls can chain, as in new Config().setShowLoading(false).
     */
    public Config setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public Config setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public Config setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }
}
