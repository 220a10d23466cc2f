package com.jaltero.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of the given width: the background colour all round, the foreground colour over the done part
 * ({@link #setProgress} takes the percentage, 0 - 100, starting at the top).
 */
public class CircleProgressBar extends View {

    private float mProgress;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.LTGRAY);
        mFgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setColor(Color.BLUE);
        // Default ring width is 4 dp, truncated to whole pixels: 10 px at density 2.625.
        setCircleWidth((int) (getResources().getDisplayMetrics().density * 4));
    }

    public void setCircleWidth(int width) {
        mBgPaint.setStrokeWidth(width);
        mFgPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped so the sweep never exceeds one full circle or runs backwards.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    public void setFgColor(int color) {
        mFgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke lies outside the path, so the stroke width is taken off the diameter to
        // keep the ring inside the padding. 100 px with a 10 px stroke gives radius 45, outer edge
        // 50.
        float radius = (Math.min(w, h) - mBgPaint.getStrokeWidth()) / 2;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The full grey ring is drawn first, then the done part over it, starting at -90 degrees
        // (12 o'clock).
        canvas.drawArc(mBounds, 0, 360, false, mBgPaint);
        // Progress 25 sweeps 90 degrees clockwise, from the top to 3 o'clock.
        canvas.drawArc(mBounds, -90, 360 * mProgress / 100, false, mFgPaint);
    }
}
