/*
 * Holds inspection fields, all nullable: id, type, quantities, failed QC items, comments,
 * attachments, creation time, staff and sn.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.AttachInfo

data class InspectDetailBean(
    var id: Long?,
    var type: Int?,
    var quantity: Int?,
    var receiveQuantity: Int?,
    var failedQcItems: List<String?>?,
    var comments: String?,
    var attachment: List<AttachInfo>?,
    var createTime: String?,
    var staff: InspectStaff?,
    var sn: List<String>?
)
