/*
 * A toggle view: each click flips the selected state and then tells the listener the new value,
 * and isChecked reads it back. It sizes itself to 18 dp unless the layout fixes the size. It draws
 * a filled circle with a tick when selected and a ring otherwise.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A check box whose checked state is the view's selected state; a click toggles it. Draws a round box unless it has a background. */
public class MyCheckBox extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MyCheckBoxCheckedChangedListener mListener;

    public interface MyCheckBoxCheckedChangedListener {
        void onCheckBoxChanged(boolean checked);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected called from code changes the state without calling the listener;
                // only clicks notify.
                setSelected(!isSelected());
                if (mListener != null) {
                    mListener.onCheckBoxChanged(isSelected());
                }
            }
        });
    }

    public void setCheckedChangedListener(MyCheckBoxCheckedChangedListener l) {
        mListener = l;
    }

    public boolean isChecked() {
        return isSelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 18 dp when unconstrained or when it fits, shrinks to an AT_MOST limit,
        // and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() != null) {
            // With a background drawable, that drawable alone shows the state, for instance a
            // selector keyed on the selected state.
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At 18 dp and density 3 the view is 54 px, so r is 27 and the stroke is 4.5 px.
        mPaint.setStrokeWidth(r / 6);
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFF7E00);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, mPaint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFAAAAAA);
            // The ring radius is reduced by half the stroke width, r / 12, so the outer edge of
            // the stroke stays at r, inside the view.
            canvas.drawCircle(cx, cy, r - r / 12, mPaint);
        }
    }
}
