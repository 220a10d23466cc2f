/*
 * Builds the non-scrolling "more" filter panel for an InventoryTabFilterAdapter: a material-type
 * tag group, a stock-state tag group and an over-stock item. Each child writes its choice into the
 * adapter's shared mFilterResult, calls mObserver with that same object and refreshes the adapter.
 * Because they share one result, the three children's fields combine into a single filter.
 */
package com.jaltero.inventory.manage.adapter

import com.jaltero.inventory.manage.view.MoreTabOverStockFilterItem
import com.jaltero.ncui.tabfilter.MoreFilter
import com.jaltero.ncui.tabfilter.TagSelectFilterItem

internal class InventoryTabFilterAdapterMMoreFilterClosure2(val adapter: InventoryTabFilterAdapter) : () -> MoreFilter {

    override fun invoke() = MoreFilter(adapter.context)
            .enableScroll(false)
            .addChildFilter(TagSelectFilterItem.Builder<String>(adapter.context)
                    .data("物料类型", mutableListOf("全部", "产品", "半成品", "原料"))
                    .onGetItemLabel { it }
                    .subscribe { _, selectIndex ->
                        if (selectIndex.isNotEmpty()) {
                            // Only the first selected index is used. Index 0 (the first option)
                            // clears the type, and indices 1 to 3 map to MATERIAL_TYPE_ALIAS
                            // positions 0 to 2. For example, index 2 gives MATERIAL_TYPE_ALIAS[1].
                            when (selectIndex[0]) {
                                0 -> adapter.mFilterResult.type = null
                                1 -> adapter.mFilterResult.type = adapter.MATERIAL_TYPE_ALIAS[0]
                                2 -> adapter.mFilterResult.type = adapter.MATERIAL_TYPE_ALIAS[1]
                                3 -> adapter.mFilterResult.type = adapter.MATERIAL_TYPE_ALIAS[2]
                            }
                        } else {
                            adapter.mFilterResult.type = null
                        }
                        adapter.mObserver?.invoke(adapter.mFilterResult)
                        adapter.notifyDataSetChanged()
                    }
                    .build()
            )
            .addChildFilter(TagSelectFilterItem.Builder<String>(adapter.context)
                    .data("库存状态", mutableListOf("全部", "有库存", "欠库存", "低于安全库存", "高于最大库存"))
                    .onGetItemLabel { it }
                    .subscribe { _, selectIndex ->
                        if (selectIndex.isNotEmpty()) {
                            // Indices 1 to 4 are stored as the same number in state, so the third
                            // option (index 2) gives state 2. Index 0 or an empty selection leaves
                            // state null.
                            when (selectIndex[0]) {
                                0 -> adapter.mFilterResult.state = null
                                1 -> adapter.mFilterResult.state = 1
                                2 -> adapter.mFilterResult.state = 2
                                3 -> adapter.mFilterResult.state = 3
                                4 -> adapter.mFilterResult.state = 4
                            }
                        } else {
                            adapter.mFilterResult.state = null
                        }
                        adapter.mObserver?.invoke(adapter.mFilterResult)
                        adapter.notifyDataSetChanged()
                    }
                    .build()
            )
            .addChildFilter(MoreTabOverStockFilterItem(adapter.context)
                    .subscribe { overStock ->
                        adapter.mFilterResult.isOverStock = overStock
                        // The over-stock flag is stored as delivered, with no mapping, before the
                        // same notify-and-refresh step.
                        adapter.mObserver?.invoke(adapter.mFilterResult)
                        adapter.notifyDataSetChanged()
                    }
            )
}
