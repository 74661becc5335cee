/*
 * Returns the common parameters JSON that login saved under the "CommonParamsBean" key as raw
 * text, leaving parsing to callers.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;

import com.cynemex.base.utils.SPUtil;

/**
 * Gives the common parameters (regions, colours, ...) that login stored as CommonParamsBean JSON.
 */
public class ComplainUtils {

    /**
     * The stored JSON, or "" before login has fetched it.
     */
    public static String initJsonData(Context context) {
        return SPUtil.getInstance().getData("CommonParamsBean");
    }
}
