/*
 * Click handler that sends an empty pair to onFilterResult, then calls onFilterFinished. Each
 * callback is skipped when null.
 */
package com.jaltero.ncui.tabfilter

import android.view.View

class DateChooseFilterClosure9(private val owner: DateChooseFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        // Reports an empty range
        owner.onFilterResult?.invoke(Pair("", ""))
        owner.onFilterFinished?.invoke()
    }
}
