package com.jaltero.bean

import java.math.BigDecimal

/*工序报工*/
data class ProcessTaskHistoryItem(
    var jobBookingRecId: Long?,//Long 报工记录id
    var needQc: Int?,//Integer 是否需要质检(1.是2.否)
    var qualifiedQty: BigDecimal?,//BigDecimal 合格数
    var qfdState: Int?,//Integer 合格数状态
    var qfdTagName: String?,//String 合格数标签名称
    var unQualifiedQty: BigDecimal?,//BigDecimal 不合格数
    var uqfdState: Int?,//Integer 不合格数状态(1.合格 2.不合格)
    var uqfdTagName: String?,//String 不合格数标签名称
    var jobBookingQty: BigDecimal?,//BigDecimal 报工数量
    var jbkState: Int?,//Integer 报工状态(1.正常 3.退回)
    var jbkTagName: String?,//String 报工标签名称
    var comments: String?,//String 报工备注
    var images: MutableList<ImageItem>?,//List<ImageItem> 图片列表
    var createTime: Long?,//Long 报工时间
    var staffId: Long?,//Long 报工人id
    var staffName: String?,//String 报工人姓名
    var isRepair: Int?,//Integer 是否返修(1.是2.否)
    var qcMethodTyp: Int = 0//0：质检模式 1：普通报工模式 qualifiedQty 为正品数量 unQualifiedQty为损坏数量 客户端显示对比需特殊处理
)
