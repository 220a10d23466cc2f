/*
 * Describes one customization fee as a name, a price and a base-currency price, and makes it
 * Parcelable so it can travel between components. Both amounts go through writeSerializable and
 * readSerializable, so a null price arrives as null rather than as the zero default.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

//定制费用
data class ExtraPrice(
    var name: String? = "",
    var price: BigDecimal? = BigDecimal.ZERO,
    var baseCurrencyPrice: BigDecimal? = BigDecimal.ZERO
) : Parcelable {

    /**
     * Must read in the order writeToParcel writes: name, then price, then baseCurrencyPrice.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeSerializable(price)
        writeSerializable(baseCurrencyPrice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraPrice> = object : Parcelable.Creator<ExtraPrice> {
            override fun createFromParcel(source: Parcel): ExtraPrice = ExtraPrice(source)
            override fun newArray(size: Int): Array<ExtraPrice?> = arrayOfNulls(size)
        }
    }
}
