/*
 * Relays a product's check state to its group, treating 1 as checked and any other value as
 * unchecked.
 */
package com.jaltero.modules.order

class OrderDeliveryRecordFragmentPendingDeliveryGroupSetDataClosure(val group: OrderDeliveryRecordFragment.PendingDeliveryGroup, val itemId:String, val orderProductId:Long) : OrderDeliveryRecordFragment.OnItemsCheckedListener {
    override fun onItemChecked(state:Int) {
        group.checkAllItemsChecked(itemId, orderProductId, state == 1)
    }
}
