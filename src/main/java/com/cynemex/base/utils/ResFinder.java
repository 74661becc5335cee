/*
 * Looks up resource ids by name at runtime in the app's own package; the enum supplies the
 * resource type text.
 */
package com.cynemex.base.utils;

import android.content.Context;

import com.cynemex.base.BaseApplication;

/** Resource ids by name. */
public class ResFinder {
    public enum ResType {
        MIPMAP("mipmap");

        final String type;

        ResType(String type) {
            this.type = type;
        }
    }

    /** The id, or 0 when there is no such resource. */
    public static int getResourceId(ResType type, String name) {
        Context c = BaseApplication.getApp();
        // For example, the name "ic_launcher" with MIPMAP finds the id of mipmap/ic_launcher.
        return c.getResources().getIdentifier(name, type.type, c.getPackageName());
    }
}
