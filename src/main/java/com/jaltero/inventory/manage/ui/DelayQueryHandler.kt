package com.jaltero.inventory.manage.ui

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 库位搜索的延时查询：输入停止后再按输入过滤库位
 */
internal class DelayQueryHandler(private val watcher: SelectWarehouseActivity.InnerTextWatcher) : Handler(Looper.getMainLooper()) {
    /**
     * Only MSG_DELAY_QUERY is handled, and its obj must be the query String or the cast fails.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == SelectWarehouseActivity.MSG_DELAY_QUERY) {
            watcher.updateItemsVisibility(msg.obj as String)
        }
    }
}
