/*
 * Wraps one integer invoice type and makes it Parcelable as a single int.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class OrderInvoiceEntity(
    val invoiceType: Int = 0
) : Parcelable {
    /**
     * Reads the one int that writeToParcel stored back into invoiceType.
     */
    constructor(source: Parcel) : this(
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(invoiceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInvoiceEntity> = object : Parcelable.Creator<OrderInvoiceEntity> {
            override fun createFromParcel(source: Parcel): OrderInvoiceEntity = OrderInvoiceEntity(source)
            override fun newArray(size: Int): Array<OrderInvoiceEntity?> = arrayOfNulls(size)
        }
    }
}
