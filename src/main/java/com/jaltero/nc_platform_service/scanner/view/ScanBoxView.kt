package com.jaltero.nc_platform_service.scanner.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The scanner's view finder: a dark mask around a centred square box with corners, a border and a moving scan
 * line; under the box a flashlight icon and text, whose tap goes to the scan box click listener.
 */
class ScanBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * One Paint is shared by all parts, so onDraw sets shader, style and colour again before each
     * part.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val box = Rect()
    private val lightArea = Rect()
    private var maskColor = 0x60000000
    private var cornerColor = 0
    private var borderColor = 0
    private var scanLineColors: IntArray? = null
    private var lightOffDrawable: Drawable? = null
    private var lightOnDrawable: Drawable? = null
    private var lightOffText = ""
    private var lightOnText = ""
    private var dark = false
    private var lightOn = false
    private var lineOffset = 0f
    private var clickListener: ((View) -> Unit)? = null
    /**
     * lineOffset runs from 0 to 1 every 2.5 s, forever, and each step redraws. It starts on attach
     * and stops only in onDestroy.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { lineOffset = it.animatedValue as Float; invalidate() }
    }

    fun setMaskColor(color: Int) { maskColor = color }
    fun setCornerColor(color: Int) { cornerColor = color }
    fun setBorderColor(color: Int) { borderColor = color }
    fun setScanLineColor(colors: List<Int>) { scanLineColors = colors.toIntArray() }
    fun setFlashLightOffDrawable(resId: Int) { lightOffDrawable = ContextCompat.getDrawable(context, resId) }
    fun setFlashLightOnDrawable(resId: Int) { lightOnDrawable = ContextCompat.getDrawable(context, resId) }
    fun setFlashLightOffText(text: String) { lightOffText = text }
    fun setFlashLightOnText(text: String) { lightOnText = text }
    /** Shows the flashlight switch (the scene is dark). */
    fun setDark(dark: Boolean) { this.dark = dark; invalidate() }
    fun setScanBoxClickListener(listener: (View) -> Unit) { clickListener = listener }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The box side is 4/5 of the shorter side: a 1080x1920 view gives side 864 and box (108,
        // 528, 972, 1392).
        val side = minOf(w, h) * 4 / 5
        box.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        // lightArea is a square 64dp on a side, centred horizontally and sitting on the inside of
        // the box's bottom edge.
        val icon = BarCodeUtil.dp2px(context, 32f)
        lightArea.set(box.centerX() - icon, box.bottom - icon * 2, box.centerX() + icon, box.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // The scan line leaves a gradient shader on the paint; it is cleared here so that the mask
        // is drawn in plain maskColor.
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = maskColor
        // Four rects cover everything outside the box without overlapping, so the box itself stays
        // untinted.
        canvas.drawRect(0f, 0f, width.toFloat(), box.top.toFloat(), paint)
        canvas.drawRect(0f, box.bottom.toFloat(), width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(0f, box.top.toFloat(), box.left.toFloat(), box.bottom.toFloat(), paint)
        canvas.drawRect(box.right.toFloat(), box.top.toFloat(), width.toFloat(), box.bottom.toFloat(), paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = borderColor
        canvas.drawRect(box, paint)
        // Each corner arm is a tenth of the box width; dx and dy turn the arms inward from every
        // corner.
        val corner = box.width() / 10f
        paint.strokeWidth = 8f
        paint.color = cornerColor
        for ((x, y, dx, dy) in listOf(
            listOf(box.left, box.top, 1, 1), listOf(box.right, box.top, -1, 1),
            listOf(box.left, box.bottom, 1, -1), listOf(box.right, box.bottom, -1, -1))) {
            canvas.drawLine(x.toFloat(), y.toFloat(), x + dx * corner, y.toFloat(), paint)
            canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), y + dy * corner, paint)
        }
        // No scan line is drawn until setScanLineColor is called.
        scanLineColors?.let { colors ->
            val y = box.top + box.height() * lineOffset
            paint.style = Paint.Style.FILL
            // The first colour is repeated at both ends so that the line starts and ends in the
            // same colour. With null positions the colours are spread evenly. An empty colour list
            // throws from first().
            paint.shader = LinearGradient(box.left.toFloat(), y, box.right.toFloat(), y,
                intArrayOf(colors.first(), *colors, colors.first()), null, Shader.TileMode.CLAMP)
            canvas.drawRect(box.left.toFloat(), y - 2f, box.right.toFloat(), y + 2f, paint)
        }
        if (dark) {
            (if (lightOn) lightOnDrawable else lightOffDrawable)?.let {
                // The icon fills the upper half of lightArea and is half as wide as lightArea is
                // high.
                it.bounds = Rect(lightArea.centerX() - lightArea.height() / 4, lightArea.top,
                    lightArea.centerX() + lightArea.height() / 4, lightArea.centerY())
                it.draw(canvas)
            }
            paint.shader = null
            paint.color = cornerColor
            paint.textSize = lightArea.height() / 4f
            paint.textAlign = Paint.Align.CENTER
            // The text is drawn with its baseline on lightArea's bottom. While the light is on it
            // shows the off text, and while it is off it shows the on text.
            canvas.drawText(if (lightOn) lightOffText else lightOnText, lightArea.exactCenterX(), lightArea.bottom.toFloat(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches inside lightArea are consumed only while dark. ACTION_DOWN must return true too,
        // or the ACTION_UP that flips the light never arrives.
        if (dark && lightArea.contains(event.x.toInt(), event.y.toInt())) {
            if (event.action == MotionEvent.ACTION_UP) {
                lightOn = !lightOn
                clickListener?.invoke(this)
                invalidate()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * The owner must call this; nothing else ends the infinite animator.
     */
    fun onDestroy() {
        animator.cancel()
    }
}
