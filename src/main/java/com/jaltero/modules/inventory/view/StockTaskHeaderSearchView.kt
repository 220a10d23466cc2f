/*
 * Builds a stock-task search header by inflating a search layout into the given root and wiring
 * its text field, clear icon and scan button. Typed text shows or hides the clear icon. Pressing
 * the keyboard search action, clearing the field or decoding a scanned code each reports a query
 * through the single registered OnSearchQueryListener, and scan taps go to the same listener. No
 * callback fires until setCallBack has been called.
 */
package com.jaltero.modules.inventory.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.ncui.utils.DelayClick
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil
import com.jaltero.util.LogUtil

class StockTaskHeaderSearchView(context: Context?, root: ViewGroup, isSearchProduction: Boolean = false) : LinearLayout(context) {
    private lateinit var searchView: View
    private var mCallBack: OnSearchQueryListener? = null
    val root = root
    var isSearchProduction: Boolean = isSearchProduction

    init {
        // With a non-null root, inflate attaches the layout and returns root itself, so searchView
        // and root resolve the same ids.
        searchView = LayoutInflater.from(context).inflate(R.layout.stocktask_search_layout, root)

        (searchView.findViewById(R.id.search_et) as EditText).setHint("搜索单号")

        (searchView.findViewById(R.id.search_et) as EditText).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear icon is shown only while the field holds text; programmatic setText and
            // clear() also pass through here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    (searchView.findViewById(R.id.clear) as ImageView).visibility = View.VISIBLE
                } else {
                    (searchView.findViewById(R.id.clear) as ImageView).visibility = View.GONE
                }
            }
        })


        (searchView.findViewById(R.id.search_et) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    mCallBack?.onQuery(view?.text?.toString() ?: "")
                    AppUtil.hideKeyboard(context,searchView.findViewById(R.id.search_et))

                    return true
                }

                return false
            }
        })

        DelayClick(searchView.findViewById(R.id.stock_task_header_scan) as ImageButton).onClick {
            // Context must be non-null here, or the tap throws before the listener is told.
            ncHideKeyboard(context!!, searchView)
            mCallBack?.onScanSearch()
        }

        DelayClick(searchView.findViewById(R.id.clear) as ImageView).onClick {
            (searchView.findViewById(R.id.search_et) as EditText).text.clear()
            mCallBack?.onQuery("")
        }
    }



    fun setCallBack(callback: OnSearchQueryListener) {
        mCallBack = callback
    }

    fun hideQRScan(){
        root.findViewById<ImageButton>(R.id.stock_task_header_scan).visibility = View.GONE
    }

    interface OnSearchQueryListener {
        fun onQuery(query: String)
        fun onScanSearch()
    }

    /**
     * Fills the search field from scanned content and reports the resulting field text; null or
     * empty content does nothing and reports nothing. Content containing "#!" loses its first two
     * characters, so "#!A12" gives "A12".
     */
    fun decodeStockTaskCode(content: String?) {
        LogUtil.error("========", content)
        if (!content.isNullOrEmpty()) {
            if (content.contains("#!")) {
                val code = content.substring(2)
                (searchView.findViewById(R.id.search_et) as EditText).setText(code)
            } else {
                // Pipe-separated code: production task id at index 2, task id at index 5
                val split = content.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (part in split) {
                    LogUtil.error("========", part)
                }
                // With "a|b|P1|c|d|T9", production mode takes "P1" (needs at least five parts) and
                // task mode takes "T9" (needs at least six); a shorter code leaves the field empty
                // and reports an empty query.
                if (isSearchProduction) {
                    var productionTaskId = "";
                    if (split.size >= 5){
                        productionTaskId = split?.get(2)  ?: ""
                    }
                    (searchView.findViewById(R.id.search_et) as EditText).setText(productionTaskId)
                } else {
                    var taskId = "";
                    if (split.size >= 6) {
                        taskId = split?.get(5) ?: ""
                    }
                    (searchView.findViewById(R.id.search_et) as EditText).setText(taskId)
                }

            }

            mCallBack?.onQuery((searchView.findViewById(R.id.search_et) as EditText).text?.toString()
                    ?: "")
        }
    }

    fun sethintText(hintText: String) {
        val searchField = searchView.findViewById(R.id.search_et) as EditText?
        searchField?.hint = hintText
    }

    /**
     * Unlike decodeStockTaskCode, this sets the text without calling the listener.
     */
    fun setQueryText(query: String) {
        val searchField = searchView.findViewById(R.id.search_et) as EditText?
        searchField?.setText(query)
    }

    fun showQRScan() {
        root.findViewById<ImageButton>(R.id.stock_task_header_scan).visibility = View.VISIBLE
    }

}
