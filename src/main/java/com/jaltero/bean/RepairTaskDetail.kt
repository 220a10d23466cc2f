/*
 * Plain data holder for one repair task's detail; every field is nullable and mutable, and it
 * nests a RepairTaskInfo and a NewMaterialItem rather than copying their fields.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class RepairTaskDetail(var procedureSectionId: Long?,
                            var productsPSectionId: Long?,
                            var operatorScopeType: Int?, //执行人员作用域
                            var operatorScopeIds: List<Long>?,
                            var staffName:String?,
                            var createTime: Long?,var jbkAmount: BigDecimal?,var snWorkReport:Int?,
                            var item: NewMaterialItem?,var repairInfo: RepairTaskInfo?,var billNumber: String?,var monitorMachine:Int?,var waitSnRecords: List<String>?)
