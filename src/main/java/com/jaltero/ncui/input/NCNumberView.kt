/*
 * A number entry made of an EditText between a minus and a plus button, where the field's text is
 * the only stored value and every read or write of the number goes through it. An input filter
 * limits the digits after the decimal point. A text watcher normalises leading zeros and then
 * reports the parsed value to both the NumberChangedListener and the lambda listener. Button taps
 * and setNumber change the value only by calling setText, so they reach the listeners through that
 * same watcher. min and max are checked only by the buttons, not by typing or by setNumber.
 */
package com.jaltero.ncui.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton

import com.jaltero.ncui.R

import java.math.BigDecimal

class NCNumberView : FrameLayout {
    private var onChangeListener: ((Double) -> Unit)? = null
    /**
     * The JvmName setters keep the generated property setters from clashing with the explicit
     * setMin, setMax and setDecimalLimit methods, which have the same JVM signatures.
     */
    @set:JvmName("updateMin")
    var min: Double = 0.0
    @set:JvmName("updateMax")
    var max: Double = Double.MAX_VALUE
    @set:JvmName("updateDecimalLimit")
    var decimalLimit: Int = 2 // 设置小数点位数
    /**
     * Changed only through setDoubleScale, which also sets decimalLimit to the same value.
     */
    var doubleScale: Int = 1
        private set

    /**
     * Has no backing field: reads parse the text through getNumber, and writes format it through
     * setNumber.
     */
    var number: Double
        @JvmName("numberValue") get() = getNumber()
        @JvmName("updateNumber") set(value) = setNumber(value)

    fun setMin(value: Double) {
        min = value
    }

    fun setMax(value: Double) {
        max = value
    }

    fun setOnChangeListener(listener: ((Double) -> Unit)?) {
        onChangeListener = listener
    }

    fun setDecimalLimit(limit: Int) {
        decimalLimit = limit
    }

    // the scale of the number is the count of its decimal places
    fun setDoubleScale(scale: Int) {
        doubleScale = scale
        decimalLimit = scale
    }

    private var isEnable: Boolean = true

    /**
     * Returning null keeps the typed text, an empty string rejects it, and any other string
     * replaces it. A dot typed into an empty field becomes "0.", and a second dot is dropped.
     * Because dest is checked as a whole rather than at the caret, every insertion is rejected
     * once its fraction has decimalLimit digits; e.g. with limit 2 and "3.14", typing 5 anywhere
     * does nothing. Deletions still pass, because their source is already empty.
     */
    private val mLengthFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var result: String? = null

        if (source == ".") {
            if (dest.isEmpty()) {
                result = "0."
            } else if (dest.contains(".")) {
                result = ""
            }
        }

