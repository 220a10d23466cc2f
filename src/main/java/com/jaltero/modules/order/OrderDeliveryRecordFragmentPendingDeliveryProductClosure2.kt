/*
 * Check listener for a pending delivery product. It notifies the group listener, then keeps
 * mToInventoryProduct in step: checking stores an item holding the number view's quantity, and
 * unchecking removes it.
 */
package com.jaltero.modules.order

import android.widget.CompoundButton
import com.jaltero.activity.order.OrderProductItem
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentPendingDeliveryProductClosure2(val product: OrderDeliveryRecordFragment.PendingDeliveryProduct): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(product.mCheckedListener!=null){
            // Sends 1 for checked and 0 for unchecked, which the group listener reads as state ==
            // 1.
            product.mCheckedListener!!.onItemChecked(if (isChecked) { 1 } else { 0 })
        }

        if(isChecked){
            var orderProductItem = product.fragment.mToInventoryProduct.getParcelable<OrderProductItem>(product.itemInventory!!.itemId + product.itemInventory!!.orderProductId!!)
            // A new item is built from the inventory row only when none is stored, so re-checking
            // reuses the existing entry.
            if(orderProductItem==null) {
                orderProductItem = product.fragment.convertOrderProductItem(product.itemInventory!!)
            }
            // The quantity always comes from the current number view value and overwrites any
            // earlier one.
            orderProductItem.quantity = product.findViewById<NCNumberView>(R.id.pdrNumberView).number.toBigDecimal()
            product.fragment.mToInventoryProduct.putParcelable(product.itemInventory!!.itemId + product.itemInventory!!.orderProductId!!, orderProductItem)
        }else{
            // The same itemId plus orderProductId key is used for removal.
            product.fragment.mToInventoryProduct.remove(product.itemInventory!!.itemId + product.itemInventory!!.orderProductId!!)
        }
    }

}
