/*
 * Binds one payment linked to a procurement order into the inflated payment row: customer name,
 * payment date, serial number, a status line and the amount. For a non-CNY currency the currency
 * sign comes back through a CurrencyHelper callback, and a second line shows the amount converted
 * with the exchange rate. In CNY only one ¥ amount is shown. Without the cost-price permission
 * both amount views are masked with "--".
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.Payment
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatMoney

import kotlinx.android.synthetic.main.opt_detail_payment.view.*

import java.math.BigDecimal

/**
 * 采购订单中，关联付款单
 */
class DetailPaymentViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_payment, parent, false)) {

    /**
     * value.data must be a Payment, or the cast throws ClassCastException.
     */
    fun update(value: ProcurementDetailDataItem, currency: Int, exchangeRate: BigDecimal) {
        val item = value.data as Payment
        itemView.tvCustomerName.text = item.customerName

        itemView.tvDate.text = item.paymentDate

        itemView.tvNo.text = "流水号：${item.paymentNumber}"

        // Progress 0, 1 and 2 map to not, partly and fully written off; any other value falls back
        // to the not-written-off label.
        val kxString = when (item.writeOffsProgress) {
            0 -> "未核销"
            1 -> "部分核销"
            2 -> "全部核销"
            else -> "未核销"
        }
        itemView.tvStatus.text = "${item.stateDesc} $kxString"
        // In the callback, for example, paymentMoney 100 at exchangeRate 7 shows the currency sign
        // plus 100, and ¥ plus 700 on the base line.
        if (currency != CURRENCY_TYPE_CNY) {
            itemView.tvBasePrice.visibility = View.VISIBLE
            CurrencyHelper.getMultiCurrency(itemView.context, currency) {
                itemView.tvPrice.text = "${it?.sign}${ncFormatMoney(item.paymentMoney)}"
                itemView.tvBasePrice.text = "￥${ncFormatMoney(item.paymentMoney?.multiply(exchangeRate))}"
            }
        } else {
            // The base line is hidden because a CNY amount needs no conversion.
            itemView.tvBasePrice.visibility = View.GONE
            itemView.tvPrice.text = "￥${ncFormatMoney(item.paymentMoney)}"
        }

        // This check runs after the currency branch, so it replaces any amount text already set.
        if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
            itemView.tvPrice.text = "--"
            itemView.tvBasePrice.text = "--"
        }

    }
}
