package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

/**
 * 采购物料参数
 */
data class MaterialParams(
    val itemId: String?,//物料ID
    val price: BigDecimal?,//单价(优惠后金额)
    val quantity: BigDecimal?,//数量
    val taxRate: BigDecimal,//税率
    val deadLine: String?,//截至日期
    val usePurchaseUnit: Int,//是否使用采购单位
    var purchaseUnitId: Long? = null,//采购单位id
    var purchaseUnitName: String? = null,//采购单位名称
    var baseUnitQuantity:BigDecimal? = null,
    var purchaseUnitQuantity:BigDecimal? = null,
    val extendedFieldList: List<ExtendedFieldParam>, //扩展字段
    val comment: String?,//备注
    val id: String?
)
