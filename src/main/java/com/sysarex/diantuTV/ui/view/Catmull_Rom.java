/*
 * Plots a list of values as a line across a 240-slot horizontal axis, with grid lines, value
 * labels and time labels. setData stores the values and range, resets the paths and at once
 * computes the geometry from the current width and height, so it must run after layout.
 * getPerCount derives the pixels per slot and per value unit. startDraw maps each value to a point
 * and appends segments through besselLine, which keeps the previous point in mLastX/mLastY. Until
 * data arrives, onDraw draws nothing.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class Catmull_Rom extends View {

    private Paint mGesturePaint = new Paint();
    private Paint mWavePaint = new Paint();
    private Paint mDashPaint;
    private Path mWaveContentPath;//线内部分 用于填充
    private Path mWaveBorderPath;//轮廓
    private Path mDashpath;


    private float mOpenningLine;
    private float mTopLine; //第一根线
    private float mMidLine;// 中间的那根线
    private float mBtmLine;// 底部那根线
    /**
     * Advances one slot per plotted value and is reset only by setData, so each value's x is its
     * index times mPerWidth.
     */
    public int mCurrentX;//当前的相对于第一根线的X轴坐标
    private ArrayList<Float> mDataList;//分时数据的数据list

    private float startY;
    private float mLastY;
    private float mLastX;
    private float mViewWidth;

    public final int X_MAX = 240; // x轴的值 (把x轴分成240分，时间9.30-15.00)
    private double mPerWidth;

    private float mTopValue;
    private float mOpenningValue;
    private float mBtmValue;
    private float mMidValue;

    private int mTextSize = 25;

    private String mColorRed = "#EF6F66";
    private String mColorGreen = "#009302";
    private String mColorBlue = "#42a5f5";
    private String mColorGray = "#EAECED";
    private String mColorTextGray = "#B7BBBD";

    private String mClolrContent = "#BFE8FD";
    
    //边缘线的间距
    private int mBorderMargin = 60;

    private float destinationX;

    private float destinationY;


    public Catmull_Rom(Context context) {
        this(context, null);
    }

    public Catmull_Rom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor comes here, which sets up the paints' style and fill color.
     */
    public Catmull_Rom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGesturePaint.setAntiAlias(false);// 不抗锯齿
        mGesturePaint.setStyle(Paint.Style.STROKE);// 空心画笔

        mWavePaint.setAntiAlias(false);
        mWavePaint.setColor(Color.parseColor(mClolrContent));
        mWavePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paths are also created only in setData, so this guard keeps drawPath from getting a
        // null path.
        if (mDataList == null || mDataList.size() == 0) {
            return ;
        }

        mGesturePaint.setColor(Color.parseColor(mColorBlue));
        canvas.drawPath(mWaveBorderPath, mGesturePaint);
        drawLine(canvas);
        drawText(canvas);
        drawTime(canvas);

    }

    /**
     * 每个小格子的相对宽和高，用于计算坐标
     */
    private void getPerCount() {
        // Example: a 720 px wide view gives 720 / 240 = 3 px per slot.
        mPerWidth = mViewWidth / (double) X_MAX;// 单个数据的单位宽度
        mTopLine = mBorderMargin/2 + 10;
        mBtmLine = getHeight() - mBorderMargin;
        // The top value must exceed the bottom value; otherwise this height is infinite or
        // negative. Example: height 400, top 110, bottom 90 gives mBtmLine 340 and (340 - 40) / 20
        // = 15 px per unit.
        float perHeight = (mBtmLine - mTopLine) / (mTopValue - mBtmValue);
        // Continuing the example: 10 * 15 + 40 = 190, halfway between the top and bottom lines.
        mMidLine = ((mTopValue - mBtmValue) / 2) * perHeight + mTopLine;
        // An opening value of 100 gives (110 - 100) * 15 + 40 = 190.
        mOpenningLine = (mTopValue - mOpenningValue) * perHeight + mTopLine;


        startDraw(perHeight);
    }

    private void startDraw(float perHeight) {
        for (int i = 0; i < mDataList.size(); i++) {
            //在绘制x轴
            destinationY = mDataList.get(i);
            destinationX = (float) (mPerWidth * mCurrentX); //在第几个位置画
            // Uses the same 40 px offset as mTopLine, so the top value lands on the top line and
            // the bottom value on mBtmLine. Example: 95 gives 15 * 15 + 40 = 265.
            destinationY = -(destinationY - mTopValue) * perHeight + mBorderMargin / 2 + 10; //计算y的坐标值
            besselLine(destinationY, i);
            mCurrentX++;
        }

        //再把绘图成 没画线的部分
        mWaveContentPath.quadTo(destinationX, mLastY, destinationX, mBtmLine);
        // Closes the fill outline down to the bottom line at the last x, back to the left edge and
        // up to the first point's y.
        mWaveContentPath.quadTo(mViewWidth, mBtmLine, 0, mBtmLine);
        mWaveContentPath.quadTo(0, mBtmLine, 0, startY); // 然后回到原点
        invalidate();
    }

    private void besselLine(float destinationY, int i) {
        // On the first point, the previous point is set to the point itself, so the segments below
        // have zero length and the line starts exactly there.
        if (i == 0) {
            // Each dataset's line starts at its own first point.
            mLastX = destinationX;
            mLastY = destinationY;
            mWaveBorderPath.moveTo(destinationX, destinationY);
        }
        float diffY = destinationY - mLastY; //两点间Y的差值
        float midY = (mLastY + destinationY) / 2;
        float last_midY = (mLastY + midY) / 2;
        float des_midY = (destinationY + midY) / 2;
        float midX = (destinationX + mLastX) / 2;
        float last_midX = (mLastX + midX) / 2;
        float des_midX = (destinationX + midX) / 2;

        if (i == 0) {
            //把第一个点当作开始点
            startY = destinationY;
        }
        // Each control point equals its segment's start point, so every piece is straight and all
        // four lie on the line from the previous point to the new one.
        mWaveBorderPath.quadTo(mLastX, mLastY, midX, midY);
        mWaveBorderPath.quadTo(midX, midY, last_midX, last_midY);
        mWaveBorderPath.quadTo(last_midX, last_midY, des_midX, des_midY);
        mWaveBorderPath.quadTo(des_midX, des_midY, destinationX, destinationY);

        // Stored so the next call draws from this point.
        mLastY = destinationY;
        mLastX = destinationX;
    }


    private void drawLine(Canvas canvas) {
        mGesturePaint.setColor(Color.parseColor(mColorGray));
        //drawLine()函数的前两个参数代表线段起点的x和y坐标，
        //后两个参数代表线段终点的x和y坐标，最后一个参数代表使用的画笔。
        canvas.drawLine(0, mTopLine, mViewWidth, mTopLine, mGesturePaint);// 上实线
        canvas.drawLine(0, mBtmLine , mViewWidth, mBtmLine, mGesturePaint);// 底线
        canvas.drawLine(0, mMidLine, mViewWidth, mMidLine, mGesturePaint);// 中间

        // 虚实线
        mDashpath.moveTo(0, mOpenningLine);
        mDashpath.lineTo(mViewWidth, mOpenningLine);
        canvas.drawPath(mDashpath, mDashPaint);

        mGesturePaint.setColor(Color.parseColor(mColorBlue));

        // Drawn mBorderMargin / 2 - 10 = 20 px below the bottom grid line, above the time labels.
        canvas.drawLine(0, mBtmLine + mBorderMargin / 2 - 10, mViewWidth, mBtmLine + mBorderMargin / 2 - 10, mGesturePaint);// 底实线

    }

    private void drawText(Canvas canvas) {
        mGesturePaint.setTextSize(mTextSize);

        mGesturePaint.setColor(Color.parseColor(mColorRed));
        // Each label sits 5 px above its line. The int cast truncates, so 99.7 shows as 99.
        canvas.drawText(" " + (int)mTopValue, 0, mTopLine - 5, mGesturePaint);
        canvas.drawText(" " + (int)mOpenningValue, 0, mOpenningLine - 5, mGesturePaint);
        mGesturePaint.setColor(Color.parseColor(mColorGreen));
        canvas.drawText(" " + (int)mMidValue, 0, mMidLine - 5, mGesturePaint);
        canvas.drawText(" " + (int)mBtmValue, 0, mBtmLine - 5, mGesturePaint);


    }

    public void setData(ArrayList<Float> list, float top, float bom, float openningPrice) {

        mWaveContentPath = new Path();
        mWaveBorderPath = new Path();

        mCurrentX = 0;
        mTopValue = top;
        mBtmValue = bom;
        mOpenningValue = openningPrice;
        // Read at call time, so calling setData before layout gives a width of 0 and collapses
        // every x to 0.
        mViewWidth = getWidth();

        // Example: top 110 and bottom 90 give 100.
        mMidValue = ((mTopValue - mBtmValue) / 2) + mBtmValue;
        mDataList = list;
        mDashpath = new Path();
        mDashPaint = new Paint();
        mDashPaint.setAntiAlias(false);
        mDashPaint.setStyle(Paint.Style.STROKE);// 空心画笔
        mDashPaint.setColor(Color.parseColor(mColorRed));

        // Dashes are 15 px on and 15 px off, with the pattern shifted by 1 px.
        PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
        mDashPaint.setPathEffect(effects);

        // Builds the paths at once and ends in invalidate, so the chart redraws right after
        // setData.
        getPerCount();
    }

    public void drawNewPoint(float currentPrice) {
    }

    private void drawTime(Canvas canvas) {
        mGesturePaint.setColor(Color.parseColor(mColorTextGray));
        // The labels sit below the blue line. Slot 120 is the middle of the 240-slot axis, and the
        // last label starts 80 px from the right edge.
        canvas.drawText(" 9.30", 10 , mBtmLine + mBorderMargin / 2 + mTextSize  - 5, mGesturePaint);
        canvas.drawText("13.00", (float) (120 * mPerWidth), mBtmLine + mBorderMargin  / 2 + mTextSize - 5, mGesturePaint);
        canvas.drawText("15.00", mViewWidth - 80, mBtmLine + mBorderMargin  / 2 + mTextSize - 5, mGesturePaint);
    }

    public int getCurrentX() {
        return mCurrentX;
    }
}
