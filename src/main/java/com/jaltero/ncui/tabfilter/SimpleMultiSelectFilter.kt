/*
 * Shows a list of items with checkboxes inside a tab filter panel and reports the checked set when
 * the user confirms. Each constructor inflates the same layout, gives the list a vertical layout
 * manager and dividers, attaches the shared checkable adapter, and wires the OK and Clear buttons.
 * Row labels come from getItemLabel each time a row is bound, so it can be set after construction.
 * OK passes the adapter's checked items and their indices to mObserver and then calls
 * onFilterFinished; Clear only unchecks rows. The Builder creates the view from a Context, then
 * applies the label function, data, observer and initial indices in that order.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.ui_simple_multi_select_filter.view.*

class SimpleMultiSelectFilter<T> : FrameLayout, TabFilterContent {
    // Maps an item to the text shown in its row; while it is null, rows are bound with null text.
    internal var getItemLabel: ((T) -> String)? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_multi_select_filter, this, true)

        multiListView.layoutManager = LinearLayoutManager(context)
        multiListView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build()
        )

        multiListView.adapter = mAdapter

        // The selection is reported before onFilterFinished runs, so the observer sees the checked
        // state before the completion callback.
        btnOk.setOnClickListener {
            mObserver?.invoke(mAdapter.selectItems, mAdapter.selectIndex)

            onFilterFinished?.invoke()
        }

        // Unchecks the rows without calling mObserver or onFilterFinished; the new state is only
        // reported when OK is pressed.
        btnClear.setOnClickListener {
            mAdapter.unselectAll()
        }
    }

    override var onFilterFinished: (() -> Unit)? = null

    // Repeats the single-argument constructor's setup for creation with an attribute set.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_multi_select_filter, this, true)

        multiListView.layoutManager = LinearLayoutManager(context)
        multiListView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build()
        )

        multiListView.adapter = mAdapter

        btnOk.setOnClickListener {
            mObserver?.invoke(mAdapter.selectItems, mAdapter.selectIndex)

            onFilterFinished?.invoke()
        }

        btnClear.setOnClickListener {
            mAdapter.unselectAll()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_multi_select_filter, this, true)

        multiListView.layoutManager = LinearLayoutManager(context)
        multiListView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build()
        )

        multiListView.adapter = mAdapter

        btnOk.setOnClickListener {
            mObserver?.invoke(mAdapter.selectItems, mAdapter.selectIndex)

            onFilterFinished?.invoke()
        }

        btnClear.setOnClickListener {
            mAdapter.unselectAll()
        }
    }

    // The tab counts as selected while the adapter reports at least one checked item; after Clear
    // it reports false.
    override fun isTabSelected(): Boolean {
        return selectItems().isNotEmpty()
    }

    override fun getContentView(): View {
        return this
    }

    // Declared after the constructors, but with no primary constructor its initializer runs before
    // each constructor body, so the constructors can attach it to the list. onBindView reads
    // getItemLabel at bind time; onCheckChanged only mirrors the new state onto the row's
    // checkbox.
    private var mAdapter = SimpleCheckableAdapter.Builder<T>(R.layout.multi_select_filter_item)
        .onBindView { itemView, _, item ->
            itemView.findViewById<TextView>(R.id.tvName).text = getItemLabel?.invoke(item.data)
            itemView.findViewById<NCCheckBox>(R.id.cbSelect).isChecked = item.isChecked
        }
        .onCheckChanged { itemView, isChecked, _ ->
            itemView.findViewById<NCCheckBox>(R.id.cbSelect).isChecked = isChecked
        }
        .build()
    // Receives the checked items and their positions when OK is pressed, taken from the adapter's
    // selectItems and selectIndex.
    internal var mObserver: ((List<T>, List<Int>) -> Unit)? = null

    fun selectItems(): List<T> {
        return mAdapter.selectItems
    }

    fun setData(list: List<T>) {
        mAdapter.submitData(list)
    }

    // Hands the indices straight to the adapter; the Builder calls this only after setData.
    fun setInitialSelectIndex(list: List<Int>) {
        mAdapter.selectIndex = list
    }

    class Builder<T>(val context: Context) {
        private var listData: List<T>? = null
        private var initalList: List<Int>? = null
        private var observer: ((List<T>, List<Int>) -> Unit)? = null
        private var onGetItemLabel: ((T) -> String)? = null

        fun setOnGetItemLabel(cb: ((T) -> String)?): Builder<T> {
            onGetItemLabel = cb
            return this
        }

        fun data(list: List<T>): Builder<T> {
            listData = list
            return this
        }

        fun initialSelectIndex(list: List<Int>): Builder<T> {
            initalList = list
            return this
        }

        fun subscribe(observer: (List<T>, List<Int>) -> Unit): Builder<T> {
            this.observer = observer
            return this
        }

        /**
         * Always uses the one-argument constructor. Unset options are skipped: build() with only
         * data(list) shows the rows with null labels and no observer or initial indices.
         */
        fun build(): SimpleMultiSelectFilter<T> {
            val filter = SimpleMultiSelectFilter<T>(context)
            filter.getItemLabel = onGetItemLabel

            listData?.let {
                filter.setData(it)
            }

            filter.mObserver = observer

            initalList?.let {
                filter.setInitialSelectIndex(it)
            }

            return filter
        }
    }

    // Always returns false for this filter.
    override fun isFullScreen(): Boolean {
        return false
    }
}
