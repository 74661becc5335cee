/*
 * Lets the lost-item list report a tapped row back to the fragment that handed itself to the
 * adapter.
 */
package com.cynemex.taxicommon.module.lostcenter;

import com.cynemex.taxicommon.data.entity.LostInfo;

/**
 * Tap on a row of the lost-item list.
 */
public interface OnLostListListener {
    void onItem(LostInfo info);
}
