/*
 * A LinearLayout row that inflates opt_layout_freight and shows a name and an amount, either as
 * editable fields in INPUT mode or as plain text in any other mode, null included. The mode setter
 * swaps visibility between each TextView and its AppCompatEditText partner. leftValue and
 * rightValue read and write whichever of the pair mode selects, so mode should be set before
 * values are assigned. Edits to the amount reach the IObservePrice observer through textWatcher,
 * the delete icon calls onDelete, and currency notifications change the shown sign.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.DISTYPE
import com.minovia.orderprocurement.base.ICurrencyChangeObserver
import com.minovia.orderprocurement.base.ICurrencyTotalPrice
import com.minovia.orderprocurement.base.IObservePrice
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.jaltero.ncui.adapters.TextWatcherAdapter

import java.math.BigDecimal

class FreightPLayout : LinearLayout, ICurrencyChangeObserver, ICurrencyTotalPrice {

    var mObserverPrice: IObservePrice? = null

    /**
     * Only visibility is toggled here; text already in the views stays where it is, so values
     * written under the old mode are not copied into the newly shown views.
     */
    var mode: DISTYPE? = null
        set(value) {
            field = value
            when (mode) {
                DISTYPE.INPUT -> {
                    findViewById<TextView>(R.id.tvNameO).run {
                        visibility = View.GONE
                    }
                    findViewById<AppCompatEditText>(R.id.inputName).run {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tvMoney).run {
                        visibility = View.GONE
                    }
                    findViewById<AppCompatEditText>(R.id.inputMoney).run {
                        visibility = View.VISIBLE
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tvNameO).run {
                        visibility = View.VISIBLE
                    }
                    findViewById<AppCompatEditText>(R.id.inputName).run {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tvMoney).run {
                        visibility = View.VISIBLE
                    }
                    findViewById<AppCompatEditText>(R.id.inputMoney).run {
                        visibility = View.GONE
                    }
                }
            }
        }
    /**
     * Writes only tvNameO, so in INPUT mode it fills a hidden view; leftValue is the property that
     * follows the mode.
     */
    var itemName: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvNameO).run {
                this.text = value
            }
        }
    /**
     * Acts only when mode is already DISPLAY and the new value is false, hiding the delete icon
     * and greying the name. Setting true later restores neither, and setting false before mode is
     * DISPLAY does nothing.
     */
    var isDelete: Boolean = true
        set(value) {
            field = value
            if (mode == DISTYPE.DISPLAY && isDelete == false) {
                findViewById<ImageView>(R.id.ivDeleteItem).run {
                    this.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvNameO).run {
                    this.setTextColor(Color.parseColor("#FF999999"))
                }
            }
        }

    /**
     * Defaults to CNY with a rate of 1 until a notification or assignment replaces it; the setter
     * shows the sign in tvCurrencyType.
     */
    var mCurrency: MultiCurrency = MultiCurrency(CURRENCY_TYPE_CNY, "人民币", "CNY", "￥", BigDecimal.valueOf(1))
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvCurrencyType).run {
                this.text = value.sign
            }
        }

    /**
     * Invoked with this row when the delete icon is tapped; while null the tap does nothing.
     */
    var onDelete: ((FreightPLayout) -> Unit)? = null

    fun observerPrice(observer: IObservePrice) {
        mObserverPrice = observer
    }

    /**
     * The setter stores the backing field, but the getter never reads it and reads the view for
     * the current mode instead, so in INPUT mode it returns what the user typed rather than the
     * last assigned value.
     */
    var leftValue: String = ""
        get() = run {
            when (mode) {
                DISTYPE.INPUT -> {
                    findViewById<AppCompatEditText>(R.id.inputName).text.toString()
                }
                else -> {
                    findViewById<TextView>(R.id.tvNameO).run {
                        return@run this.text.toString()
                    }
                }
            }
        }
        set(value) {
            field = value
            when (mode) {
                DISTYPE.INPUT -> {
                    findViewById<AppCompatEditText>(R.id.inputName).run {
                        setText(value)
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tvNameO).run {
                        this.text = value
                    }
                }
            }
        }

    /**
     * In INPUT mode the typed text is trimmed; in other modes the TextView text is returned
     * untrimmed. The "0" default is never returned by the getter.
     */
    var rightValue: String = "0"
        get() = run {
            when (mode) {
                DISTYPE.INPUT -> {
                    findViewById<AppCompatEditText>(R.id.inputMoney).text.toString()
                            .trim()
                }
                else -> {
                    findViewById<TextView>(R.id.tvMoney).run {
                        return@run text.toString()
                    }
                }
            }
        }
        set(value) {
            field = value
            when (mode) {
                DISTYPE.INPUT -> {
                    findViewById<AppCompatEditText>(R.id.inputMoney).run {
                        setText("$value")
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tvMoney).run {
                        this.text = value
                    }
                }
            }
        }

    // Reports the entered amount to the price observer, "0" when the input is blank.
    val textWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // A blank field is reported as "0"; any other text is passed on exactly as typed,
            // untrimmed.
            val price = if (findViewById<AppCompatEditText>(R.id.inputMoney).text.toString().isBlank()) "0" else findViewById<AppCompatEditText>(R.id.inputMoney).text.toString()
            mObserverPrice?.let {
                it.priceChange(price)
            }
        }
    }

    /**
     * Property initializers, textWatcher included, have run before this body, and the layout is
     * inflated first so the view lookups below can find their children.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.opt_layout_freight, this)
        findViewById<ImageView>(R.id.ivDeleteItem).run {
            setOnClickListener {
                onDelete?.invoke(this@FreightPLayout)
            }
        }
        findViewById<AppCompatEditText>(R.id.inputMoney).run {
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the row is inflated
     * from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.opt_layout_freight, this)
        findViewById<ImageView>(R.id.ivDeleteItem).run {
            setOnClickListener {
                onDelete?.invoke(this@FreightPLayout)
            }
        }
        findViewById<AppCompatEditText>(R.id.inputMoney).run {
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * Same setup again, with a default style attribute passed to LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.opt_layout_freight, this)
        findViewById<ImageView>(R.id.ivDeleteItem).run {
            setOnClickListener {
                onDelete?.invoke(this@FreightPLayout)
            }
        }
        findViewById<AppCompatEditText>(R.id.inputMoney).run {
            addTextChangedListener(textWatcher)
        }
    }

    override val foreignCurrencyPrice: BigDecimal get() {
        // A blank amount counts as zero, and "12.50" gives 12.50. Text that BigDecimal cannot
        // parse, such as "1,200", throws NumberFormatException.
        return if (rightValue.isBlank()) BigDecimal.ZERO else BigDecimal(rightValue)
    }

    /**
     * Only replaces the currency and its shown sign; the entered amount is not converted, so
     * foreignCurrencyPrice keeps returning the raw number.
     */
    override fun notificationCurrency(data: MultiCurrency) {
        mCurrency = data
        findViewById<TextView>(R.id.tvCurrencyType).run {
            this.text = data.sign
        }
    }
}
