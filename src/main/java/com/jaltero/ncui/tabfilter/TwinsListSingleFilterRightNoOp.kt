/*
 * Stateless callback that takes a view and an item and does nothing.
 */
package com.jaltero.ncui.tabfilter

import android.view.View

object TwinsListSingleFilterRightNoOp: (View, Any?) -> Unit {
    override fun invoke(view: View, item: Any?) {
    }
}
