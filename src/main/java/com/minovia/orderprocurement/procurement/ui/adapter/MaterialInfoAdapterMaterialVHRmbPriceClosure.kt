/*
 * Converts a material's total price into base currency by multiplying it by the currency's rate.
 * It stores the result on the item and shows it with a ￥ prefix.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.widget.TextView
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.jaltero.ncbase.utils.ncFormatMoney

class MaterialInfoAdapterMaterialVHRmbPriceClosure(val item:ProcurementMaterialModel,val tvRmb:TextView) : (MultiCurrency?)->Unit{
    override fun invoke(it: MultiCurrency?) {
        // If the currency, its rate or the total is null, the result is null and is stored as
        // null. For example, 5 × rate 7 gives 35.
        val baseTotalPrice = it?.rate?.let { rate -> item.totalPrice?.multiply(rate) }
        item.baseCurrencyTotalPrice = baseTotalPrice
        tvRmb.text = "￥${ncFormatMoney(baseTotalPrice)}"
    }
}
