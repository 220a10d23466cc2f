/*
 * Builds a full-screen filter panel that stacks ChildFilterItem views in a vertical container and
 * confirms or clears them all together. Each constructor inflates ui_more_filter and wires the
 * Clear and OK buttons to walk mChildFilterList. enableScroll must be called once to place the
 * container inside R.id.container. addChildFilter keeps the list and the container in step.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCButton

class MoreFilter : FrameLayout, TabFilterContent {
    /**
     * Runs only from the OK button, after every child has confirmed; if it is null, nothing else
     * happens.
     */
    override var onFilterFinished: (()->Unit)? = null
    /**
     * Not shown on screen until enableScroll adds it to the layout.
     */
    private val mContentContainer = LinearLayout(context)
    internal val mChildFilterList = mutableListOf<ChildFilterItem>()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ui_more_filter, this, true)
        mContentContainer.orientation = LinearLayout.VERTICAL
        // Clear only resets each child and does not call onFilterFinished.
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            mChildFilterList.forEach {
                it.clearFilter()
            }
        }
        // Children confirm first, so the listener sees their confirmed state.
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            mChildFilterList.forEach {
                it.confirmFilter()
            }
            onFilterFinished?.invoke()
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ui_more_filter, this, true)
        mContentContainer.orientation = LinearLayout.VERTICAL
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            mChildFilterList.forEach {
                it.clearFilter()
            }
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            mChildFilterList.forEach {
                it.confirmFilter()
            }
            onFilterFinished?.invoke()
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ui_more_filter, this, true)
        mContentContainer.orientation = LinearLayout.VERTICAL
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            mChildFilterList.forEach {
                it.clearFilter()
            }
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            mChildFilterList.forEach {
                it.confirmFilter()
            }
            onFilterFinished?.invoke()
        }
    }

    override fun getContentView(): View {
        return this
    }

    override fun isTabSelected(): Boolean {
        var selected = false
        // The loop does not stop early. The result is true if any child reports a selection, and
        // false for an empty list.
        mChildFilterList.forEach {
            if (it.haveSelected()) {
                selected = it.haveSelected()
            }
        }
        return selected
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    fun enableScroll(enableScroll: Boolean = true): MoreFilter {
        if (enableScroll) {
            val scrollView = ScrollView(context)
            // Fill-viewport stretches the content to at least the scroll view's height.
            scrollView.setFillViewport(true)
            scrollView.addView(mContentContainer)
            // Adding a view that already has a parent throws, so a second call fails.
            findViewById<FrameLayout>(R.id.container).addView(scrollView)
        }else {
            val params = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
            mContentContainer.layoutParams = params
            findViewById<FrameLayout>(R.id.container).addView(mContentContainer)
        }
        return this
    }

    fun addChildFilter(childFilter: ChildFilterItem): MoreFilter {
        // The list order matches the on-screen order. Children added before enableScroll still
        // appear, because the same container is attached later.
        mChildFilterList.add(childFilter)
        mContentContainer.addView(childFilter.getChildView())
        return this
    }
}
