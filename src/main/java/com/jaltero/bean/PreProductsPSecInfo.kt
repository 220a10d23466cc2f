package com.jaltero.bean

import java.math.BigDecimal

/**
 * Every field is nullable. A null lastJobBookingTime or lastQcTime means the step was never
 * reported or inspected. commentsTag has three states: null, 0 and 1.
 */
data class PreProductsPSecInfo(var productsPSecId: Long?,  // 生产产品工序ID
                               var name: String?,  // 生产产品工序名称
                               var planStartTime: Long?,  // 计划开工时间
                               var planEndTime: Long?,  // 计划完工时间
                               var lastJobBookingTime: Long?,  // 上次报工时间; null, 从未报过工
                               var lastQcTime: Long?,  // 上次品检时间; null, 从未品检过
                               var ideallyProductNum: BigDecimal?,  // 理论产量
                               var flowQty: BigDecimal?,  // 产品流量(预计日产量)
                               var jobBookAmt: BigDecimal?,  // 好品量(本次修改后)
                               var hasQcAmt: BigDecimal?,  // 已品检量
                               var commentsTag: Int?,  // null: 未评论工序; 0, used for comments ; 1: 已评论工序
                               var needQc: Int? // 是否需要QC;1为需要
)
