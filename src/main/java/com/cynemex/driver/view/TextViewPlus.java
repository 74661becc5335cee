/*
 * A TextView whose setDrawalbes passes four drawable resource ids, in left, top, right, bottom
 * order, to setCompoundDrawablesWithIntrinsicBounds, so each image is drawn at its own intrinsic
 * size.
 */
package com.cynemex.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可按资源id设置四周图片的TextView（0表示无）
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawalbes(int left, int top, int right, int bottom) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
