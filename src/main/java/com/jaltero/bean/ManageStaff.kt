/*
 * Immutable data class holding a staff id, name and defaultAssignee value.
 */
package com.jaltero.bean

data class ManageStaff(val id:Int,val name:String,val defaultAssignee:Int)
