/*
 * Mutable per-row state around one preparation entry: an index, a checked flag, a chosen batch, a
 * Long-keyed quantity map that starts empty rather than null, and a chosen qualified warehouse.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.Warehouse
import java.math.BigDecimal

class PolyTaskBean {
    var index = 0
    var polyTask: PolymerizationMaterialPreparationBean? = null
    var isChecked = false
    var batchItem: CustomStockBatchItem? = null

    /**
     * 手动分配的批次数量
     */
    var inventoryNumbers: HashMap<Long, BigDecimal> = hashMapOf()

    //选定的良品仓
    var qualifiedWarehouse: Warehouse? = null
}
