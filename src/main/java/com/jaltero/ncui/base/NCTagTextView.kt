/*
 * A small centred tag label with a tag background, a colour state list for its text, fixed padding
 * and a default height. All three constructors run the same steps after the superclass
 * constructor. Because these values are set afterwards, they override text size, colour, gravity,
 * background and padding given in XML.
 */
package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup

import com.jaltero.ncui.R

class NCTagTextView : androidx.appcompat.widget.AppCompatTextView {
    constructor(context: Context) : super(context) {
        setTextColor(context.resources.getColorStateList(R.color.tag_text_color))
        // The unit of a plain float `textSize` is scaled pixels, so this is 12sp.
        textSize = 12f
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.tag_drawable)
        // Horizontal padding comes from `dp4` and vertical padding from `dp8`, so tags are taller
        // in padding than they are wide.
        val hPadding = context.resources.getDimension(R.dimen.dp4).toInt()
        val vPadding = context.resources.getDimension(R.dimen.dp8).toInt()
        setPadding(hPadding, vPadding, hPadding, vPadding)
        // These params hold only until a parent replaces them. When the view is inflated, or added
        // with explicit params, the parent's params are used instead. When it is added in code
        // with `addView(view)`, these are kept, giving a wrap-content width and a `dp50` height.
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                resources.getDimension(
                    R.dimen.dp50
                ).toInt()
            )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTextColor(context.resources.getColorStateList(R.color.tag_text_color))
        textSize = 12f
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.tag_drawable)
        val hPadding = context.resources.getDimension(R.dimen.dp4).toInt()
        val vPadding = context.resources.getDimension(R.dimen.dp8).toInt()
        setPadding(hPadding, vPadding, hPadding, vPadding)
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                resources.getDimension(
                    R.dimen.dp50
                ).toInt()
            )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setTextColor(context.resources.getColorStateList(R.color.tag_text_color))
        textSize = 12f
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.tag_drawable)
        val hPadding = context.resources.getDimension(R.dimen.dp4).toInt()
        val vPadding = context.resources.getDimension(R.dimen.dp8).toInt()
        setPadding(hPadding, vPadding, hPadding, vPadding)
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                resources.getDimension(
                    R.dimen.dp50
                ).toInt()
            )
    }

}
