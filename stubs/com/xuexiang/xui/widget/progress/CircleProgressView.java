// Stand-in for XUI (com.xuexiang.xui.widget.progress.CircleProgressView): a ring that fills with the progress and shows the percentage.
package com.xuexiang.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(Color.DKGRAY);
    }

    /** Sets the progress in percent, kept within 0..100. */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set(half, half, size - half, size - half);
        mOval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF1E88E5);
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mRingPaint);
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(Math.round(mProgress) + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
