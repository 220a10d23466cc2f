/*
 * Holds one record of an item's quantities, split into qualified, unqualified and warehoused
 * counts, with procedure and unit.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.Item
import java.math.BigDecimal

/**
 * Only item lacks a default, so a record built from an item alone reads as fully qualified with
 * zero quantities.
 */
data class Record(
    val id: Long = 0L,
    val quantity: BigDecimal? = BigDecimal.ZERO, // 数量
    val qualified: Boolean? = true, // 全部合格
    val warehouseQualifiedQty: BigDecimal? = BigDecimal.ZERO, // 合格数
    val warehouseUnQualifiedQty: BigDecimal? = BigDecimal.ZERO, // 不合格数
    val warehouseQty: BigDecimal? = BigDecimal.ZERO, // 入库数量

    var tags: List<TagBean>? = null,

    var type: Int = 0,
    val item: Item, // 物料
    val procedureName: String? = "", // 工序名称
    val procedureId: Long? = 0L, // 工序ID
    var recordExtendId: Long? = 0L, // 记录拓展ID

    var comments: String? = "", // 备注
    var unit: UnitBean? = null, // 单位
    var freeFlag: Int? = null // 是否 免检
)
