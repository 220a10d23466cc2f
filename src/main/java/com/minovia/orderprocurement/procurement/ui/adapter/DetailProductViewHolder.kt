/*
 * Binds one procurement detail product row in a RecyclerView: thumbnail, code and name,
 * attributes, return and overstock tags, received-versus-ordered quantity, prices, tax amount and
 * delivery date. The click listeners set in init read itemValue, which only update assigns, so
 * update must run before any click. For currencies other than CNY, update hands the price text to
 * CurrencyHelper.getMultiCurrency through a callback object that captures the unit name, tax
 * amount and flags. Price fields are replaced with "--" when the cost-price permission is missing.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ProcurementDetailProductModel
import com.minovia.orderprocurement.procurement.ui.ProductExtendActivity
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import kotlinx.android.synthetic.main.opt_detail_product_view.view.*

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

class DetailProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_product_view, parent, false)) {

    /**
     * Holds the product of the last bind; reading it before update has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var itemValue: ProcurementDetailProductModel

    init {
        // Shows the full attribute list in a bubble anchored to the button.
        itemView.btnAttributesMore.setOnClickListener {
            val attrBubbleView = AttrBubbleView(itemView.context)
            attrBubbleView.show(itemView.btnAttributesMore, itemValue.attributes)
        }
        itemView.btnMore.setOnClickListener {
            // Opens ProductExtendActivity for whichever product is bound when the click happens,
            // not the product at construction time.
            itemView.context.startActivity(ProductExtendActivity.newIntent(itemView.context, itemValue))

        }
    }

    /**
     * The whole body runs with itemView as receiver, so bare view ids resolve against this row's
     * layout.
     */
    fun update(value: ProcurementDetailDataItem, currency: Int, hasMoreDeadline: Boolean, hasSpecialPrice: Boolean, exchangeRate: BigDecimal) = itemView.run {
        // Throws ClassCastException if the item's data is any other model type.
        itemValue = value.data as ProcurementDetailProductModel
        if (SystemConfigHelper.showImageUrl) {
            ivThumbnail.setThumbnail(itemValue.imageUrl)
        } else {
            ivThumbnail.setImageResource(R.mipmap.ic_placeholder_big)
        }
        tvName.text = "${itemValue.code} | ${itemValue.productName}"
        tvAttrs.text = ncFormatAttributes(itemValue.attributes)
        // The more-attributes button is shown only when there are attributes to expand.
        if (itemValue.attributes.isNullOrEmpty()) {
            btnAttributesMore.visibility = View.GONE
        } else {
            btnAttributesMore.visibility = View.VISIBLE
        }
        //退货标签
        if (itemValue.returnStatus == 1) {
            tvTagReturn.visibility = View.VISIBLE
        } else {
            tvTagReturn.visibility = View.GONE
        }
        //超汇标签
        if (itemValue.isOverStock) {
            tvTagOverStock.visibility = View.VISIBLE
        } else {
            tvTagOverStock.visibility = View.GONE
        }

        // 有采购单位时优先显示采购单位
        val unit_name = AtomicReference<String?>(itemValue.unit)
        if (itemValue.purchaseUnit != null) {
            val purchase_unit_id = itemValue.purchaseUnit?.purchase_unit_id ?: 0L
            if (purchase_unit_id > 0) {
                unit_name.set(itemValue.purchaseUnit?.purchase_unit_name)
            }
        }

        // Shown quantity is received minus returned, with a missing returned quantity treated as
        // zero.
        val value = itemValue.receiveQuantity?.subtract(itemValue.returnQty
                ?: BigDecimal.ZERO)
        val firstPrint = value.ncFormatDecimal()
        val secondPrint = itemValue.quantity.ncFormatDecimal()
        // For example, first "8", second "10" and unit "箱" give "8/10箱", and the span colors only
        // "8" (indices 0 to 1).
        val spannable = SpannableString("$firstPrint/$secondPrint${unit_name.get()}")
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, firstPrint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvQuantity.text = spannable

        val tmpPrice = if (hasSpecialPrice) itemValue.totalSpecialTaxPrice else itemValue.totalTaxPrice
        // Despite the name, this is the tax-inclusive total times the rate divided by 100, kept at
        // lengthOfQuantity decimal places with half-even rounding.
        val taxRate = (tmpPrice?.multiply(itemValue.taxRate)?.divide(BigDecimal.valueOf(100), SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_EVEN))
        // Divisor 1 + rate/100, for example 1.13 for a 13 rate.
        val taxRatePrint = BigDecimal.ONE.add(itemValue.taxRate?.divide(BigDecimal.valueOf(100), SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_EVEN))
        //税额 = 含税金额 × 税率 ÷（1 + 税率）
        val taxPrice = (taxRate?.divide(taxRatePrint, 2, BigDecimal.ROUND_HALF_EVEN))

        if (hasSpecialPrice) {
            tvTotalSpecialPrice.visibility = View.VISIBLE
            // Assigning flags replaces every paint flag, so the non-special branch must reset them
            // to anti-alias only; otherwise a recycled row would keep the strike-through.
            tvTotalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tvBaseTotalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tvTotalPrice.setTextColor(Color.parseColor("#666666"))

            if (currency != CURRENCY_TYPE_CNY) {
                tvBaseTotalPrice.visibility = View.VISIBLE
                tvBaseTotalSpecialPrice.visibility = View.VISIBLE
                // For a non-CNY currency, both base-currency totals are made visible and all price
                // text is left to the callback.
                CurrencyHelper.getMultiCurrency(context, currency, DetailProductViewHolderUpdateInlinedApplyLambda1(
                        this, unit_name, taxPrice, this@DetailProductViewHolder, hasSpecialPrice, currency, exchangeRate, hasMoreDeadline))
            } else {
                tvBaseTotalPrice.visibility = View.GONE
                tvBaseTotalSpecialPrice.visibility = View.GONE
                // Under a special price, the unit price is the special price, and both the struck
                // original total and the special total are shown.
                tvPrice.text = "￥${itemValue.specialPrice.ncFormatMoney()}/${unit_name.get()}"
                tvTotalPrice.text = "￥${itemValue.totalTaxPrice.ncFormatMoney()}"
                tvTotalSpecialPrice.text = "￥${itemValue.totalSpecialTaxPrice.ncFormatMoney()}"
                tvTaxrate.text = "￥${taxPrice.ncFormatMoney()}(${itemValue.taxRate.ncFormatDecimal()}%）"
            }
        } else {
            tvTotalSpecialPrice.visibility = View.GONE
            tvBaseTotalSpecialPrice.visibility = View.GONE
            tvTotalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            tvBaseTotalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
            tvTotalPrice.setTextColor(Color.parseColor("#333333"))

            // Without a special price, only the base total row is shown for other currencies, and
            // the special rows stay hidden.
            if (currency != CURRENCY_TYPE_CNY) {
                tvBaseTotalPrice.visibility = View.VISIBLE
                CurrencyHelper.getMultiCurrency(context, currency, DetailProductViewHolderUpdateInlinedApplyLambda2(
                        this, unit_name, taxPrice, this@DetailProductViewHolder, hasSpecialPrice, currency, exchangeRate, hasMoreDeadline))
            } else {
                tvPrice.text = "￥${itemValue.price.ncFormatMoney()}/${unit_name.get()}"
                tvTotalPrice.text = "￥${itemValue.totalTaxPrice.ncFormatMoney()}"
                tvBaseTotalPrice.visibility = View.GONE
                tvTaxrate.text = "￥${taxPrice.ncFormatMoney()}(${itemValue.taxRate.ncFormatDecimal()}%）"
            }
        }

        //无权查询成本价：不显示：成本价、合计、合计（不含税/税额	）。
        if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
            tvPrice.text = "--"
            tvTotalPrice.text = "--"
            tvBaseTotalPrice.text = "--"
            tvTotalSpecialPrice.text = "--"
            tvBaseTotalSpecialPrice.text = "--"
            tvTaxrate.text = "--"
        }
        if (hasMoreDeadline) {
            tvDeadline.visibility = View.VISIBLE
            // A null or empty delivery date is shown as "--".
            val deadLineTip = if (itemValue.deadLine.isNullOrEmpty()) "--" else "${itemValue.deadLine}"
            tvDeadline.text = "交货日期：$deadLineTip"
        } else {
            tvDeadline.visibility = View.GONE
        }
    }

}
