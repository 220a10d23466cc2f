/*
 * Holds one machine work order for a procedure step page and passes it between Android components
 * as a Parcel. writeToParcel and the Parcel constructor must read and write the same fields in the
 * same order with matching types. Nullable numbers go through writeValue and readValue so that a
 * null survives the trip.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 工艺工步页面工单信息
 *
 */

data class ProcedureMachineItem(
        var machineName: String?,
        var machineId: Long?,
        var procedurePSectionId: Long?,
        var productionOrderId: Long?,
        var worPtId: Long?,//工艺设备工单id
        var itemId: String?,//工步的 Icon Code
        var status: Int?,//0-待处理 1-挂单 2-暂停 3-完工
        var startDate: Long?,
        var continueTime: Long?,
        var machineStatus: Int?,
        var logSize: Int?,
        var couldJump: Int?, //是否生成报工单
        var moduleId: String = "",
        var workOrderNumber: String?,
        var operatorId: Long?,
        var operatorName: String?,
        var operateLogs: List<ProcedureMachineLogItem>?,
        var workOrderProcedureTaskId: Long? //工序pID
) : Parcelable {

    /**
     * Reads fields in writeToParcel's order. readValue returns boxed objects that are cast with
     * as?, so a null written with writeValue comes back as null.
     */
    constructor(source: Parcel) : this(source.readString()
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readString()
            , source.readValue(Int::class.java.classLoader) as? Int
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readValue(Int::class.java.classLoader) as? Int
            , source.readValue(Int::class.java.classLoader) as? Int
            , source.readValue(Int::class.java.classLoader) as? Int
            , source.readString()
            , source.readString()
            , source.readValue(Long::class.java.classLoader) as? Long
            , source.readString()
            , source.readArrayList(ProcedureMachineLogItem::class.java.classLoader) as? List<ProcedureMachineLogItem>
            , source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(machineName)
        writeValue(machineId)
        writeValue(procedurePSectionId)
        writeValue(productionOrderId)
        writeValue(worPtId)
        writeString(itemId)
        writeValue(status)
        writeValue(startDate)
        writeValue(continueTime)
        writeValue(machineStatus)
        writeValue(logSize)
        writeValue(couldJump)
        writeString(moduleId)
        writeString(workOrderNumber)
        writeValue(operatorId)
        writeString(operatorName)
        // This is paired with readArrayList in the constructor, which uses the log item class's
        // loader to rebuild the entries.
        writeList(operateLogs)
        // writeLong cannot carry null, so a null workOrderProcedureTaskId is written as 0 and read
        // back as 0L rather than null.
        writeLong(workOrderProcedureTaskId ?: 0L)
    }

    override fun describeContents() = 0

    /**
     * The companion named CREATOR supplies the static field Android uses to rebuild instances.
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProcedureMachineItem> {
        override fun createFromParcel(source: Parcel): ProcedureMachineItem = ProcedureMachineItem(source)
        override fun newArray(size: Int): Array<ProcedureMachineItem?> = arrayOfNulls(size)
    }
}
