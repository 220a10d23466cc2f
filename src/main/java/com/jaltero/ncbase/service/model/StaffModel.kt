/*
 * Holds a staff record from the staff endpoint. Most fields are nullable; the three staff-type
 * flags are Ints defaulting to 0, and roles and permissionIds default to null.
 */
package com.jaltero.ncbase.service.model

data class StaffModel(val id: Long?,
                      val account: String?,
                      val headPortrait: String?,
                      val name: String?,
                      val gender: String?,
                      val phone: String?,
                      val isQcStaff: Int = 0,
                      val isProductionStaff: Int = 0,
                      val isProcurementInspectionStaff: Int = 0,
                      val roles: List<StaffRole>? = null,
                      val permissionIds: List<Int>? = null)
