/*
 * Binds one extra-price row: its name, its price in the order currency and, for non-CNY orders, a
 * base-currency amount in ￥. A non-CNY currency fills the views in a CurrencyHelper callback,
 * while CNY is written at once. A permission check at the end can replace the amounts with dashes.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.jaltero.modules.comm.entities.ExtraPrice
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatMoney

class DetailExtraPriceViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.opt_detail_extra_price, parent, false
        )
    ) {

    fun update(value: ProcurementDetailDataItem, currency: Int) {
        // The row's data must be an ExtraPrice, otherwise the cast throws ClassCastException.
        val extraPrice: ExtraPrice = value.data as ExtraPrice
        itemView.findViewById<TextView>(R.id.tvName).text = extraPrice.name
        if (currency != CURRENCY_TYPE_CNY) {
            // The currency sign comes from the lookup result, and the views are filled only when
            // the callback runs.
            CurrencyHelper.getMultiCurrency(itemView.context, currency) {
                itemView.findViewById<TextView>(R.id.tvValue).text =
                    "${it?.sign}${extraPrice.price.ncFormatMoney()}"
                itemView.findViewById<TextView>(R.id.tvBasePrice).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvBasePrice).text =
                    "￥${extraPrice.baseCurrencyPrice.ncFormatMoney()}"
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvValue).text =
                "￥${extraPrice.price.ncFormatMoney()}"
            itemView.findViewById<TextView>(R.id.tvBasePrice).visibility = View.GONE
        }
        // Checked after the currency branch. Without the cost-price permission both amounts read
        // --, including the hidden base line in the CNY case.
        val allow =
            SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)
        if (!allow) {
            itemView.findViewById<TextView>(R.id.tvValue).text = "--"
            itemView.findViewById<TextView>(R.id.tvBasePrice).text = "--"
        }
    }
}
