/*
 * Lets sn, itemCode, qrId and quantity pass between Android components as a Parcelable:
 * writeToParcel stores the four fields and the Parcel constructor reads them back in that same
 * order.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class QRItemParam(var sn: String? = null, var itemCode: String? = null, var qrId: String? = null, var quantity: BigDecimal = BigDecimal.ZERO) : Parcelable {
    /**
     * The reads must match the write order exactly. The BigDecimal cast relies on quantity being
     * non-nullable, so a value was always written.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readSerializable() as BigDecimal)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sn)
        writeString(itemCode)
        writeString(qrId)
        writeSerializable(quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QRItemParam> = object : Parcelable.Creator<QRItemParam> {
            override fun createFromParcel(source: Parcel): QRItemParam = QRItemParam(source)
            override fun newArray(size: Int): Array<QRItemParam?> = arrayOfNulls(size)
        }
    }
}
