/*
 * A text field with a length cap and a character counter. The inflated layout's EditText is
 * limited to limit_count characters (default 10), one label shows that limit, and another shows
 * the current length after each edit. All constructors funnel into the three-argument one.
 */
package com.jaltero.ncui.input

import android.content.Context
import android.util.AttributeSet
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.extensions.afterTextChanged

class NCLimitEditText : FrameLayout {
    private var mLimitCount: Int = 10

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(context)
                .inflate(R.layout.layout_limit_edit_text, this, false))

        // The context must be non-null here, or this throws.
        val array = context!!.obtainStyledAttributes(attrs, R.styleable.NCLimitEditText)

        mLimitCount = array.getInt(R.styleable.NCLimitEditText_limit_count, 10)
        val hint = array.getText(R.styleable.NCLimitEditText_input_hint)

        findViewById<TextView>(R.id.limitCount).text = mLimitCount.toString()
        findViewById<EditText>(R.id.editText).hint = hint
        // LengthFilter drops input beyond the limit, so pasting 15 characters into an empty field
        // with a limit of 10 keeps the first 10.
        findViewById<EditText>(R.id.editText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mLimitCount))
        findViewById<EditText>(R.id.editText).afterTextChanged {
            findViewById<TextView>(R.id.inputCount).text = resources.getString(R.string.number_with_slash, it.toString().length)
        }

        array?.recycle()
    }

    val inputText: CharSequence
        get() = findViewById<EditText>(R.id.editText).text
}
