/*
 * Binds one order line item to an editable row and writes the user's edits back into that same
 * product entity. setData fills the labels and sets button visibility from the order status and
 * config flags. It attaches a quantity listener, then calls updateProductPrice. That listener and
 * the remark watcher later change quantity and comment on the stored product in place. After a
 * quantity change, onProductDataChangedListener tells the owner. setData must run before any
 * remark edit, because the watcher reads the lateinit product.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jaltero.helper.CurrencyHelper
import com.jaltero.modules.order.entities.OrderDetailProductEntity
import com.jaltero.modules.order.workers.OrderProductWorker
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ImageUtil
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncbase.utils.ncFormatSpecialMoney
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.simpleUUID
import com.jaltero.formatDecimal
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.edit_order_product_view.view.*
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class EditOrderProductView : FrameLayout {
    /**
     * Every constructor does the same three steps: inflate the layout, limit quantity decimals to
     * the configured length, and attach the remark watcher.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_product_view, this)
        numberView.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        remark_edit.addTextChangedListener(RemarkTextWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_product_view, this)
        numberView.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        remark_edit.addTextChangedListener(RemarkTextWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_product_view, this)
        numberView.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        remark_edit.addTextChangedListener(RemarkTextWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_product_view, this)
        numberView.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        remark_edit.addTextChangedListener(RemarkTextWatcher(this))
    }

    private val mWorker = OrderProductWorker(context)

    /**
     * Set only by setData; reading it earlier, as the remark watcher would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProduct: OrderDetailProductEntity


    /**
     * Called after a quantity change has been written to the product and the prices redrawn, so
     * the owner sees the new values.
     */
    var onProductDataChangedListener: (() -> Unit)? = null

    fun setData(orderStatus: Int, currency: Int, hasMoreDeadLine: Boolean, deadLine: String?, customerRequestDeadLine: String?, customerId: Long?, product: OrderDetailProductEntity) {
        mWorker.initParam(currency)
        // Gives the product a generated copyId if it has none, so the caller's entity is changed
        // by this call.
        if (product.copyId.isEmpty()) {
            product.copyId = simpleUUID()
        }
        // Stored before remark_edit.setText below, because that setText fires the watcher, which
        // writes to this field.
        mProduct = product
        name_text.text = "${product.code}  ${product.name}"
        attributes_text.text = product.attributes.ncFormatAttributes()
        if (SystemConfigHelper.showImageUrl) {
            image_view.visibility = View.VISIBLE
            val url = product.imageUrl
            if (url == null || url.isBlank()) {
                image_view.setImageResource(R.drawable.ic_placeholder_small)
            } else {
                val sourceUrl = ImageUtil.getQiniuThumbnail(url)
                Picasso.with(context).load(sourceUrl).placeholder(R.drawable.ic_placeholder_small).into(image_view)
            }
        } else {
            image_view.visibility = View.GONE
        }
        // A null quantity shows as 0, but the entity keeps null until the user changes the number.
        numberView.setNumber(product.quantity?.toDouble() ?: 0.0)

        // A new listener is built on each call and bound to this product, customer and currency,
        // replacing the previous one.
        numberView.setOnChangeListener(NumberChangeListener(this, product, customerId, currency))

        if (!product.comment.isNullOrBlank()) {
            remark_edit.setText(product.comment)
        } else {
            remark_edit.setText("")
        }

        // Uses the sale unit's name only when a sale unit with an id exists; otherwise it uses the
        // plain unit string.
        val unitName = when {
            product.saleUnit != null && product.saleUnit?.sale_unit_id != null -> product.saleUnit?.sale_unit_name
            else -> product.unit
        }

        // Status 5 with verifyFinishedOrder keeps only the edit button. Any other non-zero status
        // hides all three buttons. In both cases the quantity shows as read-only text. Only status
        // 0 allows full editing.
        if (orderStatus == 5 && SystemConfigHelper.verifyFinishedOrder) {
            delete_btn.visibility = View.GONE
            edit_btn.visibility = View.VISIBLE
            copy_btn.visibility = View.GONE
            numberView.visibility = View.GONE
            number_text.visibility = View.VISIBLE
            number_text.text = product.quantity.ncFormatDecimal() +  unitName
        } else if (orderStatus != 0) {
            delete_btn.visibility = View.GONE
            edit_btn.visibility = View.GONE
            copy_btn.visibility = View.GONE
            numberView.visibility = View.GONE
            number_text.visibility = View.VISIBLE
            number_text.text = product.quantity.ncFormatDecimal() +  unitName
        } else {
            delete_btn.visibility = View.VISIBLE
            edit_btn.visibility = View.VISIBLE
            copy_btn.visibility = View.VISIBLE
            numberView.visibility = View.VISIBLE
            number_text.visibility = View.GONE
        }

        // The deadline chosen for display is also written into the product, so the order-level
        // value is saved with the line when the line has none.
        if (hasMoreDeadLine) {
            item_deadline.visibility = View.VISIBLE
            // Fall back to the order-level deadline when the product has none
            if (product.deadLine.isNullOrBlank() && !deadLine.isNullOrBlank()) {
                deadline.text = deadLine
                mProduct.deadLine = deadLine
            } else {
                deadline.text = product.deadLine
                mProduct.deadLine = product.deadLine
            }
            if (SystemConfigHelper.inputCustomerRequestDeadLine) {
                item_need_deadline.visibility = View.VISIBLE
                // Past status 0 the customer deadline is only shown; unlike the editable branch,
                // nothing is written back to the product.
                if (orderStatus > 0) {
                    need_deadline.text = product.customerRequestDeadLine
                    need_deadline_arrow.visibility = View.INVISIBLE
                    item_need_deadline.isClickable = false
                } else {
                    if (product.customerRequestDeadLine.isNullOrBlank() && !customerRequestDeadLine.isNullOrBlank()) {
                        need_deadline.text = customerRequestDeadLine
                        mProduct.customerRequestDeadLine = customerRequestDeadLine
                    } else {
                        need_deadline.text = product.customerRequestDeadLine
                        mProduct.customerRequestDeadLine = product.customerRequestDeadLine
                    }
                }
            } else {
                item_need_deadline.visibility = View.GONE
            }
        } else {
            item_deadline.visibility = View.GONE
            item_need_deadline.visibility = View.GONE
        }

        // With allowModifyPromiseDeadLine, the promise deadline stays clickable up to status 2;
        // without it, only at status 0 or below. For example, status 2 is clickable only when the
        // flag is on.
        if (SystemConfigHelper.allowModifyPromiseDeadLine) {
            if (orderStatus > 2) {
                item_deadline.isClickable = false
                deadline_arrow.visibility = View.INVISIBLE
            } else {
                item_deadline.isClickable = true
                deadline_arrow.visibility = View.VISIBLE
            }
        } else {
            if (orderStatus > 0) {
                item_deadline.isClickable = false
                deadline_arrow.visibility = View.INVISIBLE
            } else {
                item_deadline.isClickable = true
                deadline_arrow.visibility = View.VISIBLE
            }
        }
        updateProductPrice(currency, product)
    }

    /**
     * Recomputes the price fields from the product's current price, quantity, tax rate and
     * discount; it runs on bind and after every quantity change.
     */
    private fun updateProductPrice(currency: Int, product: OrderDetailProductEntity) {
        price_label.text = "含税(${product.taxRate.formatDecimal(2)}%)单价"
        // A negative discount leaves the discount label blank; a null discount counts as 0 and is
        // formatted.
        if ((product.discount?.toDouble() ?: 0.0) < 0) {
            rate2.text = ""
        } else {
            rate2.text = "${product.discount.formatDecimal(2)}%"
        }

        // Total is price × quantity, with a null quantity treated as 0; a null price makes the
        // total null.
        val totalPrice = product.price?.multiply(product.quantity ?: BigDecimal.ZERO)
        val taxPrice = if (product.price == null) {
            null
        } else {
            // Dividing by 100 always ends in an exact decimal, so no MathContext is needed here.
            // For 13 this gives 0.13.
            val taxRateLevel = product.taxRate.divide(BigDecimal.valueOf(100))
            // Removes tax from the tax-inclusive price with 16-digit precision, half-even
            // rounding. For example, 113 / (0.13 + 1) = 100. Division needs the MathContext, since
            // results such as 100 / 1.06 do not end.
            val unitPrice = product.price?.divide(taxRateLevel.add(BigDecimal.ONE), MathContext.DECIMAL64)
            unitPrice
        }
        
        // In multi-currency mode the currency helper fills the texts through callbacks; otherwise
        // a fixed ￥ prefix is put before locally formatted amounts.
        if (SystemConfigHelper.multiCurrency) {
            currency_type.visibility = View.VISIBLE
            currency_type1.visibility = View.VISIBLE
            currency_type2.visibility = View.VISIBLE
            CurrencyHelper.setCurrencyDescTextView(context, currency, currency_type)
            CurrencyHelper.setCurrencyDescTextView(context, currency, currency_type1)
            CurrencyHelper.setCurrencyDescTextView(context, currency, currency_type2)
            CurrencyHelper.getCurrencySpecialMoneyText(context, currency, product.price) {currency1.text = it}
            CurrencyHelper.getCurrencySpecialMoneyText(context, currency, taxPrice) {currency2.text = it}
            CurrencyHelper.getCurrencyMoneyText(context, currency, totalPrice) {total_rate_price.text = it}
        } else {
            currency_type.visibility = View.GONE
            currency_type1.visibility = View.GONE
            currency_type2.visibility = View.GONE
            currency1.text = "￥" + product.price.ncFormatSpecialMoney()
            currency2.text = "￥" + taxPrice.ncFormatSpecialMoney()
            total_rate_price.text = "￥" + totalPrice.ncFormatMoney()
        }
    }

    // Keeps the product's remark in sync with the remark input
    private class RemarkTextWatcher(private val view: EditOrderProductView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Runs on every edit, including the setText made by setData, so the product's comment
         * always matches the field.
         */
        override fun afterTextChanged(s: Editable?) {
            view.mProduct.comment = s?.toString()
        }
    }

    // Applies a changed quantity to the product and refreshes the prices
    private class NumberChangeListener(
            private val view: EditOrderProductView,
            private val product: OrderDetailProductEntity,
            private val customerId: Long?,
            private val currency: Int
    ) : (Double) -> Unit {
        override fun invoke(number: Double) {
            // valueOf goes through the double's decimal string, so 1.5 becomes exactly 1.5 rather
            // than a long binary expansion.
            product.quantity = BigDecimal.valueOf(number)
            view.updateProductPrice(currency, product)
            view.onProductDataChangedListener?.invoke()
        }
    }
}
