/*
 * Builds a two-pane filter panel: a left list of first-level entries, and a right list of
 * checkable second-level entries for whichever entry was tapped last. add stores the entries and
 * wires both adapters. Tapping a left row marks it as the single highlighted entry, switches the
 * empty image, search box and right list, and rebinds the select-all checkbox. Check state lives
 * on the entry objects, so it survives switching between left rows. Confirm walks every entry and
 * reports the picks through onFilterResult, clear reports null, and both then call
 * onFilterFinished.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.CheckableAdapter2
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.setDivider

/**
 * labelCallback turns first- and second-level values into the text shown in both lists, and that
 * text is also what the search matches against.
 */
class DoubleListFilter<F, S>(private val labelCallback: LabelCallback<F, S>,
                             context: Context,
                             attrs: AttributeSet? = null,
                             defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), TabFilterContent {

    override var onFilterFinished: (() -> Unit)? = null

    /**
     * Receives null when the clear button is pressed, or else the confirmed picks; an entry with
     * nothing picked is left out of the list.
     */
    var onFilterResult: ((result: List<DoubleListFilterResult<F, S>>?) -> Unit)? = null

    /**
     * The left entry whose row is highlighted; switching to another entry unsets the old one's
     * flag first, so only one entry is highlighted at a time.
     */
    private var mSelectedFirstLevelItem: FirstLevelItem<F, S>? = null
    private var mItems: List<FirstLevelItem<F, S>>? = null

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.double_list_filter, this, false))
        this.findViewById<RecyclerView>(R.id.leftList).layoutManager = LinearLayoutManager(context)
        this.findViewById<RecyclerView>(R.id.rightList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.leftList).setDivider(1, resources.getColor(R.color.divider)) //  设置分割线
        findViewById<NCButton>(R.id.clearCondition).setOnClickListener {
            onFilterResult?.invoke(null)
            onFilterFinished?.invoke()
        }
        findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
            // Before add has been called there is nothing to report, so only onFilterFinished
            // fires.
            if (mItems != null) {
                val results = mutableListOf<DoubleListFilterResult<F, S>>()
                mItems!!.forEach {
                    var item: DoubleListFilterResult<F, S>? = null
                    // For example, entry A that blocks its second level and has its own box
                    // checked gives (A, null); entry B with children x and y where only y is
                    // checked gives (B, [y]); an entry with no checked child gives nothing.
                    if (it.forbidSecondLevel && it.selectFirstLevel) {
                        results += DoubleListFilterResult(it.first, null)
                    } else {
                        it.secondLevelItems?.forEach { data ->
                            if (data.selected) {
                                // The result is created at the first checked child, which is what
                                // keeps entries with no checked child out of the results.
                                if (null == item) {
                                    item = DoubleListFilterResult(it.first, mutableListOf())
                                }
                                item!!.secondLevels?.add(data.backend)
                            }
                        }
                        if (null != item) {
                            results += item!!
                        }
                    }
                }
                onFilterResult?.invoke(results)
            }
            onFilterFinished?.invoke()
        }
    }

    /**
     * One listener serves every left-row tap; each tap on an entry with a second level rebinds it
     * to that entry's child list.
     */
    private val mQueryTextListener: OnQueryTextListenerImp = OnQueryTextListenerImp()

    fun add(items: List<FirstLevelItem<F, S>>) {
        mItems = items
        this.findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(mQueryTextListener)

        val rightAdapter = CheckableAdapter2(R.layout.item_right_list, object : SimpleAdapter.BindViewCallback<CheckableData<S>> {
            override fun bindView(view: View, item: CheckableData<S>) {
                if (item.visible) {
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.findViewById<TextView>(R.id.rightListTv).text = labelCallback.getLabelForSecondLabel(item.backend)
                    // The listener is replaced before isChecked is set, so on a recycled row the
                    // previous item's listener never receives this item's state.
                    view.findViewById<NCCheckBox>(R.id.rightListCb).setOnCheckedChangeListener { _, isChecked ->
                        item.selected = isChecked
                    }
                    view.findViewById<NCCheckBox>(R.id.rightListCb).isChecked = item.selected
                    // Tapping anywhere on the row flips the checkbox, which then updates
                    // item.selected through the listener above.
                    view.setOnClickListener { view.findViewById<NCCheckBox>(R.id.rightListCb).isChecked = !item.selected }
                } else {
                    // Filtered rows stay in the adapter at zero height, so row positions keep
                    // matching the indexes of the backing list that the search listener notifies.
                    view.layoutParams.height = 0
                }

            }

        })
        findViewById<RecyclerView>(R.id.rightList).adapter = rightAdapter
        val leftAdapter = SimpleAdapter(R.layout.item_left_list, object : SimpleAdapter.BindViewCallback<FirstLevelItem<F, S>> {
            override fun bindView(view: View, item: FirstLevelItem<F, S>) {
                view.findViewById<TextView>(R.id.leftListTv).text = labelCallback.getLabelForFirstLevel(item.first)
                if (item.selected) {
                    view.findViewById<TextView>(R.id.leftListTv).setTextColor(ContextCompat.getColor(this@DoubleListFilter.context, R.color.blue))
                    view.setBackgroundColor(ContextCompat.getColor(this@DoubleListFilter.context, R.color.gap_color))
                } else {
                    view.findViewById<TextView>(R.id.leftListTv).setTextColor(ContextCompat.getColor(this@DoubleListFilter.context, R.color.black_text))
                    view.setBackgroundColor(Color.WHITE)
                }
                view.setOnClickListener {
                    // The old listener is detached first, so unchecking the box for the newly
                    // tapped entry does not deselect the previous right list or clear the previous
                    // entry's own flag.
                    findViewById<NCCheckBox>(R.id.selectAllCb).setOnCheckedChangeListener(null)
                    findViewById<NCCheckBox>(R.id.selectAllCb).isChecked = false
                    // An entry without children shows the empty image and hides the search box.
                    if (null == item.secondLevelItems || item.secondLevelItems!!.isEmpty()) {
                        findViewById<ImageView>(R.id.noWarehouseLocation).visibility = View.VISIBLE
                        findViewById<SearchView>(R.id.searchViewtool).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.noWarehouseLocation).visibility = View.GONE
                        findViewById<SearchView>(R.id.searchViewtool).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.selectAllTv).text = "全选"
                    }

                    if (null != mSelectedFirstLevelItem) {
                        mSelectedFirstLevelItem!!.selected = false
                    }
                    mSelectedFirstLevelItem = item
                    mSelectedFirstLevelItem!!.selected = true
                    // Refreshing the whole left list redraws both the old highlight and the new
                    // one.
                    findViewById<RecyclerView>(R.id.leftList).adapter?.notifyDataSetChanged()
                    // An entry that blocks its second level reuses the select-all row as its own
                    // checkbox and hides the right list.
                    if (item.forbidSecondLevel) {
                        findViewById<TextView>(R.id.selectAllTv).text = labelCallback.getLabelForFirstLevel(item.first)
                        findViewById<NCCheckBox>(R.id.selectAllCb).setOnCheckedChangeListener { _, isChecked ->
                            //  一级菜单是否选中
                            item.selectFirstLevel = isChecked
                        }
                        findViewById<NCCheckBox>(R.id.selectAllCb).isChecked = item.selectFirstLevel
                        findViewById<RecyclerView>(R.id.rightList).visibility = View.INVISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.rightList).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.selectAllTv).text = resources.getString(R.string.all_select)
                        rightAdapter.submitList(item.secondLevelItems)
                        // From here on, search filters this entry's children.
                        mQueryTextListener.update(rightAdapter, item.secondLevelItems)
                        findViewById<NCCheckBox>(R.id.selectAllCb).setOnCheckedChangeListener { _, isChecked ->
                            rightAdapter.selectAllItems(isChecked)
                        }
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.leftList).adapter = leftAdapter
        leftAdapter.submitList(items)
    }

    /**
     * Filters the right list by hiding rows whose label does not contain the query, and notifies
     * only the rows whose visibility actually changes.
     */
    inner class OnQueryTextListenerImp : SearchView.OnQueryTextListener {
        private var mBackendData: List<CheckableData<S>>? = null
        private var mBackendAdapter: RecyclerView.Adapter<*>? = null

        /**
         * Until this has been called, queries have no list to act on and do nothing.
         */
        fun update(adapter: RecyclerView.Adapter<*>, data: List<CheckableData<S>>?) {
            mBackendData = data
            mBackendAdapter = adapter
        }

        private fun updateItemsVisibility(query: String?) {
            mBackendData?.forEachIndexed { index, data ->
                val type = data.backend
                val content = labelCallback.getLabelForSecondLabel(type)
                if (!content.contains(query.toString())) {
                    if (data.visible) {
                        data.visible = false
                        mBackendAdapter?.notifyItemChanged(index)
                    }
                } else {
                    if (!data.visible) {
                        data.visible = true
                        mBackendAdapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Typing alone does not filter. Only an emptied box runs the filter, and because every
            // label contains the empty string, all rows come back.
            if (newText.isNullOrEmpty()) {
                updateItemsVisibility(newText)
            }
            return true
        }

        /**
         * Submitting applies the filter: for example, the query "12" keeps a row labelled "A12"
         * and hides one labelled "B3".
         */
        override fun onQueryTextSubmit(query: String?): Boolean {
            updateItemsVisibility(query)
            return true
        }
    }

    /**
     * The panel reports itself as not full screen and its tab as not selected, and getContentView
     * returns this view itself.
     */
    override fun isFullScreen(): Boolean {
            return false
        }

    override fun isTabSelected(): Boolean {
            return false
        }

    override fun getContentView(): DoubleListFilter<F, S> {
            return this
        }
}
