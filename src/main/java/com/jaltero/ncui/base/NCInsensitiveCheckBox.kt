package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

/**
 * A checkbox that reports check changes only when they come from a click, so `isChecked = true`
 * set from code notifies no listener. Every listener is wrapped, and the wrapper forwards only
 * while the `fromUser` flag is raised around `performClick`.
 */
class NCInsensitiveCheckBox : NCCheckBox {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // A null listener is still wrapped, and the wrapper then does nothing.
        super.setOnCheckedChangeListener(WrapperOnCheckChangeListener(listener))
    }

    private var fromUser = false
    override fun performClick(): Boolean {
        fromUser = true
        val performClick = super.performClick()
        // The flag is lowered right after the click, so later check changes made in code are not
        // passed on.
        fromUser = false
        return performClick
    }

    inner class WrapperOnCheckChangeListener(private val backend: OnCheckedChangeListener?) : OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (fromUser) {
                backend?.onCheckedChanged(buttonView, isChecked)
            }
        }

    }
}
