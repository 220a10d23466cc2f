/*
 * Holds one quality-check processing record with its quantities, staff, machine, serial numbers
 * and warning flag, and flattens it into an Android Parcel to pass between components.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class QcProcessing(
        var id: Long?,
        var qualified: BigDecimal?,
        var repaired: BigDecimal?,
        var storing: BigDecimal?,
        var processing: BigDecimal?,
        var comments: String?,
        var create_time_timestamp: Long?,
        var need_repair: Int = 0,
        var staff: QcStaff?,
        var machine: MachineItem?,
        var sn: MutableList<String>?,
        var planQuantity: BigDecimal?,
        val needQCQuantity: BigDecimal?,
        var hasWarning: Boolean?,
        var qcMethod: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering, or adding a
     * field on only one side, shifts every later read and corrupts or crashes unparcelling.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readInt(),
            source.readParcelable<QcStaff>(QcStaff::class.java.classLoader),
            source.readParcelable<MachineItem>(MachineItem::class.java.classLoader),
            source.createStringArrayList(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readString()
    )

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue tags the value with its type, so a null id, timestamp or warning flag
        // round-trips as null, which writeLong could not do.
        writeValue(id)
        // BigDecimal quantities go through Java serialization, which also preserves null.
        writeSerializable(qualified)
        writeSerializable(repaired)
        writeSerializable(storing)
        writeSerializable(processing)
        writeString(comments)
        writeValue(create_time_timestamp)
        writeInt(need_repair)
        writeParcelable(staff, 0)
        writeParcelable(machine, 0)
        // On the read side, createStringArrayList rebuilds this list as an ArrayList.
        writeStringList(sn)
        writeSerializable(planQuantity)
        writeSerializable(needQCQuantity)
        writeValue(hasWarning)
        writeString(qcMethod)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QcProcessing> = object : Parcelable.Creator<QcProcessing> {
            override fun createFromParcel(source: Parcel): QcProcessing = QcProcessing(source)
            override fun newArray(size: Int): Array<QcProcessing?> = arrayOfNulls(size)
        }
    }
}
