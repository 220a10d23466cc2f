/*
 * Shows an empty-state view inflated from layout_empty_w into this RelativeLayout, whose tip text
 * and position callers can change after construction.
 */
package com.jaltero.modules.procedure.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltero.newcore.R
import com.jaltero.util.DPUtil

class EmptyLayout : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.layout_empty_w, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_empty_w, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_empty_w, this)
    }

    /**
     * Replaces rl_content's layout params entirely, so any rules from the XML are dropped; the new
     * ones center it horizontally at the bottom with a 100dp gap, converted to pixels for the
     * current density.
     */
    fun setPlace() {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.addRule(ALIGN_PARENT_BOTTOM)
        params.bottomMargin = DPUtil.dpToPx(100, context)
        findViewById<RelativeLayout>(R.id.rl_content).layoutParams = params
    }

    fun setEmptyText(x: String) {
        findViewById<TextView>(R.id.tv_tip).text = x
    }
}
