/*
 * Describes one job-booking entry; only staffName and records are non-null, so callers must always
 * supply them.
 */
package com.jaltero.modules.inventory.entities

data class JobBookingDetailBean(
    val images: List<ImageBean>?,
    val comments: String?,
    val createTime: String?,
    val staffId: Long?,
    val staffName:String,
    val records: List<JobBookingRecord>
)
