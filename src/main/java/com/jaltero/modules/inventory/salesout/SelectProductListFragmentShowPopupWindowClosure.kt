/*
 * Binds an Order to a SimpleAdapter row by writing its name, number and quantity into the company,
 * order-number and inventory text views, converting the quantity to text with toString.
 */
package com.jaltero.modules.inventory.salesout

import android.view.View
import android.widget.TextView

import com.jaltero.modules.inventory.salesout.entities.Order
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.newcore.R

class SelectProductListFragmentShowPopupWindowClosure internal constructor() : SimpleAdapter.BindViewCallback<Order> {
  override fun bindView(view: View, item: Order) {
    val orderNumberTv = view.findViewById<TextView>(R.id.orderNumber)
    val companyTv = view.findViewById<TextView>(R.id.company)
    val inventoryTv = view.findViewById<TextView>(R.id.inventory)

    companyTv.text = item.name
    orderNumberTv.text = item.number
    inventoryTv.text = item.quantity.toString()

  }
}
