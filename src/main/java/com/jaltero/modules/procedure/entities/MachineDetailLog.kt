package com.jaltero.modules.procedure.entities

import android.os.Parcel
import android.os.Parcelable

data class MachineDetailLog(
        val operator: String?,
        val operationTime: String?,
        val operationLog: String?
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. A null field reads back as
     * null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(operator)
        writeString(operationTime)
        writeString(operationLog)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MachineDetailLog> = object : Parcelable.Creator<MachineDetailLog> {
            override fun createFromParcel(source: Parcel): MachineDetailLog = MachineDetailLog(source)
            override fun newArray(size: Int): Array<MachineDetailLog?> = arrayOfNulls(size)
        }
    }
}
