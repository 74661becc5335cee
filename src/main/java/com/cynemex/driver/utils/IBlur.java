/*
 * Supplies a screenshot of the current screen for use as a blurred overlay background.
 */
package com.cynemex.driver.utils;

import android.graphics.Bitmap;

/**
 * 提供当前界面截图，作为弹层的模糊背景
 */
public interface IBlur {
    Bitmap getScreenShot();
}
