/*
 * Holds one work order procedure task as shown for a machine: ids, quantities, the material item,
 * QC and reporting flags, planned start and end times and images. As a data class, its equality
 * and copy cover every constructor field.
 */
package com.jaltero.bean

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Int flags default to 0 and quantities to BigDecimal.ZERO, so callers may omit them; fields
 * without defaults, nullable ones included, must be passed.
 */
data class MachineOrderInfo(
    var workOrderId: Long?,
    var workOrderProcedureId: Long?,
    var workOrderProcedureTaskId: Long?,
    var workOrderNumber: String?,
    var jbkQuantity: BigDecimal?,
    var totalQuantity: BigDecimal?,
    var item: NewMaterialItem?,
    var needQc: Int = 0,
    var assigneeType: Int = 0,
    var assigneeGroupId: Long?,
    var snWorkReport: Int = 0,
    var autoConsumeFeed: Int = 0,

    val qcMethodType: Int = 0,
    val running: Boolean = false,
    val headQcStatus: Int = 0,

    var headProductionQCQty: BigDecimal = BigDecimal.ZERO,
    val defectiveQuantity: BigDecimal = BigDecimal.ZERO,
    val productiveNum: BigDecimal = BigDecimal.ZERO,
    val images: ArrayList<ImageItem>?,
    val planStartTime: Long,
    val planEndTime: Long,

    /**
     * 0：默认：无 、1：扣一小时 、2：扣两小时
     */
    var useDateHour: Int = 0,

    var comments:String?,
)
