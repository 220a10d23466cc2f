/*
 * Callback contract through which a material-preparation list hands user actions back to its host:
 * tip taps, warehouse and batch selection, the outbound button with its task list, and inventory
 * lookups. Rows are addressed by nullable group and child indices.
 */
package com.jaltero.modules.inventory.interfaces

import android.widget.TextView
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import java.math.BigDecimal

interface MaterialPrepareOptListener {
    fun onTipClick(groupIndex: Int?)
    fun onSelectWarehouse(
        index: Int?,
        childIndex: Int? = null,
        qualifiedQuantity: BigDecimal? = null,
        item: String? = null,
        isPolymerize: Boolean = false
    )

    fun onSelectBatch(
        index: Int?,
        childIndex: Int?,
        itemId: String?,
        warehouseId: Long?,
        warehouseBinId: Long? = null
    )

    fun onOutBtnClick(groupIndex: Int?, taskLists: List<CustomTaskBean<Record>>?)
    /**
     * Receives the row's TextView along with the root item, warehouse and optional bin, record and
     * item ids.
     */
    fun fetchInventory(
        rootItemId: String?,
        warehouseId: Long?,
        index: Int?,
        childIndex: Int?,
        textView: TextView,
        warehouseBinId: Long? = null,
        recordId: Long? = null,
        itemId: String? = null
    )
}
