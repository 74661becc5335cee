/*
 * A TextView that centres its text and, after drawing it, draws two lines at mid-height in the
 * current text colour, each one density unit thick. Each line runs from a padding edge to within
 * one text size of the measured text.
 */
package com.cynemex.taxicommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred label with a divider line drawn on each side of its text.
 */
public class TagDividerView extends TextView {

    private final Paint mPaint = new Paint();

    public TagDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = getTextSize();
        // For example, text measuring 100 px at a 20 px size gives half = 50 + 20 = 70, so each
        // line stops 70 px from the centre.
        float half = getPaint().measureText(getText().toString()) / 2 + gap;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setColor(getCurrentTextColor());
        canvas.drawLine(getPaddingLeft(), cy, cx - half, cy, mPaint);
        canvas.drawLine(cx + half, cy, getWidth() - getPaddingRight(), cy, mPaint);
    }
}
