/*
 * Mutable data holder for a quality-check record, bundling staff, quantity, serial numbers,
 * attachments, status and the checked QcItem list.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class QcHistory(
    var id:Long?,
    var processing_id:Long?,
    var execution_type:Int = 0,
    var quantity:BigDecimal?,
    var comments:String?,
    var create_time:String?,
    var staff:QcStaff?,
    var sn:MutableList<String>?,
    var attachment:MutableList<ImageItem>?,
    var pUnit:String?,
    var status:Int?,
    var nextStep:String?,
    var qcStandardName:String?,
    var qcExecutionItems:MutableList<QcItem>?
)
