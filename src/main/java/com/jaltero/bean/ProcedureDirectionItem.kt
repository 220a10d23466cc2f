/*
 * Holds one procedure-section entry: its section, quality check, warehouse, the assignee choices
 * and planned start and end times. dataType tells whether it came from adding or editing a
 * procedure or a standard product, and every field is nullable and mutable.
 */
package com.jaltero.bean

data class ProcedureDirectionItem(var procedureSectionId: Long?,
                                  var procedureSectionName: String?,
                                  var qualifyControlId: Long?,
                                  var qualifyControlName: String?,
                                  var warehouseId: Long?,
                                  var warehouseName: String?,
                                  var assigneeScopeType: Int?,  //可供选择的范围：0-全部人员、1-某车间/班组人员, 2-工序管理员
                                  var assigneeInfos: List<Assignee>?,
                                  var planStartTime: Long?,
                                  var planEndTime: Long?,
                                  var dataType: Int?)  //0,1添加,编辑工序；2,3添加,编辑标准产品
