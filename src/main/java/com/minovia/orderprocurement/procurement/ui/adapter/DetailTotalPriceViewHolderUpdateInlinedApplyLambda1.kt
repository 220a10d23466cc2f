/*
 * Fills a procurement detail's total-price view for a given currency, including its special
 * prices. It first makes the four base-currency views visible, then writes the total, special,
 * received and received-special amounts. Foreign amounts are prefixed with the currency's sign and
 * base amounts with ￥. The total and base total are read from the shared AtomicReferences when
 * invoke runs, so they must be set before then; the other base values are detail prices multiplied
 * by exchangeRate.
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
 * Shows the base-currency and special prices, then fills all price fields in the given currency.
 */
class DetailTotalPriceViewHolderUpdateInlinedApplyLambda1(val view: View,val holder: DetailTotalPriceViewHolder,val totalQuantity: AtomicReference<Int?>,val detail: ProcurementDetailModel,val totalPrice: AtomicReference<BigDecimal?>,val baseTotalPrice: AtomicReference<BigDecimal?>,val exchangeRate: BigDecimal): (MultiCurrency?)->Unit {
    /**
     * The currency passed in only supplies the sign prefix; conversion to base currency always
     * uses the exchangeRate given to the constructor.
     */
    override fun invoke(it: MultiCurrency?) {
        val tvBaseTotalPrice by lazy { view.findViewById<TextView>(R.id.tvBaseTotalPrice) }
        tvBaseTotalPrice!!.visibility = View.VISIBLE

        val tvBaseRealPrice by lazy { view.findViewById<TextView>(R.id.tvBaseRealPrice) }
        tvBaseRealPrice!!.visibility = View.VISIBLE

        val tvBaseSpecialTotalPrice by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialTotalPrice) }
        tvBaseSpecialTotalPrice!!.visibility = View.VISIBLE

        val tvBaseSpecialRealPrice by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialRealPrice) }
        tvBaseSpecialRealPrice!!.visibility = View.VISIBLE

        val tvTotalPrice by lazy { view.findViewById<TextView>(R.id.tvTotalPrice) }
        tvTotalPrice!!.text = "${it?.sign}${ncFormatMoney(totalPrice.get())}"
        val tvSpecialTotalPrice by lazy { view.findViewById<TextView>(R.id.tvSpecialTotalPrice) }
        tvSpecialTotalPrice!!.text = "${it?.sign}${ncFormatMoney(detail.specialPrice)}"

        val tvBaseTotalPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseTotalPrice) }
        // The base total is shown as already computed, not derived here, unlike the three base
        // values below, which multiply by exchangeRate.
        tvBaseTotalPriceAgain!!.text = "￥" + "${ncFormatMoney(baseTotalPrice.get())}"
        val tvBaseSpecialTotalPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialTotalPrice) }
        // Converts the special price to base currency: for example, 10 × rate 7 gives ￥70. A null
        // special price stays null before formatting.
        tvBaseSpecialTotalPriceAgain!!.text = "￥" + "${ncFormatMoney(detail.specialPrice?.multiply(exchangeRate))}"

        val tvRealPrice by lazy { view.findViewById<TextView>(R.id.tvRealPrice) }
        tvRealPrice!!.text = "${it?.sign}${ncFormatMoney(detail.receivedPrice)}"
        val tvSpecialRealPrice by lazy { view.findViewById<TextView>(R.id.tvSpecialRealPrice) }
        tvSpecialRealPrice!!.text = "${it?.sign}${ncFormatMoney(detail.receivedSpecialPrice)}"

        val tvBaseRealPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseRealPrice) }
        // Received price × exchangeRate, for example 20 × 7 gives ￥140; the received special price
        // below is converted the same way.
        tvBaseRealPriceAgain!!.text = "￥" + "${ncFormatMoney(detail.receivedPrice?.multiply(exchangeRate))}"
        val tvBaseSpecialRealPriceAgain by lazy { view.findViewById<TextView>(R.id.tvBaseSpecialRealPrice) }
        tvBaseSpecialRealPriceAgain!!.text = "￥" + "${ncFormatMoney(detail.receivedSpecialPrice?.multiply(exchangeRate))}"

    }
}
