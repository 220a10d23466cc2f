package com.jaltero.ncui.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltero.ncui.R

/**
 * A ring that fills up with [progress] (0 - 100) and shows the percentage in its middle.
 */
class NCDonutProgress @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Values outside 0 - 100 are clamped: 130 shows 100% and -5 shows 0%. Every set redraws.
     */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    /**
     * 3 dp in pixels, e.g. 9 px at density 3.
     */
    private val mStrokeWidth = resources.displayMetrics.density * 3
    private val mRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        color = Color.parseColor("#E0E0E0")
    }
    private val mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }
    private val mBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Half of the stroke lies outside the path, so the radius shrinks by half a stroke to keep
        // the ring inside the padding. E.g. a 100 px box with a 9 px stroke gives 45.5.
        val radius = size / 2 - mStrokeWidth / 2
        mBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(mBounds, 0f, 360f, false, mRingPaint)
        // Starts at the top (-90°) and runs clockwise: 25 gives a 90° arc.
        canvas.drawArc(mBounds, -90f, 360f * progress / MAX, false, mProgressPaint)
        mTextPaint.textSize = size / 4
        // Shifting by half of descent + ascent centres the glyphs on cy instead of putting the
        // baseline there.
        canvas.drawText("$progress%", cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint)
    }

    companion object {
        private const val MAX = 100
    }
}
