/*
 * Builds a SpannableStringBuilder from a format string resource. Each build call adds a text with
 * its styles. toString walks the format's %s places, copies the literal text between them, and
 * inserts the matching text with colour or dip-size spans.
 */
package com.cynemex.base.utils.append;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Fills the %s (or %n$s) places of a string resource, in order, with styled pieces. */
public class AppendString {
    /**
     * Matches %s and %n$s, with n in group 1; other format codes such as %d stay as literal text.
     */
    private static final Pattern PLACE = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final int formatResId;
    private final List<String> texts = new ArrayList<>();
    private final List<Append[]> styles = new ArrayList<>();

    public AppendString(int formatResId) {
        this.formatResId = formatResId;
    }

    public AppendString build(String text, Append[] styles) {
        texts.add(text);
        this.styles.add(styles);
        return this;
    }

    public AppendString build(String text, AppendType type, int value) {
        return build(text, new Append[]{new Append(type, value)});
    }

    public SpannableStringBuilder toString(Context c) {
        String format = c.getString(formatResId);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = PLACE.matcher(format);
        int last = 0;
        int next = 0;
        while (m.find()) {
            sb.append(format, last, m.start());
            last = m.end();
            // %2$s picks the second build and does not advance the counter that plain %s uses;
            // with "%s of %s" and two builds, the texts go in build order.
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i >= texts.size()) {
                // A place with no matching text is dropped, because last already points past it.
                continue;
            }
            int start = sb.length();
            sb.append(String.valueOf(texts.get(i)));
            for (Append a : styles.get(i)) {
                Object span = a.type == AppendType.Color
                        ? new ForegroundColorSpan(c.getResources().getColor(a.value))
                        : new AbsoluteSizeSpan(a.value, true);
                sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        sb.append(format, last, format.length());
        return sb;
    }
}
