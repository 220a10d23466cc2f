/*
 * A checkbox that uses a custom check drawable; it is set after the superclass constructor, so it
 * replaces any button drawable given through XML or a style.
 */
package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet

import com.jaltero.ncui.R

open class NCCheckBox : androidx.appcompat.widget.AppCompatCheckBox {
    constructor(context: Context) : super(context) {
        setButtonDrawable(R.drawable.check_drawable)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setButtonDrawable(R.drawable.check_drawable)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setButtonDrawable(R.drawable.check_drawable)
    }
}
