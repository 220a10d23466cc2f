/*
 * Backs a three-tab search filter bar for procurement orders: a multi-select status tab, a
 * single-select type tab and a "more" tab. Each tab's callback writes its part into one shared
 * FilterResult, passes that same object to the subscribed observer, then calls
 * notifyDataSetChanged so the tab titles are rebuilt from the filters' current selections. Values
 * set by one tab stay in place when another tab fires, so the observer always sees the combined
 * state.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.minovia.orderprocurement.view.ProcurementMoreFilter
import com.jaltero.ncui.tabfilter.SimpleMultiSelectFilter
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import java.util.Date

class SearchProcurementTabFilterAdapter(val context: FragmentActivity) : TabFilterAdapter() {

    /**
     * A single mutable instance is reused for every callback, so observers get the same object
     * each time; a null field means that criterion is not applied.
     */
    class FilterResult(
        var status: List<Int>? = null,
        var type: Int? = null,
        var dateFilterType: Int? = null,
        var filterDate: Pair<Date?, Date?>? = null,
        var fields: String? = null
    )

    /**
     * Until subscribe is called, selections still update the shared result and the titles, but
     * nobody is notified.
     */
    private var mObserver: ((FilterResult) -> Unit)? = null
    private val mFilterResult = FilterResult()

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun subscribe(observer: (FilterResult) -> Unit): SearchProcurementTabFilterAdapter {
        mObserver = observer
        return this
    }

    private val mStatusFilter: SimpleMultiSelectFilter<String> =
            SimpleMultiSelectFilter.Builder<String>(context)
                    .data(mutableListOf("待我审核","待采购审核", "已审核未收货", "收货中", "已收货待完成", "已完成", "已作废"))
                    .setOnGetItemLabel { t -> t }
                    .subscribe { _, selectIndex ->
                        if (selectIndex.isEmpty()) {
                            // An empty selection clears the criterion to null rather than storing
                            // an empty list.
                            mFilterResult.status = null
                        } else {
                            // Map list positions to the procurement status codes
                            val mSelectIndex = mutableListOf<Int>()
                            // Output keeps the order of selectIndex, e.g. positions [0, 2] become
                            // [1, 6]; an index outside 0..6 adds nothing.
                            selectIndex.forEach {
                                when (it) {
                                    0 -> mSelectIndex.add(1)
                                    1 -> mSelectIndex.add(0)
                                    2 -> mSelectIndex.add(6)
                                    3 -> mSelectIndex.add(7)
                                    4 -> mSelectIndex.add(8)
                                    5 -> mSelectIndex.add(3)
                                    6 -> mSelectIndex.add(4)
                                }
                            }
                            mFilterResult.status = mSelectIndex
                        }
                        // The observer runs before the titles refresh.
                        mObserver?.invoke(mFilterResult)
                        notifyDataSetChanged()
                    }.build()

    /**
     * Index 0 sets type to null, while 1 or 2 is stored as the index itself, so type equals the
     * list position.
     */
    private val mTypeFilter: SimpleSingleSelectFilter<String> =
            SimpleSingleSelectFilter.Builder<String>(context)
                    .data(mutableListOf("全部", "一般采购单", "委外采购单"))
                    .setOnGetItemLabel { t -> t }
                    .subscribe { _: String, selectIndex: Int ->
                        mFilterResult.type =
                                if (selectIndex == 0) null else selectIndex
                        mObserver?.invoke(mFilterResult)
                        notifyDataSetChanged()

                    }.build()

    private val mMoreFilter = ProcurementMoreFilter(context)
            .subscribe { filterType: Int?, startTime: Date?, endTime: Date?, filters: Collection<FieldFilterItem> ->
                mFilterResult.dateFilterType = filterType
                // A Pair is always stored, even when both dates are null, so filterDate is
                // non-null after the first callback from this tab.
                mFilterResult.filterDate = Pair(startTime, endTime)
                if (filters.isNotEmpty()) {
                    val gsonBuilder = Gson()
                    val jsonType = object : TypeToken<List<FieldFilterItem>>() {}.type
                    // The filter items are serialized as a JSON list string; an empty collection
                    // sets fields to null instead.
                    mFilterResult.fields = gsonBuilder.toJson(filters, jsonType)
                } else {
                    mFilterResult.fields = null
                }
                mObserver?.invoke(mFilterResult)
                notifyDataSetChanged()
            }

    override fun getTitle(position: Int): String {
        return when (position) {
            0 -> {
                // No selection shows the default label, one selection shows that item's own label,
                // and more than one shows the multi-select label.
                if (mStatusFilter.selectItems().isEmpty()) {
                    "状态"
                } else if (mStatusFilter.selectItems().size == 1) {
                    mStatusFilter.selectItems()[0]
                } else {
                    "状态(多选)"
                }
            }
            1 -> {
                // Falls back to the default label at index 0 or when currentSelect is null.
                if (mTypeFilter.currentIndex > 0) mTypeFilter.currentSelect ?: "类型" else "类型"
            }
            else -> "更多"
        }
    }

    /**
     * Any position other than 0 or 1 maps to the "more" tab in both getTitle and getFilterContent.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getFilterContent(position: Int): TabFilterContent {
        return when (position) {
            0 -> mStatusFilter
            1 -> mTypeFilter
            else -> mMoreFilter
        }
    }

}
