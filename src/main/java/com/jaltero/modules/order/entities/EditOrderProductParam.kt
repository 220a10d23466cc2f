/*
 * Holds the editable values of one order product line, with quantities, prices and rates as
 * nullable BigDecimal and dates as strings.
 */
package com.jaltero.modules.order.entities

import java.math.BigDecimal

/**
 * Every property has a default, so a no-argument constructor exists; useSaleUnit is an Int flag
 * starting at 0.
 */
data class EditOrderProductParam(
        var id: Long? = null,
        var itemId: String? = null,
        var quantity: BigDecimal? = null,
        var price: BigDecimal? = null,
        var comment: String? = null,
        var taxRate: BigDecimal? = null,
        var discount: BigDecimal? = null,
        var deadLine: String? = null,
        var customerRequestDeadLine: String? = null,

        var useSaleUnit: Int = 0,              // 是否使用销售单位
        var saleUnitId: Long? = null,          // 销售单位ID
        var saleUnitName: String? = null,      // 销售单位名称
        var baseUnitQuantity: BigDecimal? = null,  // 基础单位数量
        var saleUnitQuantity: BigDecimal? = null   // 销售单位数量
)
