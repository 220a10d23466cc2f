/*
 * Holds nullable lists of groups and of staff together.
 */
package com.jaltero.bean

data class AvailabelAssigneeItem (var groups : List<Group>?, var staffs : List<BillAssigneeStaff>?)
