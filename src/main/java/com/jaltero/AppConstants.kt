package com.jaltero

import android.text.InputFilter
import com.jaltero.newcore.R

object AppConstants {
    /**
     * 订单状态名称(按订单状态值索引，同ORDER_STATUS)
     */
    @JvmField
    val orderStatusRes = intArrayOf(
            R.string.order_status_order_audit,
            R.string.order_status_finance_audit,
            R.string.order_status_delivery_pass,
            R.string.order_status_delivery_confirm,
            R.string.order_status_receive_confirm,
            R.string.order_status_finished,
            R.string.order_status_abandoned,
            R.string.order_status_deleted)

    /**
     * 单价的小数位数
     */
    const val PRICE_DIGITS = 6

    @JvmStatic
    fun formatAttributes(attributes: Map<String, String>?): String = com.jaltero.formatAttributes(attributes)

    /**
     * 单价输入框的过滤器：最多PRICE_DIGITS位小数，开头输入"."时补为"0."
     */
    @JvmStatic
    fun priceInputFilters(): Array<InputFilter> {
        return arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                    dest.subSequence(dend, dest.length)
            val dot = result.indexOf('.')
            when {
                result == "." -> "0."
                dot >= 0 && result.length - dot - 1 > PRICE_DIGITS -> ""
                else -> null
            }
        })
    }
}
