/*
 * Draws a centred row of dots, one per page, plus an extra dot at a fractional position between
 * them. setCount sets how many dots there are and move or setC sets where the extra dot is; each
 * triggers a redraw.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Page dots; the current dot follows the pager's scrolling. */
public class Indicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private float mPosition;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public void move(int position, float offset) {
        mPosition = position + offset;
        invalidate();
    }

    public void setC(int position) {
        move(position, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        float step = r * 4;
        // The radius is a quarter of the height and the centres are four radii apart: width 200,
        // height 20 and 3 dots give r 5 and centres 80, 100 and 120 at y 10.
        float left = (getWidth() - step * (mCount - 1)) / 2f;
        mPaint.setColor(0x66FFFFFF);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * step, r * 2, r, mPaint);
        }
        mPaint.setColor(0xFFFFFFFF);
        // move(1, 0.5f) puts this dot at 110, halfway between the second and third dots; with a
        // count of 0, only this dot is drawn.
        canvas.drawCircle(left + mPosition * step, r * 2, r, mPaint);
    }
}
