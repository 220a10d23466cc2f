/*
 * Wraps a search box, a clear icon and a scan button, and passes the user's actions to one
 * OnSearchListener. Pressing the keyboard's search key sends the typed text as a query. The clear
 * icon empties the box and sends an empty query. Scan clicks are reported separately, and
 * decodeStockTaskCode turns a scanned code into query text. All of these call the listener, so
 * setOnSearchListener must run before the user can act, or the unset lateinit property throws.
 */
package com.jaltero.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil

import kotlinx.android.synthetic.main.search_layout_view.view.*

import java.util.concurrent.TimeUnit

class SearchLayout : FrameLayout {

    interface OnSearchListener {
        fun onQuery(query: String)
        fun onScanSearch()
    }

    /**
     * Holds the latest box text, kept current by the text watcher.
     */
    private var mSearchText = ""

    private lateinit var listener: OnSearchListener

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.search_layout_view, this, true)
        initView()
    }

    private fun initView() {
        tvSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mSearchText = s.toString()
                // The clear icon is shown only when the text has non-whitespace content, so a box
                // holding only spaces shows no icon.
                if (mSearchText.isBlank()) {
                    icDelete.visibility = View.GONE
                } else {
                    icDelete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tvSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Other editor actions return false, so the
                // system still handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onQuery(v!!.text?.toString()?: "")
                    AppUtil.hideKeyboard(context, tvSearch)
                    return true
                } else return false
            }
        })

        icDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvSearch.setText("")
                listener.onQuery("")
                AppUtil.hideKeyboard(context, tvSearch)
            }
        })

        // throttleFirst passes the first click and drops the rest within one second, so rapid taps
        // start only one scan.
        RxView.clicks(scanLayout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe{
                    listener.onScanSearch()
                }

        AppUtil.hideKeyboard(context, tvSearch)
    }

    fun setHintText(hint: String) {
        tvSearch.hint = hint
    }

    // A "#!" code is searched without its first two characters; otherwise the
    // "|"-separated record supplies the search text from its 6th or 3rd field.
    fun decodeStockTaskCode(content: String?) {
        if (content.isNullOrEmpty()) return

        var text = ""
        // Any content containing "#!" is cut from index 2 on, so "#!ABC" gives "ABC".
        if (content!!.contains("#!")) {
            text = content.substring(2)
            tvSearch.setText(text)
        } else {
            // Trailing empty fields are dropped first, so "a|b|c|d|e|" counts as five fields and
            // yields "c". Fewer than five fields give an empty query.
            val result = content.split("\\|".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            text = if (result.size >= 6) result[5] else if (result.size >= 5) result[2] else ""
            tvSearch.setText(text)
        }

        // The query is read back from the box, so it matches what the user now sees.
        listener.onQuery(tvSearch.text?.toString()?:"")
    }

    fun showScanLayout(show: Boolean) {
        scanLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.listener = listener
    }
}
