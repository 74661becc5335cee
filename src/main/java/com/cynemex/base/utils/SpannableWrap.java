/*
 * Appends text pieces to one SpannableStringBuilder and styles the latest piece; into sets the
 * result on a TextView.
 */
package com.cynemex.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Builds a styled text piece by piece; size and textColor style the current piece. */
public class SpannableWrap {
    private final SpannableStringBuilder sb = new SpannableStringBuilder();
    /**
     * Holds the start index of the latest appended piece; each append moves it, so a style only
     * covers text added by the last append.
     */
    private int start;

    public static SpannableWrap setText(String text) {
        return new SpannableWrap().append(text);
    }

    public SpannableWrap append(String text) {
        start = sb.length();
        sb.append(text);
        return this;
    }

    public SpannableWrap size(int size, boolean dip) {
        return span(new AbsoluteSizeSpan(size, dip));
    }

    public SpannableWrap textColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public void into(TextView tv) {
        tv.setText(sb);
    }

    private SpannableWrap span(Object what) {
        // Exclusive bounds keep the span from growing over text appended later:
        // setText("12").size(20, true).append("km") sizes only "12".
        sb.setSpan(what, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
