/*
 * Handles a click on a right row: it stores the item as the only pick under the current left key,
 * notifies mObserver and redraws.
 */
package com.jaltero.ncui.tabfilter

import android.view.View

internal class TwinsListSingleFilterMRightAdapterBindViewClosure2x1x1<TL, TR>(private val filter: TwinsListSingleFilter<TL, TR>, private val item: Any?) :
    View.OnClickListener {
    override fun onClick(v: View) {

        //右值的判断，只有单选
        filter.mSelectRight.clear()
        filter.mSelectRightItem = item as TR

        // Throws if no left item is selected.
        filter.mSelectRight[filter.mSelectLeftItem!!] = item
        filter.mObserver?.invoke(filter.mSelectRight)

        filter.mRightAdapter.notifyDataSetChanged()
    }
}
