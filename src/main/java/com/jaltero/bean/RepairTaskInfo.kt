/*
 * Plain data holder for a repair record's quantities, staff and QC results, reusing QcItem and
 * ImageItem lists; unlike QcStandard it is not Parcelable.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class RepairTaskInfo(var repairProductsPSecId:Long?,var staffId: Long?, var staffName: String?, var createTime: Long?,
                          var repairQty: BigDecimal?,var jbkAmount: BigDecimal?,
                          var shouldRepairQty: BigDecimal?,var qcComments: String?,
                          var attachments: List<ImageItem>?, var qcItemInfoList: List<QcItem>?)
