/*
 * Fills the total-price view for a currency when special prices are not shown. The base total and
 * base received price views are made visible, the two special base views are set GONE, and only
 * the regular total and received fields are written. Foreign amounts carry the currency's sign and
 * base amounts a ￥ prefix. The base total is read from its AtomicReference when invoke runs, and
 * the received price is converted with exchangeRate.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.jaltero.ncbase.utils.ncFormatMoney
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

/**
 * Shows the base-currency prices, hides the special ones, then fills the regular price fields.
 */
class DetailTotalPriceViewHolderUpdateInlinedApplyLambda2(val view: View,val holder: DetailTotalPriceViewHolder,val totalQuantity: AtomicReference<Int?>,val detail: ProcurementDetailModel,val totalPrice: AtomicReference<BigDecimal?>,val baseTotalPrice: AtomicReference<BigDecimal?>,val exchangeRate: BigDecimal): (MultiCurrency?)->Unit {
    override fun invoke(it: MultiCurrency?) {

        val tvBaseTotalPrice by lazy { view.findViewById<TextView>(R.id.tvBaseTotalPrice) }
        tvBaseTotalPrice!!.visibility = View.VISIBLE

        val tvBaseRealPrice by lazy { view.findViewById<TextView>(R.id.tvBaseRealPrice) }
        tvBaseRealPrice!!.visibility = View.VISIBLE

        val tvBaseSpecialTotalPrice by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialTotalPrice) }
        // GONE rather than INVISIBLE, so the hidden special rows take up no layout space.
        tvBaseSpecialTotalPrice!!.visibility = View.GONE

        val tvBaseSpecialRealPrice by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialRealPrice) }
        tvBaseSpecialRealPrice!!.visibility = View.GONE

        val tvTotalPrice by lazy { view.findViewById<TextView>(R.id.tvTotalPrice) }
        tvTotalPrice!!.text = "${it?.sign}${ncFormatMoney(totalPrice.get())}"

        val tvBaseTotalPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseTotalPrice) }
        tvBaseTotalPriceAgain!!.text = "￥" + "${ncFormatMoney(baseTotalPrice.get())}"

        val tvRealPrice by lazy { view.findViewById<TextView>(R.id.tvRealPrice) }
        tvRealPrice!!.text = "${it?.sign}${ncFormatMoney(detail.receivedPrice)}"

        val tvBaseRealPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseRealPrice) }
        // Received price × exchangeRate, for example 20 × 7 gives ￥140. The special received
        // fields are not written by this variant.
        tvBaseRealPriceAgain!!.text = "￥" + "${ncFormatMoney(detail.receivedPrice?.multiply(exchangeRate))}"


    }
}
