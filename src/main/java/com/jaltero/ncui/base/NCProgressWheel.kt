package com.jaltero.ncui.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltero.ncui.R

/**
 * An indeterminate progress indicator: an arc that turns round while the view is shown.
 */
class NCProgressWheel @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mBarWidth = resources.displayMetrics.density * 3
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = mBarWidth
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }
    private val mBounds = RectF()
    private var mStartAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc fills a square of the smaller padded side, centred in the view.
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f
        // Inset by half the bar width so that the stroke stays inside the square.
        mBounds.set(left + mBarWidth / 2, top + mBarWidth / 2, left + size - mBarWidth / 2, top + size - mBarWidth / 2)
        canvas.drawArc(mBounds, mStartAngle, SWEEP_ANGLE, false, mPaint)
        // The next frame is scheduled only while visible, so the loop stops until the view is
        // drawn again.
        if (visibility == VISIBLE) {
            // 6° per frame gives one turn every 60 frames.
            mStartAngle = (mStartAngle + STEP_ANGLE) % 360
            postInvalidateOnAnimation()
        }
    }

    companion object {
        private const val SWEEP_ANGLE = 270f
        private const val STEP_ANGLE = 6f
    }
}
