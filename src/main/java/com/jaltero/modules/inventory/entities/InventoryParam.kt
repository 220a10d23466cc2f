/*
 * Holds the nullable inputs sent with one inventory operation.
 */
package com.jaltero.modules.inventory.entities

data class InventoryParam(
    val batchId: Long?,
    //备注
    val comments: String?,
    val records: List<RecordParam>?,
    //图片
    val attachments: List<Any>?,
    val pOrderId: Long?,

    val batchIds: List<Long>? = null,
    val procedureIds: List<Long>? = null,
    val billIds: List<Long>? = null,
    val billNumber: String? = null,
    val finish: Int = 0
){

}
