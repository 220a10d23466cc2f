package com.jaltero.ncui.list.hf

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows header views above and footer views below the items of its adapter.
 * The headers lie in one vertical [headerContainer], the footers in one footer container; each
 * container is one fixed item of the list while it holds a view.
 */
class HeaderAndFooterRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Must be initialised before mHeaderAdapter below, which reads it with !!.
     */
    var headerContainer: LinearLayout? = newContainer()
        private set
    private val mFooterContainer: LinearLayout = newContainer()

    private val mHeaderAdapter = FixedViewAdapter(headerContainer!!, FixedViewHolder.VIEW_TYPE_HEADER)
    private val mFooterAdapter = FixedViewAdapter(mFooterContainer, FixedViewHolder.VIEW_TYPE_FOOTER)

    /** The adapter given to [setAdapter], without the header and footer items. */
    var wrappedAdapter: Adapter<out ViewHolder>? = null
        private set

    val headerViewCount: Int
        get() = mHeaderAdapter.itemCount

    val footerViewCount: Int
        get() = mFooterAdapter.itemCount

    private fun newContainer() = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Kept even when it is not wrapped, so that adding a header or footer later can wrap it.
        wrappedAdapter = adapter
        // wrapped only while it has a header or footer: a list's own adapter (an expandable one) stays in place otherwise
        super.setAdapter(if (adapter == null || headerViewCount + footerViewCount == 0) adapter
                else ConcatAdapter(mHeaderAdapter, adapter, mFooterAdapter))
    }

    fun addHeaderView(header: View) {
        headerContainer!!.addView(header)
        mHeaderAdapter.onContentChanged()
        // When the list still shows the bare adapter, wrapping it now makes the first header
        // appear. Once it is wrapped, the ConcatAdapter already sees the insertion from
        // onContentChanged.
        if (adapter != null && adapter === wrappedAdapter) setAdapter(wrappedAdapter)
    }

    fun addFooterView(footer: View) {
        mFooterContainer.addView(footer)
        mFooterAdapter.onContentChanged()
        if (adapter != null && adapter === wrappedAdapter) setAdapter(wrappedAdapter)
    }

    private class FixedViewAdapter(private val container: ViewGroup, private val viewType: Int) : Adapter<FixedViewHolder>() {
        private var mShown = false

        fun onContentChanged() {
            // One item while the container has any child. Only a change between 0 and 1 is
            // notified, so the ConcatAdapter positions stay right.
            val show = container.childCount > 0
            if (show && !mShown) {
                mShown = true
                notifyItemInserted(0)
            } else if (!show && mShown) {
                mShown = false
                notifyItemRemoved(0)
            }
        }

        override fun getItemCount() = if (mShown) 1 else 0

        override fun getItemViewType(position: Int) = viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixedViewHolder {
            (container.parent as ViewGroup?)?.removeView(container)
            return FixedViewHolder(container)
        }

        /**
         * Nothing to bind, because the container already holds its views.
         */
        override fun onBindViewHolder(holder: FixedViewHolder, position: Int) {
        }
    }
}
