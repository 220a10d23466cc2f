/*
 * An image view that clips all of its drawing to a rectangle with rounded corners, each corner 3dp
 * converted to pixels in every constructor. onLayout caches the view's size, and onDraw builds the
 * outline from those cached values before letting the base class draw inside the clip.
 */
package com.minovia.nccomponents.widgets.gallerylayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CustomCircularImageView : AppCompatImageView {

    private var mWidth = 0
    private var mHeight = 0
    private var mRadius = 0

    constructor(context: Context) : super(context) {
        mRadius = dp2Px(3, getContext())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mRadius = dp2Px(3, getContext())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mRadius = dp2Px(3, getContext())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // onDraw reads these cached sizes; before the first layout both are 0, so the clip path is
        // degenerate.
        mWidth = getWidth()
        mHeight = getHeight()
    }

    override fun onDraw(canvas: Canvas?) {
        // Clip the drawing to a rectangle with rounded corners
        val path = Path()
        // The path goes clockwise, with straight edges inset by mRadius. Each corner is a
        // quadratic curve using the corner point as its control, so corners are approximated
        // rather than true arcs.
        path.moveTo(mRadius.toFloat(), 0f)
        path.lineTo((mWidth - mRadius).toFloat(), 0f)
        path.quadTo(mWidth.toFloat(), 0f, mWidth.toFloat(), mRadius.toFloat())
        path.lineTo(mWidth.toFloat(), (mHeight - mRadius).toFloat())
        path.quadTo(
            mWidth.toFloat(),
            mHeight.toFloat(),
            (mWidth - mRadius).toFloat(),
            mHeight.toFloat()
        )
        path.lineTo(mRadius.toFloat(), mHeight.toFloat())
        path.quadTo(0f, mHeight.toFloat(), 0f, (mHeight - mRadius).toFloat())
        path.lineTo(0f, mRadius.toFloat())
        path.quadTo(0f, 0f, mRadius.toFloat(), 0f)
        // Clipping before super.onDraw makes the image itself obey the rounded outline.
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }

    fun dp2Px(dp: Int, context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5f before Math.round means 3dp at density 2.0 becomes 6.5, which rounds to 7.
        return Math.round(dp * displayMetrics.density + 0.5f)
    }
}
