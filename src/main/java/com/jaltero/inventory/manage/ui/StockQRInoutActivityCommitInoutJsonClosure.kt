/*
 * Captures the generic type List<InventoryItemParam> at runtime so Gson can handle that list type.
 */
package com.jaltero.inventory.manage.ui

import com.google.gson.reflect.TypeToken
import com.jaltero.inventory.manage.model.InventoryItemParam

class StockQRInoutActivityCommitInoutJsonClosure : TypeToken<List<InventoryItemParam>>()
