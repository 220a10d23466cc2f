/*
 * Lets a quality-control standard, with its procedure, check items and images, travel between
 * Android components as a Parcelable; CREATOR rebuilds it through the Parcel constructor, which
 * must read fields in the order writeToParcel writes them.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class QcStandard(var id: Long?,var name: String?,var procedure: String?,var qcItems: List<QcItem>?,var attachFiles: List<ImageItem>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(QcItem.CREATOR),
        parcel.createTypedArrayList(ImageItem.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(procedure)
        parcel.writeTypedList(qcItems)
        parcel.writeTypedList(attachFiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QcStandard> {
        override fun createFromParcel(parcel: Parcel): QcStandard {
            return QcStandard(parcel)
        }

        override fun newArray(size: Int): Array<QcStandard?> {
            return arrayOfNulls(size)
        }
    }
}
