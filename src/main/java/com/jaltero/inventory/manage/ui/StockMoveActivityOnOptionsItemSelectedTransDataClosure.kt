/*
 * Captures the generic type List<StockMoveActivity.TransItem> so Gson can read transfer-item
 * lists.
 */
package com.jaltero.inventory.manage.ui

import com.google.gson.reflect.TypeToken

class StockMoveActivityOnOptionsItemSelectedTransDataClosure : TypeToken<List<StockMoveActivity.TransItem>>() {
}
