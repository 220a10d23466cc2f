/*
 * When called, this consumer ignores its value and closes the time filter's popup window.
 */
package com.jaltero.modules.dashboard.view

import io.reactivex.functions.Consumer

class TimeFilterViewStateFilterViewClosure8(
    val stateFilterView: TimeFilterView.StateFilterView
) :Consumer<Any> {

    override fun accept(t: Any?) {
        stateFilterView.timeFilterView.popupWindow.dismiss()

    }

}
