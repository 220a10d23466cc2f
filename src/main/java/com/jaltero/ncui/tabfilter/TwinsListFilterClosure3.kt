/*
 * On click, hands the selected right items to the observer, then calls the finish callback.
 */
package com.jaltero.ncui.tabfilter

import android.view.View

class TwinsListFilterClosure3<TL, TR>(private val filter: TwinsListFilter<TL, TR>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        filter.mObserver?.invoke(filter.mSelectRightItems)
        filter.onFilterFinished?.invoke()
    }
}
