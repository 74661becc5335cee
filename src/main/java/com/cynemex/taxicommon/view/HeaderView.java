/*
 * Inflates the header layout and keeps one HeaderViewListener for both clickable parts. Left and
 * right clicks go to that listener. When none is set, a left click finishes the host Activity and
 * a right click does nothing. initHeadView installs a listener that finishes the fragment's
 * activity instead.
 */
package com.cynemex.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynemex.driver.R;

/**
 * Title bar: back image on the left, title in the middle, optional text on the right.
 * Without a listener the back image finishes the activity it sits in.
 */
public class HeaderView extends RelativeLayout implements View.OnClickListener {
    private ImageView imgLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private HeaderViewListener mListener;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        // The main colour is applied only when the layout attributes gave no background, so a
        // background set in XML wins.
        if (getBackground() == null) setBackgroundColor(getResources().getColor(R.color.clr_main));
        imgLeft = (ImageView) findViewById(R.id.header_left);
        tvTitle = (TextView) findViewById(R.id.header_title);
        tvRight = (TextView) findViewById(R.id.header_right);
        imgLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setListener(HeaderViewListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setLeftImage(int resId) {
        imgLeft.setImageResource(resId);
        // Setting an image also makes the left view visible again after hideLeftImage or
        // setLeftVisible(false).
        imgLeft.setVisibility(VISIBLE);
    }

    public void hideLeftImage() {
        setLeftVisible(false);
    }

    public void setLeftVisible(boolean visible) {
        imgLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightText(int textRes, int colorRes) {
        tvRight.setText(textRes);
        // colorRes is a colour resource id, not a colour value; it is resolved through
        // getResources here.
        tvRight.setTextColor(getResources().getColor(colorRes));
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * Back arrow that closes the fragment's activity; a later setListener replaces it.
     */
    public void initHeadView(final Fragment frg) {
        setLeftImage(R.drawable.sel_topleft);
        setListener(new HeaderViewListener() {
            @Override
            public void onLeftClick() {
                // getActivity is null once the fragment is detached, so a click that arrives late
                // does nothing.
                if (frg.getActivity() != null) frg.getActivity().finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            // Only a context that is itself an Activity passes this check; for any other context
            // the left click does nothing.
            if (v == imgLeft && getContext() instanceof Activity) ((Activity) getContext()).finish();
        } else if (v == imgLeft) {
            mListener.onLeftClick();
        } else {
            // Only the left image and the right text have this listener, so any view that is not
            // the image is the right text.
            mListener.onRightClick();
        }
    }

    public interface HeaderViewListener {
        void onLeftClick();

        void onRightClick();
    }
}
