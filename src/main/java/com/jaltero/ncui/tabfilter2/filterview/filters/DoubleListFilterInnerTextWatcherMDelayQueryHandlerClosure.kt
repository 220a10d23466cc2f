/*
 * Handler bound to the looper of the thread that constructs it; on a delayed-query message it
 * hands the message text to the watcher's updateItemsVisibility and ignores every other message.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.os.Handler
import android.os.Message

class DoubleListFilterInnerTextWatcherMDelayQueryHandlerClosure<T : Any, S : Any> internal constructor(
    private val watcher: DoubleListFilter<T, S>.InnerTextWatcher
) : Handler() {
    override fun handleMessage(msg: Message?) {
        if (msg?.what == DoubleListFilter.MSG_DELAY_QUERY) {
            // The sender must put the query text in obj, because any non-String value makes this
            // cast throw.
            watcher.updateItemsVisibility(msg.obj as String)
        }
    }
}
