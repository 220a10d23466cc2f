/*
 * Holds staff counts per status, each defaulting to zero, plus a nullable staff list.
 */
package com.jaltero.ncbase.service.model

data class StaffResponseModel(val activeCount: Int = 0, val forbiddenCount: Int = 0, val notActiveCount: Int = 0, val staffs: List<StaffModel>?)
