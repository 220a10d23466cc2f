/*
 * Supplies four tab filters for a device list. Tab 0 is a paged multi-select filter for
 * procedures, and tabs 1 to 3 are fixed single-select status filters. Each status pick maps the
 * chosen index to a code in one shared DeviceFilterResult and pushes that same object to the
 * observer set by subscribe. Procedure selections go out separately through
 * deviceProcedureFilterRs. The caller loads procedure data: refresh and load-more events are
 * forwarded out, and results come back through procedureList and endProcedureRefreshing.
 */
package com.jaltero.modules.procedure.adapters

import android.content.Context
import com.jaltero.ncui.tabfilter.MultiSelectFilter
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent

class DeviceTabFilterAdapter(val context: Context) : TabFilterAdapter() {
    /**
     * Assigning a non-null list appends its items to the procedure filter; assigning null does
     * nothing.
     */
    var procedureList: List<String>? = null
        set(value) {
            value ?: return
            procedureFilter.add(value)
        }

    /**
     * One mutable instance holds all three status codes, and each selection overwrites only its
     * own field, so picks made on other tabs persist; a null field means no filter on that status,
     * either because index 0 was chosen or because nothing was picked yet.
     */
    private var mFilterResult = DeviceFilterResult()
    private var mObserver: ((DeviceFilterResult) -> Unit)? = null

    class DeviceFilterResult(
        var deviceStatus: Int? = null,
        var auditStatus: Int? = null,
        var connectStatus: Int? = null
    )

    private val procedureFilter = MultiSelectFilter(context).apply {
        onLoadMore = { pageNo ->
            onProcedureLoadMore?.invoke(pageNo)
        }
    }

    var onProcedureRefresh: (() -> Unit)? = null
    var onProcedureLoadMore: ((page: Int) -> Unit)? = null
    /**
     * Reads and writes the procedure filter's result callback directly, so procedure selections
     * never pass through mObserver or DeviceFilterResult.
     */
    var deviceProcedureFilterRs: ((List<Int>) -> Unit)?
        get() = procedureFilter.onFilterResult
        set(value) {
            procedureFilter.onFilterResult = value
        }

    /**
     * Keeps a single observer, replacing any earlier one, and returns this so calls can be
     * chained.
     */
    fun subscribe(observer: (DeviceFilterResult) -> Unit): DeviceTabFilterAdapter {
        mObserver = observer
        return this
    }

    fun endProcedureRefreshing(noMoreData: Boolean) {
        procedureFilter.endRefreshing(noMoreData)
    }

    private val mDeviceStatusFilter = SimpleSingleSelectFilter.Builder<String>(context) // 设备状态
            .setOnGetItemLabel { it }
            .data(mutableListOf("全部", "启用", "停用", "报废"))
            .subscribe { _, i ->
                when (i) {
                    // Index 0 clears the filter, and indices 1 to 3 are sent as the same numbers,
                    // e.g. 停用 at index 2 gives deviceStatus 2.
                    0 -> {
                        mFilterResult.deviceStatus = null
                    }
                    1 -> {
                        mFilterResult.deviceStatus = 1
                    }
                    2 -> {
                        mFilterResult.deviceStatus = 2
                    }
                    3 -> {
                        mFilterResult.deviceStatus = 3
                    }
                }
                // Runs after the field is updated, so the adapter and the observer both see the
                // new value; the observer receives the shared mFilterResult itself, not a copy.
                notifyDataSetChanged()
                mObserver?.invoke(mFilterResult)
            }.build()

    private val mAuditStatusFilter = SimpleSingleSelectFilter.Builder<String>(context) // 审核状态
            .setOnGetItemLabel { it }
            .data(mutableListOf("全部", "待修改", "待审核", "审核通过"))
            .subscribe { _, i ->
                when (i) {
                    0 -> {
                        mFilterResult.auditStatus = null
                    }
                    // Audit codes do not follow list order: index 1 gives 3, index 2 gives 1 and
                    // index 3 gives 4.
                    1 -> {
                        mFilterResult.auditStatus = 3
                    }
                    2 -> {
                        mFilterResult.auditStatus = 1
                    }
                    3 -> {
                        mFilterResult.auditStatus = 4
                    }
                }
                notifyDataSetChanged()
                mObserver?.invoke(mFilterResult)
            }.build()

    private val mConnectStatusFilter = SimpleSingleSelectFilter.Builder<String>(context) // 连接状态
            .setOnGetItemLabel { it }
            .data(mutableListOf("全部", "未启用", "连接失败", "连接成功"))
            .subscribe { _, i ->
                when (i) {
                    0 -> {
                        mFilterResult.connectStatus = null
                    }
                    // Connect codes are the index minus one, e.g. 连接成功 at index 3 gives 2, while
                    // index 0 clears the field to null rather than -1.
                    1 -> {
                        mFilterResult.connectStatus = 0
                    }
                    2 -> {
                        mFilterResult.connectStatus = 1
                    }
                    3 -> {
                        mFilterResult.connectStatus = 2
                    }
                }
                notifyDataSetChanged()
                mObserver?.invoke(mFilterResult)
            }.build()

    init {
        // clear() runs only after the callback returns, so any items added to the procedure filter
        // during onProcedureRefresh itself are removed too.
        procedureFilter.onRefresh = {
            // 工序列表筛选器的数据由外部加载，此处将刷新事件转发出去
            onProcedureRefresh?.invoke()
            procedureFilter.clear() // 刷新时清空已有数据
        }
    }

    /**
     * Positions must match getTitle; any position outside 0 to 3 falls back to the connect-status
     * filter.
     */
    override fun getFilterContent(position: Int): TabFilterContent {
        return when (position) {
            3 -> mConnectStatusFilter
            2 -> mAuditStatusFilter
            1 -> mDeviceStatusFilter
            0 -> procedureFilter
            else -> mConnectStatusFilter
        }
    }

    override fun getTitle(position: Int): String {
        return when (position) {
            // A tab shows its selected label only when something other than 全部 at index 0 is
            // picked, and uses its fixed title if currentSelect is null.
            3 -> if (mConnectStatusFilter.currentIndex != 0) mConnectStatusFilter.currentSelect
                    ?: "连接状态" else "连接状态"
            2 -> if (mAuditStatusFilter.currentIndex != 0) mAuditStatusFilter.currentSelect
                    ?: "审核状态" else "审核状态"
            1 -> if (mDeviceStatusFilter.currentIndex != 0) mDeviceStatusFilter.currentSelect
                    ?: "设备状态" else "设备状态"
            // The procedure tab keeps a fixed title whatever is selected.
            0 -> "工序名称"
            else -> ""
        }
    }

    /**
     * getFilterContent and getTitle both handle exactly the positions 0 to 3.
     */
    override fun getCount(): Int = 4

}
