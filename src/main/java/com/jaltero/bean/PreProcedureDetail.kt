package com.jaltero.bean

import java.math.BigDecimal

/// 前道工艺明细类

data class PreProcedureDetail(
    var jobBookingRecId: Long?, //	订工作记录唯一标识
    var createTime: Long?, //	报工时间
    var staffId: Long?, //	员工ID
    var staffName: String?, //	员工名称
    var jbkAmt: BigDecimal?, //	报工数量
    var qualifiedQty: BigDecimal?, //	合格数量
    var unqualifiedQty: BigDecimal?, //	不合格数量
    var images: List<ImageItem>?, //	图片列表
    var comments: String?, //	备注
    var needQc: Int?, //	是否质检
    var qcAmt: BigDecimal?, //	质检数量
    var qualifiedQcAmt: BigDecimal?, //	质检合格数
    var unQualifiedQcAmt: BigDecimal?, //	质检不合格数
    var assigneeScopeType: Int?, //	计件员工范围类型
    var assigneeInfos: List<Assignee>?,
    var snWorkReport: Int = 0,
)
