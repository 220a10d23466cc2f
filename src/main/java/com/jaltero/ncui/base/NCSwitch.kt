/*
 * A platform Switch whose thumb and track drawables are swapped for custom ones in each of its
 * four constructors. The drawables are assigned after the superclass constructor, so they override
 * any thumb or track that came from XML attributes or a style.
 */
package com.jaltero.ncui.base

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

import com.jaltero.ncui.R

class NCSwitch : Switch {
    constructor(context: Context) : super(context) {
        // Passing a null theme to `getDrawable` means theme attributes in these drawables are not
        // resolved against the view's theme.
        thumbDrawable = resources.getDrawable(R.drawable.switch_thumb, null)
        trackDrawable = resources.getDrawable(R.drawable.switch_track, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        thumbDrawable = resources.getDrawable(R.drawable.switch_thumb, null)
        trackDrawable = resources.getDrawable(R.drawable.switch_track, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        thumbDrawable = resources.getDrawable(R.drawable.switch_thumb, null)
        trackDrawable = resources.getDrawable(R.drawable.switch_track, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        thumbDrawable = resources.getDrawable(R.drawable.switch_thumb, null)
        trackDrawable = resources.getDrawable(R.drawable.switch_track, null)
    }
}
