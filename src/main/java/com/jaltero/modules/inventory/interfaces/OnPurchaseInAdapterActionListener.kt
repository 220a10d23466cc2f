/*
 * Callbacks a purchase-in adapter raises for its rows, addressed by nullable group and child
 * indices; deletion takes a non-null batch id instead.
 */
package com.jaltero.modules.inventory.interfaces

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record

interface OnPurchaseInAdapterActionListener {
    fun onSelectWarehouse(groupIndex: Int?, childIndex: Int?)
    fun onSelectBatch(groupIndex: Int?, childIndex: Int?)
    fun onTipClick(orderId: Long?, title: String?)
    fun onDeleteBtnClick(batchId: Long)
    fun onPurchaseBtnClick(groupIndex: Int?, childIndex: Int?)
    fun onOperateBtnClick(task: List<CustomTaskBean<Record>>?)
}
