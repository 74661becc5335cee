/*
 * An ImageView that spins without end through one ObjectAnimator on its rotation property.
 * resumeAnim creates and starts the animator on its first call, and after that only resumes it
 * when it is paused. pauseAnim freezes it at the current angle. Detaching from the window cancels
 * and drops it, so the next resumeAnim starts again from 0 degrees.
 */
package com.cynemex.driver.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 听单中不停旋转的图标；暂停后从当前角度继续
 */
public class RotateImageView extends ImageView {

    private ObjectAnimator mAnimator;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resumeAnim() {
        if (mAnimator == null) {
            // One full turn every 2000 ms at constant speed, repeated forever.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(2000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        }
    }

    public void pauseAnim() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
