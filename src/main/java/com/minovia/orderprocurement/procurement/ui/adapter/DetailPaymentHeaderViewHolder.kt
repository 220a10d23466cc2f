/*
 * Binds one payment summary row of a procurement detail list, showing received, paid, unpaid,
 * actually received and returned amounts. For a currency other than CURRENCY_TYPE_CNY, a second
 * row of amounts converted with the caller's exchange rate is shown. Those amounts are filled in
 * once CurrencyHelper.getMultiCurrency returns the currency whose sign prefixes them. A permission
 * check then masks every amount with "--".
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.PaymentRecordModel
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import kotlinx.android.synthetic.main.opt_detail_payment_header.view.*

import java.math.BigDecimal

/**
 * Inflates opt_detail_payment_header into the parent without attaching it, as RecyclerView
 * requires of view holders.
 */
class DetailPaymentHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_payment_header, parent, false)) {
    /**
     * The caller must pass only items whose data is a PaymentRecordModel, or the cast below
     * throws. exchangeRate multiplies each amount to get the converted values.
     */
    fun update(value: ProcurementDetailDataItem, exchangeRate: BigDecimal) {
        val model = value.data as PaymentRecordModel

        // Currency 1 is the base currency; any other currency also shows the amounts converted to the base currency
        if (model.currency != CURRENCY_TYPE_CNY) {
            itemView.tvBaseReceivedPrice.visibility = View.VISIBLE
            itemView.tvBasePaidPrice.visibility = View.VISIBLE
            itemView.tvBaseUnpaidPrice.visibility = View.VISIBLE
            itemView.tvBaseRealReceivedPrice.visibility = View.VISIBLE
            itemView.tvBaseReturnPrice.visibility = View.VISIBLE

            // The non-null assertion requires currency to be set whenever it differs from
            // CURRENCY_TYPE_CNY. All texts in this branch are written inside the callback.
            CurrencyHelper.getMultiCurrency(itemView.context, model.currency!!) {
                itemView.tvReceivedPrice.text = "${it?.sign}${model.totalPrice.ncFormatMoney()}"
                itemView.tvPaidPrice.text = "${it?.sign}${model.paidPrice.ncFormatMoney()}"
                // Unpaid is total minus paid, e.g. 100 total and 30 paid give 70.
                itemView.tvUnpaidPrice.text = "${it?.sign}${model.totalPrice?.subtract(model.paidPrice).ncFormatMoney()}"
                itemView.tvRealReceivedPrice.text = "${it?.sign}${model.realPrice.ncFormatMoney()}"
                itemView.tvReturnPrice.text = "${it?.sign}${model.returnPrice.ncFormatMoney()}"

                itemView.tvBaseReceivedPrice.text = "\uffe5${model.totalPrice?.multiply(exchangeRate).ncFormatMoney()}"
                itemView.tvBasePaidPrice.text = "\uffe5${model.paidPrice?.multiply(exchangeRate).ncFormatMoney()}"
                // Each amount is converted before subtracting, e.g. at a rate of 6.5, 100 and 30
                // become 650 and 195, giving 455.
                itemView.tvBaseUnpaidPrice.text = "\uffe5${model.totalPrice?.multiply(exchangeRate)?.subtract(model.paidPrice?.multiply(exchangeRate)).ncFormatMoney()}"
                itemView.tvBaseRealReceivedPrice.text = "\uffe5${model.realPrice?.multiply(exchangeRate).ncFormatMoney()}"
                itemView.tvBaseReturnPrice.text = "\uffe5${model.returnPrice?.multiply(exchangeRate).ncFormatDecimal()}"
            }
        } else {
            // Rows are recycled, so the converted views must be hidden again here. Otherwise a row
            // last bound to another currency would keep showing them.
            itemView.tvBaseReceivedPrice.visibility = View.GONE
            itemView.tvBasePaidPrice.visibility = View.GONE
            itemView.tvBaseUnpaidPrice.visibility = View.GONE
            itemView.tvBaseRealReceivedPrice.visibility = View.GONE
            itemView.tvBaseReturnPrice.visibility = View.GONE

            itemView.tvReceivedPrice.text = "\uffe5" + model.totalPrice.ncFormatMoney()
            itemView.tvPaidPrice.text = "\uffe5" + model.paidPrice.ncFormatMoney()
            itemView.tvUnpaidPrice.text = "\uffe5" + model.totalPrice?.subtract(model.paidPrice).ncFormatMoney()
            itemView.tvRealReceivedPrice.text = "\uffe5" + model.realPrice.ncFormatMoney()
            itemView.tvReturnPrice.text = "\uffe5" + model.returnPrice.ncFormatMoney()
        }

        // Prices are hidden without the cost price permission
        if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
            itemView.tvReceivedPrice.text = "--"
            itemView.tvPaidPrice.text = "--"
            itemView.tvUnpaidPrice.text = "--"
            itemView.tvRealReceivedPrice.text = "--"
            itemView.tvReturnPrice.text = "--"

            itemView.tvBaseReceivedPrice.text = "--"
            itemView.tvBasePaidPrice.text = "--"
            itemView.tvBaseUnpaidPrice.text = "--"
            itemView.tvBaseRealReceivedPrice.text = "--"
            itemView.tvBaseReturnPrice.text = "--"
        }
    }
}
