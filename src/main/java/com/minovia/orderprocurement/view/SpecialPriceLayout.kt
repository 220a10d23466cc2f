/*
 * Shows an order price with an optional special price that replaces it, controlled by a switch.
 * Turning the switch on opens an edit dialog, built once and then reused. An accepted value must
 * pass the extraPrice check before it is shown, with the base total struck through; cancelling
 * turns the switch off again. setPrice and notificationCurrency store the base total or the
 * currency and then redraw through setSpecialLayout, which fills the labels inside a
 * CurrencyHelper callback. Every displayed amount goes through noViewCostPrice, which shows "--"
 * to users without the cost-price permission.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import android.graphics.Paint
import androidx.appcompat.app.AlertDialog
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.ICurrencyChangeObserver
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.base.NCSwitch
import com.jaltero.ncui.dialog.createEditDialog
import com.jaltero.ncui.utils.showToast
import java.math.BigDecimal

class SpecialPriceLayout : FrameLayout, ICurrencyChangeObserver {
    /**
     * Base total: shown alone when no special price is active, and as the struck-through original
     * when one is. It starts at zero until setPrice is called.
     */
    private var mOtherTotalPrice: BigDecimal = BigDecimal.ZERO
    /**
     * While null, the symbol falls back to ￥ and currency lookups use CURRENCY_TYPE_CNY.
     */
    private var mCurrentCurrency: MultiCurrency? = null
    /**
     * The getter reads the switch every time, so a value assigned to this property is never
     * returned.
     */
    var hasSpecial: Boolean = false
        get() = findViewById<NCSwitch>(R.id.swSpecialPrice).isChecked
    /**
     * Raw text from the dialog, parsed into a BigDecimal on each redraw; it is reset to null when
     * the dialog is cancelled.
     */
    var specialPrice: String? = null
    private var mEditDialog: AlertDialog? = null

    /**
     * Validator for an entered price. If it returns false or is unset, the value is refused with a
     * toast and the dialog stays open.
     */
    var extraPrice: ((BigDecimal) -> Boolean)? = null


    /**
     * Every constructor inflates the layout before attaching the listener, because the listener
     * looks up the switch in the inflated views.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.opt_special_layout, this)
        setCheckChangeListener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.opt_special_layout, this)
        setCheckChangeListener()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.opt_special_layout, this)
        setCheckChangeListener()
    }

    fun setCheckChangeListener() {
        findViewById<NCSwitch>(R.id.swSpecialPrice).setOnCheckedChangeListener { _, isChecked ->
            swCheckListener(isChecked)
        }
    }

    /**
     * Detaches the switch listener, so later check changes no longer open the dialog or reset the
     * labels.
     */
    fun removeListener() {
        findViewById<NCSwitch>(R.id.swSpecialPrice).setOnCheckedChangeListener(null)
    }

    private fun swCheckListener(isChecked: Boolean) {
        if (isChecked) {
            if (mEditDialog == null) {
                mEditDialog = createEditDialog(context,
                        SpecialPriceLayoutSwCheckListenerClosure,
                        SpecialPriceLayoutSwCheckListenerClosure2,
                        SpecialPriceLayoutSwCheckListenerClosure3, {
                    //当点击确定按钮时
                    if (it.isEmpty()) {
                        showToast(context, "请输入具体值")
                        // Returns only from the confirm lambda, leaving the dialog open for
                        // another entry.
                        return@createEditDialog
                    }
                    specialPrice = it
                    // For example, the input "12.5" reaches extraPrice as BigDecimal 12.5.
                    val isExtraPrice = extraPrice?.invoke(specialPrice?.let { it1 -> BigDecimal(it1) } ?: BigDecimal.ZERO) ?: false
                    if (isExtraPrice) {
                        findViewById<TextView>(R.id.tvLeftSpecial).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvLeftSpecial).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        findViewById<TextView>(R.id.tvLeftSpecial).text = noViewCostPrice("${mCurrentCurrency?.sign
                                ?: "￥"}${ncFormatMoney(mOtherTotalPrice)}")
                        findViewById<TextView>(R.id.tvTopSpecial).text = noViewCostPrice("${mCurrentCurrency?.sign
                                ?: "￥"}$it")
                        mEditDialog?.dismiss()
                    } else {
                        showToast(context, "特价价格不能低于额外收费价")
                    }
                }, {
                    //当点击取消按钮时
                    specialPrice = null
                    // Unchecking fires the switch listener again with false, which runs the branch
                    // below and restores the plain base-total display.
                    findViewById<NCSwitch>(R.id.swSpecialPrice).isChecked = false
                })
            }
            mEditDialog?.show()
        } else {
            mEditDialog?.dismiss()
            findViewById<TextView>(R.id.tvLeftSpecial).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopSpecial).text = noViewCostPrice("${mCurrentCurrency?.sign
                    ?: "￥"}$mOtherTotalPrice")
        }
    }

    /**
     * Stores the new currency and redraws, so symbols and the RMB line follow the change.
     */
    override fun notificationCurrency(data: MultiCurrency) {
        mCurrentCurrency = data
        setSpecialLayout()
    }

    fun setPrice(price: BigDecimal) {
        mOtherTotalPrice = price
        setSpecialLayout()
    }

    fun setSpecialLayout() {
        if (findViewById<NCSwitch>(R.id.swSpecialPrice).isChecked) {
            // With the switch on but no price entered, the special price counts as zero.
            val sPrice = specialPrice?.trim()?.let { BigDecimal(it) } ?: BigDecimal.ZERO

            findViewById<TextView>(R.id.tvLeftSpecial).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLeftSpecial).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // The CNY path hides the RMB line. Any other currency shows the amount in that
            // currency's sign plus a ¥ figure converted by its rate.
            CurrencyHelper.getMultiCurrency(context, mCurrentCurrency?.id ?: CURRENCY_TYPE_CNY) { currency ->
                if (currency?.id == CURRENCY_TYPE_CNY) {
                    findViewById<TextView>(R.id.tvRMB).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTopSpecial).text = "¥${noViewCostPrice("${ncFormatMoney(sPrice)}")}"
                    findViewById<TextView>(R.id.tvLeftSpecial).text = "¥${noViewCostPrice("${ncFormatMoney(mOtherTotalPrice)}")}"
                } else {
                    findViewById<TextView>(R.id.tvRMB).visibility = View.VISIBLE
                    // For example, a special price of 10 and a rate of 7 give ¥70; a missing rate
                    // gives 0.
                    findViewById<TextView>(R.id.tvRMB).text = "¥${noViewCostPrice((currency?.rate?.let { sPrice.multiply(it) } ?: BigDecimal.ZERO).toString())}"
                    findViewById<TextView>(R.id.tvTopSpecial).text = "${currency?.sign ?: "￥"}${noViewCostPrice("${ncFormatMoney(specialPrice?.trim()?.let { BigDecimal(it) }
                            ?: BigDecimal.ZERO)}")}"
                    findViewById<TextView>(R.id.tvLeftSpecial).text = "${currency?.sign ?: "￥"}${noViewCostPrice("${ncFormatMoney(mOtherTotalPrice)}")}"
                }
            }
        } else {
            // With the switch off, only the base total is shown, with no strike-through label.
            findViewById<TextView>(R.id.tvLeftSpecial).visibility = View.GONE
            CurrencyHelper.getMultiCurrency(context, mCurrentCurrency?.id ?: CURRENCY_TYPE_CNY) { currency ->
                if (currency?.id == CURRENCY_TYPE_CNY) {
                    findViewById<TextView>(R.id.tvRMB).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTopSpecial).text = "¥${noViewCostPrice("${ncFormatMoney(mOtherTotalPrice)}")}"
                } else {
                    findViewById<TextView>(R.id.tvRMB).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTopSpecial).text = "${currency?.sign ?: "¥"}${noViewCostPrice("${ncFormatMoney(mOtherTotalPrice)}")}"
                    findViewById<TextView>(R.id.tvRMB).text = "¥${noViewCostPrice("${ncFormatMoney(currency?.rate?.let { mOtherTotalPrice.multiply(it) })}")}"
                }
            }
        }
    }

    /**
     * Changes only the rate on the stored currency, inside the lookup callback. It does not
     * redraw, and does nothing while no currency is stored.
     */
    fun alterRate(rate: BigDecimal) {
        CurrencyHelper.getMultiCurrency(context, mCurrentCurrency?.id ?: CURRENCY_TYPE_CNY) {
            mCurrentCurrency?.rate = rate
        }
    }

    /**
     * Masks the given price text as "--" unless the user's authorities include the cost-price
     * retrieve permission.
     */
    private fun noViewCostPrice(price: String): String {
        return if (SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
            price
        } else {
            "--"
        }
    }
}
