/*
 * Groups staff members under a bill group id and optional name.
 */
package com.jaltero.modules.comm.entities

import com.jaltero.bean.Staff

data class BillGroupStaff (
    var id: Long,
    var name: String?,
    var staffs: List<Staff>?
)
