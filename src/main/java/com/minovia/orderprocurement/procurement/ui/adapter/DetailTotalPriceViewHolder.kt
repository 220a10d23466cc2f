/*
 * Binds one RecyclerView row that shows order totals, taking a ProcurementDetailModel from the
 * item's data. update sums product quantities and tax-inclusive prices, plus extra price entries,
 * both as they are and multiplied by the exchange rate. It then branches on hasSpecialPrice to
 * show or strike through the special-price fields. It also branches on currency: CNY amounts are
 * written directly with ￥, while other currencies go to CurrencyHelper.getMultiCurrency with a
 * callback holding the totals. Finally, without the cost-price permission every price field is
 * masked with "--".
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import kotlinx.android.synthetic.main.opt_detail_total_price.view.*
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

class DetailTotalPriceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_total_price, parent, false)) {

    fun update(value: ProcurementDetailDataItem) {
        // The unchecked cast throws ClassCastException if the item's data is any other type.
        val model = value.data as ProcurementDetailModel
        //计算订货数量、总价、折算总价
        var totalNum = BigDecimal.ZERO
        var total = BigDecimal.ZERO
        var totalConvert = BigDecimal.ZERO
        // A null rate defaults to ONE, so converted totals then equal the raw totals.
        val exchangeRate = model.exchange_rate ?: BigDecimal.ONE
        // Example with rate 6.5: products (quantity 2, price 10) and (quantity 3, price null) give
        // totalNum 5, total 10 and totalConvert 65. A null products list leaves all three at zero.
        model.products?.forEach {
            val quantity = it.quantity ?: BigDecimal.ZERO
            totalNum = totalNum.add(quantity)
            total = total.add(it.totalTaxPrice ?: BigDecimal.ZERO)
            totalConvert = totalConvert.add(it.totalTaxPrice?.multiply(exchangeRate) ?: BigDecimal.ZERO)
        }
        // Extra prices add to both money totals but never to the quantity.
        model.extraPrice?.forEach {
            total = total.add(it.price ?: BigDecimal.ZERO)
            totalConvert = totalConvert.add(it.price?.multiply(exchangeRate) ?: BigDecimal.ZERO)
        }

        // The quantity is shown whatever the permission state.
        itemView.tvQuantity.text = totalNum.ncFormatDecimal()
        // Only the value 1 counts as special; any other value, including null, takes the plain
        // branch.
        if (model.hasSpecialPrice == 1) {
            //如果有特殊价格,显示特殊总价和特殊实际价格
            itemView.tvSpecialTotalPrice.visibility = View.VISIBLE
            itemView.tvSpecialRealPrice.visibility = View.VISIBLE

            itemView.tvTotalPrice.setTextColor(Color.parseColor("#666666"))
            itemView.tvRealPrice.setTextColor(Color.parseColor("#666666"))

            // Assigning flags replaces all existing flags. Because view holders are reused, the
            // plain branch must reset them to anti-alias only, or strike-through from an earlier
            // special row would remain.
            itemView.tvTotalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView.tvBaseTotalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView.tvRealPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView.tvBaseRealPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            if (model.currency != CURRENCY_TYPE_CNY) {
                // Each call builds fresh AtomicReference holders, the first one starting at null,
                // and passes them with the totals into the callback.
                CurrencyHelper.getMultiCurrency(itemView.context, model.currency, DetailTotalPriceViewHolderUpdateInlinedApplyLambda1(
                        itemView, this, AtomicReference(null), model, AtomicReference(total), AtomicReference(totalConvert), exchangeRate))
            } else {
                // For CNY the base-currency fields are hidden, since only one currency applies.
                itemView.tvBaseTotalPrice.visibility = View.GONE
                itemView.tvBaseRealPrice.visibility = View.GONE
                itemView.tvBaseSpecialTotalPrice.visibility = View.GONE
                itemView.tvBaseSpecialRealPrice.visibility = View.GONE

                itemView.tvTotalPrice.text = "￥${total.ncFormatMoney()}"
                itemView.tvSpecialTotalPrice.text = "￥${model.specialPrice.ncFormatMoney()}"
                itemView.tvRealPrice.text = "￥${model.receivedPrice.ncFormatMoney()}"
                itemView.tvSpecialRealPrice.text = "￥${model.receivedSpecialPrice.ncFormatMoney()}"
            }
        } else {
            // Special fields are hidden, so their text is not rewritten in this branch.
            itemView.tvSpecialTotalPrice.visibility = View.GONE
            itemView.tvSpecialRealPrice.visibility = View.GONE

            itemView.tvTotalPrice.setTextColor(Color.parseColor("#333333"))
            itemView.tvRealPrice.setTextColor(Color.parseColor("#333333"))

            itemView.tvTotalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            itemView.tvBaseTotalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            itemView.tvRealPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            itemView.tvBaseRealPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            if (model.currency != CURRENCY_TYPE_CNY) {
                CurrencyHelper.getMultiCurrency(itemView.context, model.currency, DetailTotalPriceViewHolderUpdateInlinedApplyLambda2(
                        itemView, this, AtomicReference(null), model, AtomicReference(total), AtomicReference(totalConvert), exchangeRate))
            } else {
                itemView.tvBaseTotalPrice.visibility = View.GONE
                itemView.tvBaseRealPrice.visibility = View.GONE
                itemView.tvBaseSpecialTotalPrice.visibility = View.GONE
                itemView.tvBaseSpecialRealPrice.visibility = View.GONE

                itemView.tvTotalPrice.text = "￥${total.ncFormatMoney()}"
                itemView.tvRealPrice.text = "￥${model.receivedPrice.ncFormatMoney()}"
            }
        }
        // This check runs after the synchronous branches and overwrites all eight price views,
        // including hidden ones.
        if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
            itemView.tvTotalPrice.text = "--"
            itemView.tvBaseTotalPrice.text = "--"
            itemView.tvSpecialTotalPrice.text = "--"
            itemView.tvBaseSpecialTotalPrice.text = "--"

            itemView.tvRealPrice.text = "--"
            itemView.tvBaseRealPrice.text = "--"
            itemView.tvSpecialRealPrice.text = "--"
            itemView.tvBaseSpecialRealPrice.text = "--"
        }
    }
}
