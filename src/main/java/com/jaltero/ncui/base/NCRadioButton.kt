/*
 * A radio button that uses a custom radio drawable in every constructor. The drawable is set after
 * the superclass constructor runs, so it replaces any button drawable supplied by XML attributes
 * or a style.
 */
package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet

import com.jaltero.ncui.R

class NCRadioButton : androidx.appcompat.widget.AppCompatRadioButton {
    constructor(context: Context) : super(context) {
        setButtonDrawable(R.drawable.select_radio_drawable)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setButtonDrawable(R.drawable.select_radio_drawable)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setButtonDrawable(R.drawable.select_radio_drawable)
    }
}
