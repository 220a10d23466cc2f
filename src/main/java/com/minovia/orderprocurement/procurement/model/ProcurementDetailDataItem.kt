/*
 * List entry pairing an integer type tag with optional data of any type.
 */
package com.minovia.orderprocurement.procurement.model

class ProcurementDetailDataItem(
    var type:Int,//列表项类型
    var data:Any? = null,//数据
)
