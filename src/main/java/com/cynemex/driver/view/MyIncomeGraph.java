/*
 * Draws a line chart of integer values. setNumbers stores a copy of the values and records their
 * count, minimum and range. onMeasure caches the view size. onDraw places each value at the center
 * of an equal-width slot, with its height scaled between the minimum and the maximum. Each point
 * is a filled circle with its number printed above it, and consecutive points are joined by
 * straight lines. A horizontal footer line runs across the bottom, and getX and getY read the
 * cached size, count and range, so positions are only meaningful after setNumbers and a measure
 * pass.
 */
package com.cynemex.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.base.utils.ScreenUtil;
import com.cynemex.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义收入折线图
 */

public class MyIncomeGraph extends View
{
    // 折线点的颜色
    private int mPointColor;
    // 数字个数
    private int mNumCount;
    // 折线点的半径,折线的宽度,底部横线的宽度
    private int mPointRadius, mLineWidth, mFooterLineWidth;
    // 画笔
    private Paint mPaintPoint, mPaintText, mPaintLine, mPaintFooterLine;
    // 具体数值[整数]
    private List<Integer> mNumbers = new ArrayList<Integer>();
    // 折线颜色,底部横线颜色
    private int mLineColor, mFooterLineColor;
    // 控件大小
    private int mViewWidht, mViewHeight;
    // 数字的size
    private int mNumSize;
    // 数字显示区域折线高度,整个像素点中上下两部分都留10%,其中60%显示数字点
    private int mNumberHeight;
    // 最大数字
    private int mMax;
    // 最小数字
    private int mMin;
    // 数字之间的差
    private int mDataDiff;

    public MyIncomeGraph(Context context)
    {
        this(context, null);
    }

    public MyIncomeGraph(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read before initPaint because the paints copy these colors and widths
     * when they are created. Changing a field afterwards does not update its paint.
     */
    public MyIncomeGraph(Context context, AttributeSet attrs, int defStyles)
    {
        super(context, attrs, defStyles);
        // 获得自定义的属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyIncomeGraph);
        // When the layout does not set an attribute, it falls back to the literal color or to a
        // dip size converted to pixels. getDimension returns a float, which is truncated to whole
        // pixels here.
        mPointColor = typedArray.getColor(R.styleable.MyIncomeGraph_point_color, 0xffeebf53);
        mPointRadius = (int) typedArray.getDimension(R.styleable.MyIncomeGraph_point_radius, ScreenUtil.dip2px(3.0f, context));
        mLineColor = typedArray.getColor(R.styleable.MyIncomeGraph_line_color, 0x80ffffff);
        mLineWidth = (int) typedArray.getDimension(R.styleable.MyIncomeGraph_line_width, ScreenUtil.dip2px(2.0f, context));
        mFooterLineColor = typedArray.getColor(R.styleable.MyIncomeGraph_footer_line_color, 0xffffffff);
        mFooterLineWidth = (int) typedArray.getDimension(R.styleable.MyIncomeGraph_footer_line_width, ScreenUtil.dip2px(0.5f, context));
        mNumSize = (int) typedArray.getDimension(R.styleable.MyIncomeGraph_number_size, ScreenUtil.dip2px(11f, context));
        typedArray.recycle();
        initPaint();
    }

    //默认初始值
    private void initPaint()
    {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL); // 设置为填充模式
        mPaintFooterLine.setColor(mFooterLineColor);
        mPaintFooterLine.setStrokeWidth(mFooterLineWidth);//设置宽度

        mPaintLine = new Paint();
        mPaintLine.setStyle(Paint.Style.FILL); // 设置为填充模式
        mPaintLine.setColor(mLineColor);
        mPaintLine.setStrokeWidth(mLineWidth);//设置宽度

        mPaintPoint = new Paint();
        mPaintPoint.setStyle(Paint.Style.FILL); // 设置为填充模式
        mPaintPoint.setColor(mPointColor);

        mPaintText = new Paint();
        mPaintText.setStyle(Paint.Style.FILL); // 设置为填充模式
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(mNumSize);
    }

    /**
     * Copies the values instead of keeping the caller's list, then scans them once for the
     * extremes. For [3, 8, 5] this gives mMin 3, mMax 8 and mDataDiff 5. An empty list leaves
     * mNumCount at 0, so onDraw draws nothing. A null list makes addAll throw.
     */
    public void setNumbers(List<Integer> list)
    {
        mNumbers.clear();
        mNumbers.addAll(list);
        mMin = Integer.MAX_VALUE;
        mMax = Integer.MIN_VALUE;
        mNumCount = mNumbers.size();
        for (int i = 0; i < mNumCount; i++)
        {
            mMin = Math.min(list.get(i), mMin);
            mMax = Math.max(list.get(i), mMax);
        }
        mDataDiff = mMax - mMin;
        // This only asks for a new measure pass. onDraw reads mNumCount, mMin and mDataDiff as set
        // above.
        requestLayout(); // 重新测量
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measured size is cached for getX and getY, which run during onDraw.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 这里使用精确值就好了
        mViewWidht = getMeasuredWidth();// 控件宽度固定
        mViewHeight = getMeasuredHeight();// 控件高度固定
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // With no values, not even the footer line is drawn.
        if (mNumCount > 0)
        {
            if (mNumCount == 1)
            {// 居中绘制
                draw(canvas, mViewWidht / 2, mViewHeight / 2, mNumbers.get(0) + "");
            }
            else
            {
                for (int i = 0; i < mNumCount; i++)
                {
                    // Uses the same formula as getX, giving slot centers: with width 300 and three
                    // values, x is 50, 150 and 250.
                    int cx = (int) ((i + 0.5f) * mViewWidht / mNumCount);
                    int cy = getY(mNumbers.get(i) - mMin);
                    draw(canvas, cx, cy, mNumbers.get(i) + "");
                    if (i > 0)
                    {
                        // Each segment joins the previous point to the current one. It is drawn
                        // after the current point, so it paints over that point's circle.
                        canvas.drawLine(getX(i - 1), getY(mNumbers.get(i - 1) - mMin), getX(i), getY(mNumbers.get(i) - mMin), mPaintLine);
                    }
                }
            }
            //绘制底部线——X轴
            int padingbom = ScreenUtil.dip2px(mFooterLineWidth, getContext());
            // The line sits above the bottom edge by the footer width run through dip2px, so a
            // thicker footer line sits higher.
            canvas.drawLine(0, mViewHeight - padingbom, mViewWidht, mViewHeight - padingbom, mPaintFooterLine);
        }
    }

    private void draw(Canvas canvas, int cx, int cy, String number)
    {
        canvas.drawCircle(cx, cy, mPointRadius, mPaintPoint);
        // The text is shifted left by half of 5 dip per character to roughly center it, and its
        // baseline is 5 dip above the point's center.
        canvas.drawText(number, cx - number.length() * ScreenUtil.dip2px(5, getContext()) / 2, cy - ScreenUtil.dip2px(5, getContext()),
                mPaintText);
    }

    private int getX(int i)
    {
        return (int) ((i + 0.5f) * mViewWidht / mNumCount);
    }

    private int getY(int number)
    {
        // The argument is an offset from mMin. The lowest value lands at 90% of the height and the
        // highest at 30%. With height 200, range 100 and offset 50, 200*50/100 is 100 in integer
        // math, times 0.6 is 60, so y = 200 - 60 - 20 = 120. A range of 0 puts every point at half
        // height.
        return mDataDiff == 0 ? mViewHeight / 2 : (int) (mViewHeight - mViewHeight * number / mDataDiff * 0.6f - mViewHeight * 0.1);
    }
}
