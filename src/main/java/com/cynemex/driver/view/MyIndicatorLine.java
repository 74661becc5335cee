/*
 * Draws one filled bar that is as tall as the view and as wide as one of mPagerCount equal slots,
 * and slides it between slots as pages scroll. move stores the page index and the fractional
 * offset, then invalidates. onDraw eases the offset and adds it to the index to find the bar's
 * left edge in slot widths. The slot width comes from onMeasure, so the bar is placed correctly
 * only after a measure pass.
 */
package com.cynemex.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.driver.R;

/**
 * 自定义viewpager 指示器
 */

public class MyIndicatorLine extends View
{

    //fucus的item  默认取值为 0、1、2
    private int mPosition;
    //fucus位置移动至下一个Item的整体百分比
    private float mTranslation;

    private Paint mPaint;

    //左上角（开始x，开始y）画矩形
    private float mStartX;

    //控件宽度
    private int mViewWidth;
    //子项宽度  长短同样
    private int mItemWidth;
    //当前viewPager  item数
    private int mPagerCount;
    //控件高度
    private int mHeight;

    private float temp;

    private int mFocusColor;


    public MyIndicatorLine(Context context)
    {
        this(context, null);
    }

    public MyIndicatorLine(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MyIndicatorLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The slot count defaults to 3 when the attribute is absent. A count of 0 would make the
        // division in onMeasure throw.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyIndicatorLine);
        //动态设置Item个数
        mPagerCount = a.getInt(R.styleable.MyIndicatorLine_pagers_count, 3);
        //设置fucuse_Line 颜色 属性文件写入
        mFocusColor = a.getColor(R.styleable.MyIndicatorLine_focus_color, getResources().getColor(R.color.clr_white));
        a.recycle();

        //初始化画笔
        initPaint();
    }


    //测量控件高度 获得控件宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Integer division: width 100 with 3 slots gives 33, leaving 1 pixel unused past the last
        // slot.
        mItemWidth = mViewWidth / mPagerCount;
    }

    //水平滚动条 根据位置和偏移量动态滑动处理
    public void move(int position, float positionOffset)
    {
        this.mPosition = position;
        this.mTranslation = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //移动后水平滚动条位置
        mStartX = (getInterpolation(mTranslation) + mPosition) * mItemWidth;
        // Position 1 with offset 0.25 eases to 0.0625, so the bar starts at 1.0625 slot widths
        // from the left.
        canvas.drawRect(mStartX, 0, mStartX + mItemWidth, mHeight, mPaint);
    }

    private void initPaint()
    {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mFocusColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //动态处理
    private float getInterpolation(float input)
    {
        // Cubic ease-in-out: movement is slow near 0 and 1 and fastest at the midpoint, where both
        // branches give 0.5. Input 0.25 gives 0.5^3/2 = 0.0625, and input 0.75 gives 1 - 0.0625 =
        // 0.9375. The temp field is only scratch space.
        if (input < 0.5f)
        {
            temp = 2 * input;
            temp = temp * temp * temp;
            temp /= 2;
            return temp;
        }
        else
        {
            //  temp : 1 ~ 0
            temp = 2 - 2 * input;
            temp = temp * temp * temp;
            temp /= 2;

            return 1 - temp;
        }
    }

}
