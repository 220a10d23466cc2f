/*
 * Pairs a nullable total ideal production quantity with per-machine task info.
 */
package com.jaltero.bean

import java.math.BigDecimal

class MachineTaskSet(
    var totalIdeallyProductNum: BigDecimal?,
    machineWorPtInfo: List<MachineTaskInfo>
) {
    var machineWorPtInfo: List<MachineTaskInfo> = machineWorPtInfo
}
