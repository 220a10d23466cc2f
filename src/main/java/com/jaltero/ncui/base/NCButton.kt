/*
 * A button that always centres its text and picks one of three ripple or stateful backgrounds from
 * an integer `type`. It starts with the primary background. The XML constructors then read
 * `ncbtnType` through `initAttrs`, and assigning `type` through its setter swaps the background.
 * The constructor that takes only a Context skips attribute reading, so it keeps type 1.
 */
package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import com.jaltero.ncui.R

class NCButton : androidx.appcompat.widget.AppCompatButton {
    /**
     * 0:Outline button
     * 1:Primary button
     * 2:Light button
     */
    var type = 1
        set(value) {
            // Any value other than 0, 1 or 2 leaves the current background unchanged, but the
            // value is still stored in `type`.
            when (value) {
                0 -> {
                    setBackgroundResource(R.drawable.primary_line_btn_ripple)
                }
                1 -> {
                    setBackgroundResource(R.drawable.stateful_primary_btn)
                }
                2 -> {
                    setBackgroundResource(R.drawable.light_btn_ripple)
                }
            }
            field = value
        }

    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.stateful_primary_btn)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.stateful_primary_btn)
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.stateful_primary_btn)
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        attrs?.let {
            val typeArray = context?.obtainStyledAttributes(it, R.styleable.NCButton)
            // The default is 1 both when the attribute is missing and when the typed array is
            // null, which matches the primary background the constructors set.
            type = typeArray?.getInt(R.styleable.NCButton_ncbtnType, 1) ?: 1
            typeArray?.recycle()
        }
    }
}
