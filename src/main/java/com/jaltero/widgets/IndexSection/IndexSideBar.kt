package com.jaltero.widgets.IndexSection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltero.newcore.R

/**
 * Vertical letter bar beside an A-Z list: "↑" (top) and the list's section letters; touching or sliding over a
 * letter reports it to the listener.
 */
class IndexSideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnLetterUpdateListener {
        fun onLetterUpdateListener(letter: String)
    }

    private var letters: List<String> = listOf(TOP)
    private var listener: OnLetterUpdateListener? = null
    private var touchIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val normalColor = ContextCompat.getColor(context, R.color.secondary_text)
    private val selectedColor = ContextCompat.getColor(context, R.color.primary)

    fun setOnLetterUpdateListener(listener: OnLetterUpdateListener) {
        this.listener = listener
    }

    fun updateLetters(sectionLetters: List<String>) {
        letters = listOf(TOP) + sectionLetters
        // The old highlight index may now point at another letter, so it is dropped.
        touchIndex = -1
        invalidate()
    }

    /**
     * Cells are a fixed 1/28 of the height, so spacing stays the same however few sections there
     * are.
     */
    private fun cellHeight(): Float = height.toFloat() / MAX_CELLS

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = cellHeight()
        // The letters are centered vertically: height 560 gives cells of 20, and "↑" plus 5
        // letters (120 high) start at 220.
        val top = (height - cell * letters.size) / 2
        val x = width / 2f
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == touchIndex) selectedColor else normalColor
            // Centers each letter in its cell. ascent is negative, so subtracting half of descent
            // + ascent moves the baseline down.
            val baseline = top + cell * index + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, x, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = cellHeight()
                val top = (height - cell * letters.size) / 2
                // Same geometry as onDraw. toInt truncates toward zero, so up to one cell above
                // the first letter still gives index 0; farther out gives nothing.
                val index = ((event.y - top) / cell).toInt()
                // Reported only when the letter changes, so sliding within one cell fires once.
                if (index in letters.indices && index != touchIndex) {
                    touchIndex = index
                    listener?.onLetterUpdateListener(letters[index])
                    invalidate()
                }
                // Consuming DOWN keeps MOVE and UP arriving here.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchIndex = -1
                invalidate()
                // Lets accessibility services see the finished touch as a click.
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        private const val TOP = "↑"
        // "↑", A-Z and "#"
        private const val MAX_CELLS = 28
    }
}
