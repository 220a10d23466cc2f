/*
 * A two-level filter panel: a left list of first-level items, each holding checkable second-level
 * items shown in a right list, plus a search box that hides right-hand rows whose label does not
 * match. onShow copies every second-level selected flag into mBackendData. onDismiss writes those
 * flags back unless clear or confirm set doConfirm, so closing the panel without confirming undoes
 * check changes. Confirm walks mData, builds one result per first-level item and passes the list
 * to mObserver, while clear resets every flag and sends an empty list. InnerTextWatcher debounces
 * typing through a handler and toggles row visibility on whichever right adapter it was last
 * given.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.content.Context
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.CheckableAdapter2
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.adapters.TextWatcherAdapter
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.setDivider
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter

class DoubleListFilter<T : Any, S : Any>(context: Context,
                             title: CharSequence,
                             internal var mData: List<FirstLevelItem<T, S>>?,
                             internal var mObserver: (List<DoubleListFilterResult<T, S>>) -> Unit,
                             val mFirstLevelCallback: (T) -> CharSequence,
                             private val mSecondLevelCallback: (S) -> CharSequence
) : ChildFilter(context, title) {

    /**
     * Reset to false by onShow and set true by the clear and confirm buttons; onDismiss restores
     * the snapshot only while it is still false.
     */
    internal var doConfirm = false

    /**
     * Set true after any confirm with non-null mData, even when the result list is empty, and
     * false after clear.
     */
    internal var hasResult = false

    override fun isSelected() = hasResult

    /**
     * One entry per mData item, in mData order, rebuilt by each onShow; onDismiss reads it by
     * position in mLeftAdapter.allItems, so the adapter must hold the same items in the same order
     * as at onShow.
     */
    private val mBackendData = mutableListOf<BackendData>()
    internal var mSelectedFirstLevelItem: FirstLevelItem<T, S>? = null
    val mTextWatcher = InnerTextWatcher()

    override fun onShow() {
        doConfirm = false
        mBackendData.clear()
        mData?.forEach {
            val backendData: MutableList<Boolean> = mutableListOf()
            // Flags are copied position by position, so a first-level item with null
            // secondLevelItems gets an empty list here.
            BackendData(false, backendData)
                    .also { backend ->
                        it.secondLevelItems?.forEachIndexed { index, data ->
                            backend.secondLevelSelected.add(index, data.selected)
                        }
                    }
                    .also { backend ->
                        mBackendData.add(backend)
                    }
        }
    }

    override fun onDismiss() {
        // Example: a child list flagged [true, false, false] at onShow, with the second box
        // checked afterwards, goes back to [true, false, false] when the panel closes without
        // confirm.
        if (!doConfirm) {
            // 重置selected标记
            val items = mLeftAdapter.allItems
            items.forEachIndexed { index, item ->
                val sl = mBackendData[index].secondLevelSelected
                item.secondLevelItems?.forEachIndexed { i, s ->
                    s.selected = sl[i]
                }
            }

            val copyItems = mutableListOf<FirstLevelItem<T, S>>()
            copyItems.addAll(items)
            mLeftAdapter.submitList(copyItems)
        }
    }

    /**
     * Only mData and the left list change; mBackendData keeps the snapshot taken at the last
     * onShow.
     */
    fun refreshData(data: List<FirstLevelItem<T, S>>?) {
        this.mData = data
        mLeftAdapter.submitList(mData)
    }


    /**
     * Both are assigned inside init, before any button or watcher callback can run.
     */
    internal lateinit var mRightAdapter: CheckableAdapter2<S, CheckableData<S>>
    internal lateinit var mLeftAdapter: SimpleAdapter<FirstLevelItem<T, S>>

    /**
     * build throws IllegalStateException when either label callback is missing; subscribe must
     * also be called first, because reading the unset lateinit mObserver throws
     * UninitializedPropertyAccessException. The title defaults to "NoTitle" and data may stay
     * null.
     */
    class Builder<T : Any, S : Any> {
        private var mTitle: CharSequence = "NoTitle"
        private var mData: List<FirstLevelItem<T, S>>? = null
        private lateinit var mObserver: (List<DoubleListFilterResult<T, S>>) -> Unit

        private var mFirstLevelLabelCallback: ((T) -> CharSequence)? = null
        private var mSecondLevelLabelCallback: ((S) -> CharSequence)? = null

        fun title(title: CharSequence): Builder<T, S> {
            mTitle = title
            return this
        }

        fun data(data: List<FirstLevelItem<T, S>>): Builder<T, S> {
            mData = data
            return this
        }

        fun firstLevelLabelCallback(firstCallback: (T) -> CharSequence): Builder<T, S> {
            mFirstLevelLabelCallback = firstCallback
            return this
        }

        fun secondLevelLabelCallback(secondCallback: (S) -> CharSequence): Builder<T, S> {
            mSecondLevelLabelCallback = secondCallback
            return this
        }

        fun subscribe(observer: (List<DoubleListFilterResult<T, S>>) -> Unit): Builder<T, S> {
            mObserver = observer
            return this
        }

        fun build(context: Context): DoubleListFilter<T, S> {
            mFirstLevelLabelCallback ?: throw IllegalStateException()
            mSecondLevelLabelCallback ?: throw IllegalStateException()

            return DoubleListFilter(context, mTitle, mData, mObserver, mFirstLevelLabelCallback!!, mSecondLevelLabelCallback!!)
        }

    }

    companion object {
        /**
         * The what-code of the delayed search message, used to cancel and detect pending queries.
         */
        const val MSG_DELAY_QUERY = 1111

        fun <T, S> createFirstLevelItems(first: List<T>): List<FirstLevelItem<T, S>> {
            val copy = mutableListOf<FirstLevelItem<T, S>>()
            (first).forEach {
                mutableListOf<CheckableData<S>>()
            }

            return copy
        }
    }

    init {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_double_list_filter, null, false)
        with(mView) {
            findViewById<RecyclerView>(R.id.leftList).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rightList).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.leftList).setDivider(1, context.resources.getColor(R.color.divider))
            findViewById<RecyclerView>(R.id.rightList).setDivider(1, context.resources.getColor(R.color.divider))
            findViewById<EditText>(R.id.searchViewtool).addTextChangedListener(mTextWatcher)
            // Clears the first-level selected and selectFirstLevel flags and every child flag,
            // unchecks select-all, empties the right list, emits an empty result, then notifies
            // mChildFilterCallback.
            findViewById<NCButton>(R.id.clearCondition).setOnClickListener {
                doConfirm = true
                mData?.forEach {
                    it.selected = false
                    it.selectFirstLevel = false
                    it.secondLevelItems?.forEach {
                        it.selected = false
                    }
                }
                findViewById<NCCheckBox>(R.id.selectAllCb).isChecked = false
                mLeftAdapter.notifyDataSetChanged()
                mRightAdapter.submitList(null)

                mObserver(emptyList())
                hasResult = false
                mChildFilterCallback?.onClearCondition(this@DoubleListFilter)
            }
            findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
                doConfirm = true
                // With null mData, mObserver is not called and hasResult is unchanged, but
                // mChildFilterCallback is still notified.
                if (mData != null) {
                    mutableListOf<DoubleListFilterResult<T, S>>()
                            .also {
                                var subResult: DoubleListFilterResult<T, S>? = null
                                mData?.forEach { firstLevelItem ->
                                    subResult = null
                                    // A selected first-level item that forbids a second level
                                    // yields a result with null secondLevels, and its children are
                                    // not examined.
                                    if (firstLevelItem.forbidSecondLevel && firstLevelItem.selectFirstLevel) {
                                        it.add(DoubleListFilterResult(firstLevelItem.first, null))
                                        return@forEach
                                    }
                                    firstLevelItem.secondLevelItems?.forEach {
                                        if (it.selected) {
                                            // The result is created only at the first selected
                                            // child. Example: item A with children x (selected), y
                                            // and z (selected) gives (A, [x, z]), while item B
                                            // with no selected child adds nothing.
                                            if (null == subResult) {
                                                subResult = DoubleListFilterResult(firstLevelItem.first, mutableListOf())
                                            }
                                            subResult?.secondLevels?.add(it.backend)
                                        }
                                    }
                                    subResult?.also {
                                        it1 -> it.add(it1)
                                    }
                                }
                            }
                            .also {
                                hasResult = true
                                mObserver(it)
                            }
                }
                mChildFilterCallback?.onConfirmCondition(this@DoubleListFilter)
            }

            mRightAdapter = CheckableAdapter2(R.layout.item_right_list, object : SimpleAdapter.BindViewCallback<CheckableData<S>> {
                override fun bindView(view: View, item: CheckableData<S>) {
                    // Hidden rows collapse to zero height instead of leaving the list, so adapter
                    // positions stay the same for notifyItemChanged in updateItemsVisibility.
                    if (!item.visible) {
                        view.layoutParams.height = 0
                        return
                    } else {
                        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    view.findViewById<TextView>(R.id.rightListTv).text = mSecondLevelCallback(item.backend)
                    // The listener is attached before isChecked is set, so on a recycled row the
                    // new checked state writes into this item rather than the item the row showed
                    // before.
                    view.findViewById<NCCheckBox>(R.id.rightListCb)
                        .setOnCheckedChangeListener { _, isChecked ->
                            item.selected = isChecked
                        }
                    view.findViewById<NCCheckBox>(R.id.rightListCb).isChecked = item.selected
                    view.setOnClickListener(DoubleListFilterSpecialInlinedApplyLambda3x2(view, item))
                }
            })
            findViewById<RecyclerView>(R.id.rightList).adapter = mRightAdapter

            //第一阶层
            mLeftAdapter = SimpleAdapter(R.layout.item_left_list, DoubleListFilterSpecialInlinedApplyLambda4(this, this@DoubleListFilter, context))
            findViewById<RecyclerView>(R.id.leftList).adapter = mLeftAdapter
        }
        // The initial data is submitted only after both adapters exist.
        mLeftAdapter.submitList(mData)
    }

    /**
     * backendAdapter stays null until updateAdapter is called; until then both
     * updateItemsVisibility and afterTextChanged return without doing anything.
     */
    inner class InnerTextWatcher : TextWatcherAdapter() {
        private val mDelayQueryHandler = DoubleListFilterInnerTextWatcherMDelayQueryHandlerClosure(this)
        private var backendAdapter: CheckableAdapter2<S, CheckableData<S>>? = null

        fun updateAdapter(adapter: CheckableAdapter2<S, CheckableData<S>>) {
            this.backendAdapter = adapter
        }

        /**
         * Matches labels from mSecondLevelCallback by case-sensitive substring and shows every row
         * for a null or empty query; only rows whose visibility flips are notified. Example: query
         * "ab" keeps "Cab" visible and hides "AB".
         */
        fun updateItemsVisibility(query: String?) {
            (backendAdapter ?: return).also {
                val list = it.allItems
                list?.forEachIndexed { indexOf, item ->
                    if (query.isNullOrEmpty() || mSecondLevelCallback(item.backend).toString().contains(query.toString())) {
                        if (!item.visible) {
                            item.visible = true
                            it.notifyItemChanged(indexOf)
                        }
                    } else {
                        if (item.visible) {
                            item.visible = false
                            it.notifyItemChanged(indexOf)
                        }
                    }
                }
            }
        }

        override fun afterTextChanged(newText: Editable?) {
            backendAdapter ?: return

            // Clearing the box cancels any pending query and shows all rows at once, without the
            // delay.
            if (newText.isNullOrEmpty()) {
                mDelayQueryHandler.removeMessages(MSG_DELAY_QUERY)
                updateItemsVisibility("")
                return
            }

            // simple debounce
            if (mDelayQueryHandler.hasMessages(MSG_DELAY_QUERY)) {
                mDelayQueryHandler.removeMessages(MSG_DELAY_QUERY)
            }

            // filter item
            mDelayQueryHandler
                    .sendMessageDelayed(Message.obtain(mDelayQueryHandler, MSG_DELAY_QUERY, newText.toString()), 500) // debounce delay for 500 ms
        }
    }

}
