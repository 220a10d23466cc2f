package com.jaltero.bean

/**
 * 某个机台的生产信息
 */
//machineId  机台id
//moduleId  设备id
class MachineTaskInfo(
    var machineName: String?,
    var machineId: Long?,
    var moduleId: String?,
    var status: Int?,//0，无运行数据 1：运行中 2：节拍偏差大（预警）  3：未达到标准（报警）
    var currentWorPt: MachineOrderInfo?,
    var pendingWorPtSize: Int = 0,
    var pendingWorPtList: List<MachineOrderInfo>?
)
