package com.jaltero.bean

import java.math.BigDecimal

/**
 * 客户/供应商列表项
 */
data class CustomerItem(
        var id: Long? = null,
        var name: String? = null,
        var currency: Int = 0,
        var procurement_tax_rate: BigDecimal? = null,
        var salesStaffs: List<Staff>? = null,
        var defaultPayCondition: ItemNameId? = null
)
