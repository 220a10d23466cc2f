/*
 * Receives a resolved MultiCurrency and fills a product row's price views when no special price
 * applies. The unit price per unit comes from holder.itemValue.price, the total tax price is shown
 * with its ¥ equivalent, and the tax amount is shown with its rate. The constructor only captures
 * state. Values from itemValue and the unit are read when invoke runs. This callback never touches
 * the special-total views.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

internal class DetailProductViewHolderUpdateInlinedApplyLambda2 : Function1<MultiCurrency?, Unit> {
    private val thisApply : View
    private val unit : AtomicReference<String?>
    private val taxMoney : BigDecimal?
    private val holder : DetailProductViewHolder
    private val hasSpecialPrice : Boolean
    private val currencyType : Int
    private val exchangeRate : BigDecimal
    private val hasMoreDeadline : Boolean

    constructor(thisApply : View,
                unit : AtomicReference<String?>,
                taxMoney : BigDecimal?,
                holder : DetailProductViewHolder,
                hasSpecialPrice : Boolean,
                currencyType : Int,
                exchangeRate : BigDecimal,
                hasMoreDeadline : Boolean) {
        this.thisApply = thisApply
        this.unit = unit
        this.taxMoney = taxMoney
        this.holder = holder
        this.hasSpecialPrice = hasSpecialPrice
        this.currencyType = currencyType
        this.exchangeRate = exchangeRate
        this.hasMoreDeadline = hasMoreDeadline
    }

    /**
     * For example, price 8 with unit "kg" shows the currency sign, then 8 formatted by
     * ncFormatMoney, then "/kg".
     */
    override fun invoke(currency: MultiCurrency?) {
        thisApply.findViewById<TextView>(R.id.tvPrice).text = "${currency?.sign}${ncFormatMoney(holder.itemValue.price)}/${unit.get()}"
        thisApply.findViewById<TextView>(R.id.tvTotalPrice).text = "${currency?.sign}${ncFormatMoney(holder.itemValue.totalTaxPrice)}"
        // The ¥ value is totalTaxPrice times exchangeRate. For example, 50 at 7 shows 350. A null
        // total skips the multiply.
        thisApply.findViewById<TextView>(R.id.tvBaseTotalPrice).text = "￥${ncFormatMoney(holder.itemValue.totalTaxPrice?.multiply(exchangeRate))}"
        // The tax amount is shown in the order currency, followed by taxRate as a percentage.
        thisApply.findViewById<TextView>(R.id.tvTaxrate).text = "${currency?.sign}${ncFormatMoney(taxMoney)}(${ncFormatDecimal(holder.itemValue.taxRate)}%)"
    }
}
