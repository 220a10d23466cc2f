/*
 * Holds the detail of one production order's procedure section as a Kotlin data class, with
 * quantities kept as BigDecimal, times as Long and various flags and types as Int, so the
 * generated equals, hashCode, copy and toString cover every constructor property.
 */
package com.jaltero.bean

import java.math.BigDecimal

/**
 * Every property except preHasSn, splitByMachine and defectiveQuantity is nullable with no
 * default, so each must be passed. Because required parameters come after preHasSn, a positional
 * call must also supply it, while named arguments can skip all three. defectiveQuantity is a val
 * that starts at BigDecimal.ZERO, so a different value needs copy(defectiveQuantity = ...).
 */
data class ProcedureProductDetail(
    var productionOrderId: Long?,
    var productionOrderNumber: String?,
    var productsPSectionId: Long?,
    var procedureSectionId: Long?,
    var procedureId:Long?,
    var comments: String?,
    var images: ArrayList<ImageItem>?,
    var item: NewMaterialItem?,
    var clientName: String?,
    var showClientTag: Int?,
    var autoConsumeFeed: Int?,
    var lastJobBookingTime: Long?,
    var operatorScopeType: Int?,
    var operatorScopeIds: List<Long>?,
    var productComments: String?,
    var residueFeedKittingNum: BigDecimal?,
    var planFeedKittingNum: BigDecimal?,
    var preResidueJBKNum: BigDecimal?,
    var minFlowQty: BigDecimal?,
    var preProductsPSecInfos: List<PreProductsPSecInfo>?,
    var prepareMaterial: Int?,
    var avalibleCompNum: BigDecimal?,
    var unconfirmReturnCompNum: BigDecimal?,
    var unconfirmRequirCompNum: BigDecimal?,
    var readyCompNum: BigDecimal?,
    var planCompNum: BigDecimal?,
    var productiveNum: BigDecimal?,
    var ideallyProductNum: BigDecimal?,
    var producedNum: BigDecimal?,
    var needQc: Int?,
    var planStartTime: Long?,
    var planEndTime: Long?,
    var isUseMaterial: Int?,
    var snWorkReport: Int?,
    var shouldRepairNum: BigDecimal?,
    var monitorMachine: Int?,
    var isSimpleTime: Int?,
    //首检相关
    var qcMethodType:Int?,
    var headProductionQCQty:BigDecimal?,
    var headQcStatus:Int?,
    var preHasSn:Int = 0,
    var waitSnRecords:List<String>?,
    var checkedSns:List<String>?,
    //是否按机台划分，默认值为false不划分
    var splitByMachine:Boolean = false,
    //defectiveQuantity 0
    val defectiveQuantity:BigDecimal = BigDecimal.ZERO

)
