/*
 * Declares four sale-out navigation entry points; two also take a parent fragment and a layout id.
 */
package com.jaltero.modules.inventory.salesout

import androidx.fragment.app.Fragment

interface SaleOutNavigator {

    fun enterMaterialPrepareBill()

    fun enterEditMaterialPrepareBill(parentFragment:Fragment,layoutId:Int,productId:String)

    fun enterSearchFilter()

    fun enterStockOutBill(parentFragment: Fragment,layoutId:Int)

}
