/*
 * Maps a warehouse to its name, yielding null when the warehouse is null.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import com.jaltero.modules.order.pendingdelivery.entities.Warehouse

internal object LogisticsInfoFragmentCallbackChooseWarehouseClosure : (Warehouse?) -> String? {
    override fun invoke(it: Warehouse?): String? = it?.name
}
