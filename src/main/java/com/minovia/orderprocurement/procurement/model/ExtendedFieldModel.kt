package com.minovia.orderprocurement.procurement.model

/**
 * 扩展属性实体
 */
data class ExtendedFieldModel(
    val id: Long,  //扩展属性id
    val name: String,
    val sort: Int,
    val type: Int,  //1.下拉框，2.文本，3.备注，4.多选,6.日期，7.结算单号，8.结算明细
    val required: Int,  //1.必填
    val selectValue: List<SelectValueModel>? //选项们
)
