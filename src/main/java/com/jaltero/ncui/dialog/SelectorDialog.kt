/*
 * Shows a bottom sheet listing items of type T in a RecyclerView. Tapping a row passes the item to
 * the selection callback, stores it as the selection, redraws the list so the matching row is
 * marked selected, and dismisses the sheet. The row text comes from a label function. Builder
 * collects the data, label function, listener and title, then creates and shows a fresh dialog on
 * each show() call, so every dialog it shows starts with nothing selected.
 */
package com.jaltero.ncui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration

class SelectorDialog<T>(context: Context) : BottomSheetDialog(context) {

    /**
     * Created with the dialog and set as its content in onCreate.
     */
    private val recyclerView = RecyclerView(context)

    private var selectCb: ((T) -> Unit)? = null
    /**
     * The last tapped item, compared with equals while binding to set isSelected on the matching
     * row. It stays null until the first tap.
     */
    private var selectText: T? = null
    /**
     * When this is null, every row's text is set to null.
     */
    private var getText: ((T) -> String?)? = null

    private val adapter = SimpleRecyclerAdapter.Builder<T>(R.layout.simple_select_item)
            .onInitView { adapter, itemView, getItemValue ->
                itemView.setOnClickListener {
                    selectCb?.invoke(getItemValue() as T)
                    selectText = getItemValue()
                    adapter.notifyDataSetChanged()
                    dismiss()
                }
            }
            .onBindView { itemView, _, getItemValue ->
                itemView.findViewById<TextView>(R.id.tvText).text = getText?.invoke(getItemValue)
                itemView.isSelected = selectText == getItemValue
            }.build()


    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .build())
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list fills the sheet's width and wraps its height, and the window is stretched to
        // full width to match.
        setContentView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val dialogWindow = window
        val params = dialogWindow.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = params
    }

    /**
     * A null list leaves the current items in place; a non-null list replaces them.
     */
    fun setData(list: List<T>?) {
        if (list == null) {
            return
        }
        adapter.clear()
        adapter.addAll(list)
    }

    fun setOnSelectedListener(cb: (T) -> Unit) {
        selectCb = cb
    }

    /**
     * 单选对话框的构建类
     */
    class Builder<T>(val context: Context) {
        private var list: List<T>? = null
        private var listener: ((T) -> Unit)? = null
        private var getText: ((T) -> String?)? = null
        private var title: String? = null


        fun setTitle(title: String?): Builder<T> {
            this.title = title
            return this
        }


        fun setData(l: List<T>): Builder<T> {
            list = l
            return this
        }

        fun setOnSelectListener(l: (T) -> Unit): Builder<T> {
            listener = l
            return this
        }

        fun setOnGetItemLabel(l: (T) -> String?): Builder<T> {
            getText = l
            return this
        }

        /**
         * Builds a new dialog on each call. The listener is attached only when one was set, and
         * the title only when it is not blank.
         */
        fun show() {
            val dialog = SelectorDialog<T>(context)
            dialog.setData(list)
            dialog.getText = getText
            if (listener != null) {
                dialog.setOnSelectedListener(listener!!)
            }
            if (!title.isNullOrBlank()) {
                dialog.setTitle(title)
            }
            dialog.show()
        }
    }
}
