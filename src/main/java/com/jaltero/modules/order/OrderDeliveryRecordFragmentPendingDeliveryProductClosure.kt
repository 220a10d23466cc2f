/*
 * Sets the quantity of a pending delivery product's stored entry in the fragment's
 * mToInventoryProduct to the Double it receives.
 */
package com.jaltero.modules.order

import com.jaltero.activity.order.OrderProductItem
import java.math.BigDecimal

class OrderDeliveryRecordFragmentPendingDeliveryProductClosure(val product: OrderDeliveryRecordFragment.PendingDeliveryProduct): (Double) -> Unit {
    override fun invoke(value: Double) {
        val orderProductItem = product.fragment.mToInventoryProduct.getParcelable<OrderProductItem>(product.itemInventory!!.itemId + product.itemInventory!!.orderProductId!!)
        // An entry exists only while the product is checked; without one, the value is dropped.
        if(orderProductItem!=null) {
            orderProductItem.quantity = BigDecimal.valueOf(value)
        }

    }

}