        // dropLastWhile removes the empty piece after a trailing dot, so "3." splits to one
        // element and a fraction digit may still be typed.
        val array = dest.toString().split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (array.size > 1) {
            if (array[1].length >= decimalLimit) {
                result = ""
            }
            if (source == ".") {
                if (dest.contains(".")) {
                    result = ""
                }
            }
        }
        result
    }

    /**
     * All three constructors wire the view identically, so any change to the buttons, filter or
     * watcher must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.number_view, this)

        findViewById<ImageButton>(R.id.btnSub).setOnClickListener {
            if (findViewById<EditText>(R.id.etNumber).text.toString().isNotBlank()) {
                var num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble()
                // A value at or below min falls to 0 instead of stepping down, and any result at
                // or below 0 clears the field. For example, with min 0, "3" becomes "2", while
                // "0.5" becomes -0.5 and is cleared.
                num = if (num > min) num - 1 else 0.0

                if (num <= 0) {
                    findViewById<EditText>(R.id.etNumber).setText("")
                } else {
                    // stripTrailingZeros with toPlainString writes 10.0 as "10" rather than "10.0"
                    // or "1E+1".
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                }
            }
        }

        findViewById<ImageButton>(R.id.btnAdd).setOnClickListener {
            // An empty field jumps to 1 without checking max. Otherwise the step is taken only
            // while the result stays at or below max, and a tap past max does nothing. setText
            // runs the watcher first, so onNumberChanged is called before onAddChanged.
            if (findViewById<EditText>(R.id.etNumber).text.toString().isBlank()) {
                findViewById<EditText>(R.id.etNumber).setText("1")
                mListener?.onAddChanged(1.0)
            } else {
                val num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble() + 1
                if (num <= max) {
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                    mListener?.onAddChanged(BigDecimal.valueOf(num).stripTrailingZeros().toDouble())
                }
            }
        }

        // Replaces any filters the layout set on the field.
        findViewById<EditText>(R.id.etNumber).filters = arrayOf(mLengthFilter)
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = findViewById<EditText>(R.id.etNumber).text.toString()
                val len = str.length
                // A leading zero without a dot, e.g. "05", resets the field to "0" and returns.
                // That setText re-enters this watcher, which then reports 0.0 rather than 5. An
                // empty field is likewise reported as 0.0.
                if (len > 1 && str[0] == '0') {
                    if (!str.contains(".")) {
                        findViewById<EditText>(R.id.etNumber).setText("0")
                        return
                    }
                }
                if (str.isEmpty()) {
                    notifyListeners(0.0)
                } else {
                    notifyListeners(str.toDouble())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Same wiring as the one-argument constructor; attrs is passed only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.number_view, this)

        findViewById<ImageButton>(R.id.btnSub).setOnClickListener {
            if (findViewById<EditText>(R.id.etNumber).text.toString().isNotBlank()) {
                var num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble()
                num = if (num > min) num - 1 else 0.0

                if (num <= 0) {
                    findViewById<EditText>(R.id.etNumber).setText("")
                } else {
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                }
            }
        }

        findViewById<ImageButton>(R.id.btnAdd).setOnClickListener {
            if (findViewById<EditText>(R.id.etNumber).text.toString().isBlank()) {
                findViewById<EditText>(R.id.etNumber).setText("1")
                mListener?.onAddChanged(1.0)
            } else {
                val num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble() + 1
                if (num <= max) {
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                    mListener?.onAddChanged(BigDecimal.valueOf(num).stripTrailingZeros().toDouble())
                }
            }
        }

        findViewById<EditText>(R.id.etNumber).filters = arrayOf(mLengthFilter)
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = findViewById<EditText>(R.id.etNumber).text.toString()
                val len = str.length
                if (len > 1 && str[0] == '0') {
                    if (!str.contains(".")) {
                        findViewById<EditText>(R.id.etNumber).setText("0")
                        return
                    }
                }
                if (str.isEmpty()) {
                    notifyListeners(0.0)
                } else {
                    notifyListeners(str.toDouble())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Same wiring again; attrs and defStyleAttr reach only the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.number_view, this)

        findViewById<ImageButton>(R.id.btnSub).setOnClickListener {
            if (findViewById<EditText>(R.id.etNumber).text.toString().isNotBlank()) {
                var num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble()
                num = if (num > min) num - 1 else 0.0

                if (num <= 0) {
                    findViewById<EditText>(R.id.etNumber).setText("")
                } else {
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                }
            }
        }

        findViewById<ImageButton>(R.id.btnAdd).setOnClickListener {
            if (findViewById<EditText>(R.id.etNumber).text.toString().isBlank()) {
                findViewById<EditText>(R.id.etNumber).setText("1")
                mListener?.onAddChanged(1.0)
            } else {
                val num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble() + 1
                if (num <= max) {
                    findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(num).stripTrailingZeros().toPlainString())
                    mListener?.onAddChanged(BigDecimal.valueOf(num).stripTrailingZeros().toDouble())
                }
            }
        }

        findViewById<EditText>(R.id.etNumber).filters = arrayOf(mLengthFilter)
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = findViewById<EditText>(R.id.etNumber).text.toString()
                val len = str.length
                if (len > 1 && str[0] == '0') {
                    if (!str.contains(".")) {
                        findViewById<EditText>(R.id.etNumber).setText("0")
                        return
                    }
                }
                if (str.isEmpty()) {
                    notifyListeners(0.0)
                } else {
                    notifyListeners(str.toDouble())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun isEnable(): Boolean {
        return isEnable
    }

    /**
     * Enables or disables the two buttons and the field, but not this frame itself, and records
     * the state for isEnable.
     */
    fun setEnable(value: Boolean) {
        isEnable = value
        findViewById<ImageButton>(R.id.btnSub).isEnabled = value
        findViewById<ImageButton>(R.id.btnAdd).isEnabled = value
        findViewById<EditText>(R.id.etNumber).isEnabled = value
    }

    private var mListener: NumberChangedListener? = null

    fun setNumberChangedListener(listener: NumberChangedListener?) {
        mListener = listener
    }

    /**
     * Called by the watcher on every accepted text change. The interface listener is called before
     * the lambda.
     */
    internal fun notifyListeners(newValue: Double) {
        mListener?.onNumberChanged(this, newValue)
        onChangeListener?.invoke(newValue)
    }

    /**
     * Values at or below 0 clear the field, so negatives are never shown; e.g. 2.50 is written as
     * "2.5". Either way, setText fires the watcher and the listeners.
     */
    fun setNumber(number: Double) {
        if (number > 0) {
            findViewById<EditText>(R.id.etNumber).setText(BigDecimal.valueOf(number).stripTrailingZeros().toPlainString())
        } else {
            findViewById<EditText>(R.id.etNumber).setText("")
        }
    }

    /**
     * Blank text gives 0.0, the same value the watcher reports for an empty field.
     */
    fun getNumber(): Double {
        var num = 0.0
        if (findViewById<EditText>(R.id.etNumber).text.isNotBlank()) {
            try {
                num = findViewById<EditText>(R.id.etNumber).text.toString().toDouble()
            } catch (e: NumberFormatException) {
                // unparsable text counts as 0
            }
        }
        return num
    }

    /**
     * Clearing the field makes the watcher report 0.0 to the listeners.
     */
    fun reset() {
        findViewById<EditText>(R.id.etNumber).setText("")
    }

    /**
     * Returns the raw text, so a trailing dot survives, e.g. "3.". Blank text is returned as "0".
     */
    fun getNumberText(): String {
        return if (findViewById<EditText>(R.id.etNumber).text.isBlank()) {
            "0"
        } else {
            findViewById<EditText>(R.id.etNumber).text.toString()
        }
    }

    fun editFocus() {
        findViewById<EditText>(R.id.etNumber).requestFocus()
    }

    /**
     * onNumberChanged receives every text change from the watcher, while onAddChanged receives
     * only plus-button taps that change the value.
     */
    interface NumberChangedListener {
        fun onNumberChanged(view: NCNumberView, value: Double)

        fun onAddChanged(value: Double)

        fun onSubChanged(value: Double)
    }
}
