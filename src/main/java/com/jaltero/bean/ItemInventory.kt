package com.jaltero.bean

import java.math.BigDecimal

/**
 * 获取已有库存
 */
data class ItemInventory(
    var item_id: String?,//物资id
    var warehouse_name: String?,//库区名称
    var alert: Int?,//预警量
    var occuptied_qty: BigDecimal?,
    var ordered_qty: BigDecimal?,//在单数量
    var qualified_quantity: BigDecimal?,//持有数量（合格）
    var unqualified_quantity: BigDecimal?//不合格 (unqualified)
) {

}
