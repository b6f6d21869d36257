/*
 * Draws a fixed string at the top-left corner over the normal TextView rendering, using a default
 * Paint that init creates. Each constructor calls init, so the paint exists before onDraw runs.
 */
package com.sysarex.diantuTV.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *   在左上角直接绘制一段固定文字的TextView
 */

@SuppressLint("NewApi") public class ATestTextView  extends TextView{
    private BufferType mBufferType = BufferType.NORMAL;
    String mCurrentContent = "由我们的继续为大家服务】内五大优势特色：【1】我们每早九点前有给你整理好的股市新闻供你阅读【3】如";
    private Paint paint;
    public ATestTextView(Context context) {
        super(context);
        init();
    }
    public ATestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ATestTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        paint = new Paint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The regular TextView content is drawn first, so the fixed string is painted on top of
        // it.
        super.onDraw(canvas);

        // The baseline sits one ascent below the top, so the glyphs stand inside the view.
        canvas.drawText(mCurrentContent, 0, -paint.ascent(), paint);
    }
}
