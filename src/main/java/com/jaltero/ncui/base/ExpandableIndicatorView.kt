/*
 * A tinted arrow icon that turns half a circle when it is selected and turns back when it is
 * deselected. Each of the three constructors applies the same tint list and starting icon after
 * the superclass has set up the view. The selected state is the only input: the setSelected
 * override starts a 300 ms rotation animation whenever that state changes.
 */
package com.jaltero.ncui.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.jaltero.ncui.R

class ExpandableIndicatorView : ImageView {
    constructor(context: Context) : super(context) {
        imageTintList = ContextCompat.getColorStateList(context, R.color.select_tint_color)
        setImageResource(R.mipmap.ic_filter_collapse)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imageTintList = ContextCompat.getColorStateList(context, R.color.select_tint_color)
        setImageResource(R.mipmap.ic_filter_collapse)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        imageTintList = ContextCompat.getColorStateList(context, R.color.select_tint_color)
        setImageResource(R.mipmap.ic_filter_collapse)
    }

    override fun setSelected(selected: Boolean) {
        // Returning early when the state is unchanged means no animation starts, so repeated calls
        // with the same value leave the icon still.
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        if (selected) {
            // Each animation starts at a fixed angle, 0 to 180 or 180 to 0, rather than at the
            // current rotation.
            ObjectAnimator.ofFloat(this, "rotation", 0f, 180f).apply {
                duration = 300
                start()
            }
        } else {
            ObjectAnimator.ofFloat(this, "rotation", 180f, 0f).apply {
                duration = 300
                start()
            }
        }
    }
}
