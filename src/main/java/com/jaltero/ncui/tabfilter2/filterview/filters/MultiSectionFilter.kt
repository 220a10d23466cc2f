/*
 * Builds a filter panel that stacks a list of Section views and either commits or rolls back their
 * combined state. onShow clears doConfirm and snapshots every section through storeState. The
 * clear and confirm buttons set doConfirm, update hasResult and notify first the observer and then
 * the ChildFilter callback. onDismiss calls restoreState on every section only when neither button
 * was pressed since the last onShow, so closing the panel discards unconfirmed edits.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter

class MultiSectionFilter(context: Context, title: CharSequence?, private var mObserver: () -> Unit, private var mData: List<Section>?) : ChildFilter(context, title) {
    private var doConfirm = false
    private var hasResult = false

    /**
     * With null mData no section views are added, and both buttons still work with nothing to
     * clear.
     */
    init {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_multi_section, null)
        mData?.let {
            for (section in it) {
                val sectionView = section.getSectionView()
                mView.findViewById<LinearLayout>(R.id.sectionContainer).addView(sectionView)
            }
        }
        mView.findViewById<NCButton>(R.id.clearCondition).setOnClickListener {
            doConfirm = true
            mData?.forEach {
                it.clearCondition()
            }
            hasResult = false
            mObserver()
            mChildFilterCallback?.onClearCondition(this)
        }
        mView.findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
            doConfirm = true
            mObserver()
            hasResult = true
            mChildFilterCallback?.onConfirmCondition(this)
        }
    }

    /**
     * Reports the last button pressed: true after confirm, false after clear or before either has
     * been pressed.
     */
    override fun isSelected(): Boolean {
        return hasResult
    }

    override fun onShow() {
        doConfirm = false
        mData?.forEach {
            it.storeState()
        }
    }

    override fun onDismiss() {
        // dismissed without confirming or clearing: roll the sections back
        if (!doConfirm) {
            mData?.forEach {
                it.restoreState()
            }
        }
    }

    /**
     * Subclasses must assign mSectionView before getSectionView is called, which happens during
     * the filter's init, or the lateinit read throws.
     */
    abstract class Section(context: Context, protected var mSectionLabel: CharSequence?) {
        protected lateinit var mSectionView: View

        internal abstract fun clearCondition()
        internal abstract fun storeState()
        internal abstract fun restoreState()

        fun getSectionView() = mSectionView
    }

    class Builder {
        private var mTitle: CharSequence = "NoTitle"
        private var mData: ArrayList<Section>? = null
        /**
         * build reads this, so subscribe must be called first or build throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mObserver: () -> Unit

        fun title(title: CharSequence): Builder {
            mTitle = title
            return this
        }

        fun addSection(section: Section): Builder {
            if (mData == null) {
                mData = ArrayList()
            }
            mData!!.add(section)
            return this
        }

        fun subscribe(observer: () -> Unit): Builder {
            mObserver = observer
            return this
        }

        fun build(context: Context) = MultiSectionFilter(context, mTitle, mObserver, mData)
    }
}
