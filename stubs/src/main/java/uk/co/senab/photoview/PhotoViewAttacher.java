// Replacement for PhotoView 1.3's attacher: fits the picture in its ImageView at a settable scale about the
// centre, and reports a single tap on the picture (as fractions of it) or beside it.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView mView;
    private final GestureDetector mDetector;
    private OnPhotoTapListener mTapListener;
    private float mScale = 1f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        mDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        mTapListener.onPhotoTap(mView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        mTapListener.onOutsidePhotoTap();
                    }
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mTapListener = listener;
    }

    public void setScale(float scale) {
        // Accepts any value, unlike the library, which ignores scales outside its minimum and
        // maximum.
        mScale = scale;
        update();
    }

    void update() {
        Drawable d = mView.getDrawable();
        if (d == null || mView.getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, mView.getWidth(), mView.getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postScale(mScale, mScale, mView.getWidth() / 2f, mView.getHeight() / 2f);
        mView.setImageMatrix(matrix);
    }

    private RectF getDisplayRect() {
        Drawable d = mView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mView.getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }
}
