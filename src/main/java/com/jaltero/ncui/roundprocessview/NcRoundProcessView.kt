package com.jaltero.ncui.roundprocessview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.math.BigDecimal

/**
 * A round progress ring: [setProcess] takes the percentage done (0 - 100) and the ring colour.
 */
class NcRoundProcessView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mProcess: Float = 0f
    private val mStrokeWidth = resources.displayMetrics.density * 2
    private val mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        color = Color.parseColor("#EEEEEE")
    }
    private val mProcessPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Round caps reach half a stroke past each end of the arc.
        strokeCap = Paint.Cap.ROUND
        strokeWidth = mStrokeWidth
    }
    private val mBounds = RectF()

    fun setProcess(process: BigDecimal, color: Int) {
        // Clamped to 0 - 100: 120 draws a full ring.
        mProcess = process.toFloat().coerceIn(0f, 100f)
        mProcessPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Shrunk by half a stroke so that the ring stays inside the padding.
        val radius = size / 2 - mStrokeWidth / 2
        mBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(mBounds, 0f, 360f, false, mTrackPaint)
        // Starts at the top and runs clockwise: 37.5 gives 135°.
        canvas.drawArc(mBounds, -90f, 360f * mProcess / 100f, false, mProcessPaint)
    }
}
