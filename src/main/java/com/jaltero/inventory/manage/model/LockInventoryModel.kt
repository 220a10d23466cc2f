package com.jaltero.inventory.manage.model

import java.math.BigDecimal

/**
 * 锁定库存模型
 *   lockInventoryId     编号
    *   billNumber          单据编号
    *   lockStaffName       锁定人
    *   lockDate            锁定日期
    *   quantity            锁定数量
 */
data class LockInventoryModel(
        val lockInventoryId: Long?,
        val billNumber: String?,
        val lockStaffName: String?,
        val lockDate: Long?,
        val quantity: BigDecimal?
)
