/*
 * Runs a four-tab filter bar for a procurement list: a multi-select status tab, a single-select
 * type tab, a paged and searchable supplier tab, and a "more" panel for dates and custom fields.
 * Each tab's callback writes its part into one shared FilterResult. It then hands that same
 * mutable instance to the observer set by subscribe, and calls notifyDataSetChanged so getTitle
 * can relabel the tabs. Supplier pages come from ProcurementListViewModel: the first page loads in
 * init, and later pages load on search, refresh and load-more.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementListViewModel
import com.minovia.orderprocurement.view.ProcurementMoreFilter
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncui.tabfilter.SimpleMultiSelectFilter
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.SingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import java.util.Date

class ProcurementListTabFilterAdapter(val context: FragmentActivity) : TabFilterAdapter() {
    /**
     * A null property means no constraint on that dimension. Observers always receive the same
     * instance, so a kept reference will show later changes.
     */
    class FilterResult(
            var status: List<Int>? = null,
            var type: Int? = null,
            var supplierId: Long? = null,
            var dateFilterType: Int? = null,
            var filterDate: Pair<Date?, Date?>? = null,
            var fields: String? = null
    )

    private val mFilterResult = FilterResult()

    /**
     * Holds a single observer; calling subscribe again replaces it.
     */
    private var mObserver: ((FilterResult) -> Unit)? = null

    private val mProcurementsViewModel: ProcurementListViewModel = ViewModelProviders.of(context).get(ProcurementListViewModel::class.java)

    fun subscribe(observer: (result: FilterResult) -> Unit): ProcurementListTabFilterAdapter {
        this.mObserver = observer
        return this
    }

    /**
     * Seeds the status tab without calling the observer; only the tab titles are refreshed. For
     * example, positions [0, 2] store status [1, 6]. Positions outside 0..6 are silently dropped.
     */
    fun setInitialStatusIndex(list: List<Int>) {
        mStatusFilter.setInitialSelectIndex(list)
        val status = mutableListOf<Int>()
        // Map tab item positions to server-side status codes
        list.forEach {
            when (it) {
                0 -> status.add(1)
                1 -> status.add(0)
                2 -> status.add(6)
                3 -> status.add(7)
                4 -> status.add(8)
                5 -> status.add(3)
                6 -> status.add(4)
            }
        }
        mFilterResult.status = status
        notifyDataSetChanged()
    }

    private val mStatusFilter: SimpleMultiSelectFilter<String> =
            SimpleMultiSelectFilter.Builder<String>(context)
                    .setOnGetItemLabel { it }
                    .data(mutableListOf("待我审核", "待采购审核", "已审核未收货", "收货中", "已收货待完成", "已完成", "已作废"))
                    .subscribe { _, selectIndex ->
                        if (selectIndex.isEmpty()) {
                            // Clearing every status item removes the status constraint altogether
                            // instead of storing an empty list.
                            mFilterResult.status = null
                        } else {
                            val list = mutableListOf<Int>()
                            // Map tab item positions to server-side status codes
                            selectIndex.forEach { idx ->
                                when (idx) {
                                    0 -> list.add(1)
                                    1 -> list.add(0)
                                    2 -> list.add(6)
                                    3 -> list.add(7)
                                    4 -> list.add(8)
                                    5 -> list.add(3)
                                    6 -> list.add(4)
                                }
                            }
                            mFilterResult.status = list
                        }
                        mObserver?.invoke(mFilterResult)
                        notifyDataSetChanged()
                    }.build()

    private val mTypeFilter: SimpleSingleSelectFilter<String> =
            SimpleSingleSelectFilter.Builder<String>(context)
                    .setOnGetItemLabel { it }
                    .data(mutableListOf("全部", "一般采购单", "委外采购单"))
                    .subscribe { _, i ->
                        if (i == 0) {
                            mFilterResult.type = null
                        } else {
                            mFilterResult.type = i
                        }
                        mObserver?.invoke(mFilterResult)
                        notifyDataSetChanged()
                    }.build()

    private val mSupplierFilter: SingleSelectFilter<CustomerModel> = SingleSelectFilter.Builder<CustomerModel>(context)
            .setOnGetItemLabel { it.name }
            .setOnSearch { loadSupplier(0) }
            .subscribe { select, _ ->
                if (select.id == null) {
                    mFilterResult.supplierId = null
                } else {
                    mFilterResult.supplierId = select.id
                }
                mObserver?.invoke(mFilterResult)
                notifyDataSetChanged()
            }.setOnRefresh { loadSupplier(0) }
            .setOnLoadMore { loadSupplier(it) }
            .build()

    /**
     * Page 0 replaces the list and puts a null-id catch-all entry at the front; later pages only
     * append. The subscription is bound to the activity lifecycle through autoDisposable.
     */
    private fun loadSupplier(page: Int) {
        this.mProcurementsViewModel
                .getSuppliers(page, mSupplierFilter.search)
                .subscribe { it: NCResult<List<CustomerModel>> ->
                    if (it.success) {
                        if (page == 0) {
                            mSupplierFilter.clear()
                            // If page 0 succeeds but its data is null, the list stays cleared and
                            // gets no catch-all entry.
                            it.data?.let {
                                val list = mutableListOf<CustomerModel>()
                                list.add(CustomerModel(null, "全部"))
                                list.addAll(it)
                                mSupplierFilter.addData(list)
                            }
                        } else {
                            mSupplierFilter.addData(it.data)
                        }

                        // Pages are assumed to hold 50 items: 30 results end load-more, while
                        // exactly 50 leave it open.
                        if ((it.data?.size ?: 0) < 50) {
                            mSupplierFilter.endRefreshingWithNoMoreData()
                        } else {
                            mSupplierFilter.endRefreshing()
                        }
                    } else {
                        // On failure the spinner stops, but the data already shown is kept.
                        mSupplierFilter.endRefreshing()
                    }
                }.autoDisposable(context)
    }

    /**
     * Each confirmation overwrites the date type and the start/end pair. Either date may be null.
     */
    private val mMoreFilter: ProcurementMoreFilter = ProcurementMoreFilter(context).subscribe { type, dateStart, dateEnd, fields ->
        mFilterResult.dateFilterType = type
        mFilterResult.filterDate = Pair(dateStart, dateEnd)
        if (fields.isNotEmpty()) {
            // The TypeToken keeps the generic element type, so Gson serializes the list as a JSON
            // array of FieldFilterItem.
            val value = object : TypeToken<List<FieldFilterItem>>() {

            }.type
            mFilterResult.fields = Gson().toJson(fields, value)
        } else {
            mFilterResult.fields = null
        }
        mObserver?.invoke(mFilterResult)
        notifyDataSetChanged()
    }

    /**
     * Runs after the property initializers above, so mSupplierFilter already exists when the first
     * page is requested.
     */
    init {
        loadSupplier(0)
    }

    /**
     * Positions 0 to 2 map to fixed tabs, and any higher position falls through to the more filter
     * in both getFilterContent and getTitle.
     */
    override fun getCount(): Int = 4

    override fun getFilterContent(position: Int): TabFilterContent? {
        return when (position) {
            0 -> mStatusFilter
            1 -> mTypeFilter
            2 -> mSupplierFilter
            else -> mMoreFilter
        }
    }

    /**
     * The status title shows the default label when nothing is selected, the item's own label when
     * one is selected, and a multi-select label when several are.
     */
    override fun getTitle(position: Int): String {
        return when (position) {
            0 -> {
                if (mStatusFilter.selectItems().isEmpty()) {
                    "状态"
                } else if (mStatusFilter.selectItems().size == 1) {
                    mStatusFilter.selectItems()[0]
                } else {
                    "状态(多选)"
                }
            }
            // Index 0 is the catch-all entry, so it keeps the default label, as does a null
            // current selection.
            1 -> if (mTypeFilter.currentIndex > 0) mTypeFilter.currentSelect ?: "类型" else "类型"
            2 -> {
                // Index 0 is the null-id catch-all entry added on page 0, so it also keeps the
                // default label.
                if (mSupplierFilter.currentIndex > 0) {
                    mSupplierFilter.currentSelect?.name ?: "供应商"
                } else {
                    "供应商"
                }
            }
            else -> "更多"
        }
    }

}
