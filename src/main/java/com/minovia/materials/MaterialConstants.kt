/*
 * Defines the display-label option lists for material fields as top-level mutable lists, shared by
 * every reader in the package.
 */
package com.minovia.materials

val MaterialType = mutableListOf("全部","产品","半成品","原料","在制品")
val MaterialProductionConsumeMethods = mutableListOf("无","发领料","倒冲")
val MaterialProductionBackFlushOpportunity = mutableListOf("无","汇报","入库")

val MaterialPlanType = mutableListOf("无","MPS","MRP","MPS&MRP")
val MaterialPlanStrategy = mutableListOf("无","MTO","其他")
val MaterialPlanDemandTimeFence = mutableListOf("无","制造提前期","累计制造提前期","累计总提前期","自定义")
/**
 * Holds the same labels as the demand time fence list but is a separate instance, so changing one
 * leaves the other untouched.
 */
val MaterialPlanPlanTimeFence = mutableListOf("无","制造提前期","累计制造提前期","累计总提前期","自定义")
val MaterialPlanStageRule = mutableListOf("无","按订单值","按订单和预测的较大值")

val MaterialSwitch = mutableListOf("无","启用","未启用")
val MaterialInventoryABC = mutableListOf("无","A","B","C")
val MaterialInventoryStatus = mutableListOf("无","普通","棒卷料")

val MaterialDateUnit = mutableListOf("", "小时", "天")
