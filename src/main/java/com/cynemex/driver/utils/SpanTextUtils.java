/*
 * Shows two strings back to back in one TextView, each with its own size and colour, by chaining
 * SpannableWrap. The colour resource ids are resolved through the activity's resources.
 */
package com.cynemex.driver.utils;

import android.app.Activity;
import android.widget.TextView;

import com.cynemex.base.utils.SpannableWrap;

/**
 * 两段不同字号、颜色的文字（不可点击）
 */
public class SpanTextUtils {

    public static void setTwoPartText(String text1, String text2, int size1, int size2, int colorRes1, int colorRes2, TextView tv, Activity activity) {
        SpannableWrap.setText(text1).size(size1, true).textColor(activity.getResources().getColor(colorRes1))
                .append(text2).size(size2, true).textColor(activity.getResources().getColor(colorRes2)).into(tv);
    }
}
