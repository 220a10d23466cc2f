package com.jaltero.modules.inventory.salesout

import android.support.v4.app.Fragment

interface SaleOutNavigator {

    fun enterMaterialPrepareBill()

    fun enterEditMaterialPrepareBill(parentFragment:Fragment,layoutId:Int,productId:String)

    fun enterSearchFilter()

    fun enterStockOutBill(parentFragment: Fragment,layoutId:Int)

}
