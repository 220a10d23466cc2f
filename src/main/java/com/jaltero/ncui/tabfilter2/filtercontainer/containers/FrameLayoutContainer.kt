/*
 * Full-size FrameLayout container that stacks every filter view as a child and shows one at a time
 * by toggling visibility. The layout's own visibility is its shown state. A click on the shaded
 * background hides it.
 */
package com.jaltero.ncui.tabfilter2.filtercontainer.containers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jaltero.ncui.R
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainer
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainerListener

class FrameLayoutContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FilterContainer{

    private var mFilterViews: List<View>? = null

    init {
        setBackgroundColor(resources.getColor(R.color.shade_color))
        this.setOnClickListener {
            hide()
        }
    }

    /**
     * The listener is not stored, so a hide caused by a background tap does not notify
     * FilterManager.
     */
    override fun setFilterContainerListener(listener: FilterContainerListener) {
    }

    override fun isContainerShown(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun configViews(views: List<View>) {
        this.mFilterViews = views
        for (view in views) {
            this.addView(view)
            // Clickable filter views consume their own taps, so only taps on the shaded area reach
            // the container's hide listener.
            view.isClickable = true
        }
    }

    override fun showFilter(pos: Int) {
        this.mFilterViews?.let {
            for (i in it.indices) {
                val filterView = it[i]
                if (pos == i) {
                    filterView.visibility = View.VISIBLE
                } else {
                    filterView.visibility = View.GONE
                }
            }
        }
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }


}
