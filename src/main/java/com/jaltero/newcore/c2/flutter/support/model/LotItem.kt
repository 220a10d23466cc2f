package com.jaltero.newcore.c2.flutter.support.model

import java.math.BigDecimal

// 扫码解析数据
class LotItem(
    val lotCarId : Long?,
    val lotCode: String?,
    val planQty: BigDecimal?,//下发数量
    val productQty: BigDecimal?,
    val hasFlow: Boolean?,//是否正在流转
    val createTime: Long?
) {
}
