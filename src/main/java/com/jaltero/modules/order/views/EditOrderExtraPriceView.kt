/*
 * Provides an editable row bound to one OrderExtraPriceEntity. Its name and price fields write
 * back into that entity on every text change. Only price changes notify onPriceChangedListener,
 * and the close button just forwards to onCloseListener. Call setData before the user can type,
 * because both watchers dereference the lateinit entity. setData itself fires the watchers through
 * setText, so the price listener also runs while the data is being loaded.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jaltero.modules.order.entities.OrderExtraPriceEntity
import com.jaltero.ncbase.utils.editTextDecimalLimit
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.edit_order_extra_price_view.view.*
import java.math.BigDecimal

class EditOrderExtraPriceView : FrameLayout {

    /**
     * Both text watchers write into this. Any edit made before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mExtraPrice: OrderExtraPriceEntity

    /**
     * Runs after every price text change, including the one setData causes.
     */
    var onPriceChangedListener: (() -> Unit)? = null
    var onCloseListener: (() -> Unit)? = null

    /**
     * All four constructors repeat the same setup, so a change to one must be copied to the
     * others.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_extra_price_view, this)
        watchName()
        editTextDecimalLimit(price_edit, R.id.price_edit, 2)

        price_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Copies the name as well, so the entity holds both fields whenever a price change
                // is reported.
                mExtraPrice.name = name_edit.text.toString()
                // Unparseable text becomes 0. For example, "" or "." gives 0.0, while "12.5" gives
                // BigDecimal 12.5 and "3" gives 3.0, because valueOf goes through the double's
                // string form.
                mExtraPrice.price = BigDecimal.valueOf(price_edit.text.toString().toDoubleOrNull() ?: 0.0)
                onPriceChangedListener?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The view does not remove itself. The listener owner decides what closing means.
        close.setOnClickListener {
            onCloseListener?.invoke()
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_extra_price_view, this)
        watchName()
        editTextDecimalLimit(price_edit, R.id.price_edit, 2)

        price_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mExtraPrice.name = name_edit.text.toString()
                mExtraPrice.price = BigDecimal.valueOf(price_edit.text.toString().toDoubleOrNull() ?: 0.0)
                onPriceChangedListener?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        close.setOnClickListener {
            onCloseListener?.invoke()
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_extra_price_view, this)
        watchName()
        editTextDecimalLimit(price_edit, R.id.price_edit, 2)

        price_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mExtraPrice.name = name_edit.text.toString()
                mExtraPrice.price = BigDecimal.valueOf(price_edit.text.toString().toDoubleOrNull() ?: 0.0)
                onPriceChangedListener?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        close.setOnClickListener {
            onCloseListener?.invoke()
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.edit_order_extra_price_view, this)
        watchName()
        editTextDecimalLimit(price_edit, R.id.price_edit, 2)

        price_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mExtraPrice.name = name_edit.text.toString()
                mExtraPrice.price = BigDecimal.valueOf(price_edit.text.toString().toDoubleOrNull() ?: 0.0)
                onPriceChangedListener?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        close.setOnClickListener {
            onCloseListener?.invoke()
        }
    }

    /**
     * Keeps the entity's name current without notifying onPriceChangedListener, so name edits
     * alone do not trigger price recalculation.
     */
    private fun watchName() {
        name_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mExtraPrice.name = name_edit.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun setData(ep: OrderExtraPriceEntity) {
        // Assigned before setText, because both setText calls fire the watchers, which write into
        // mExtraPrice.
        mExtraPrice = ep
        name_edit.setText(ep.name)
        // This re-parses the formatted text into ep.price through the price watcher, so the entity
        // ends up holding the parsed display value and onPriceChangedListener fires.
        price_edit.setText(ncFormatDecimal(ep.price))
    }
}
