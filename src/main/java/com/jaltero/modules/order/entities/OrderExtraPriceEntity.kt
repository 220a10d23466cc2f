/*
 * Carries a named extra price with two nullable BigDecimal amounts, and flattens it into an
 * Android Parcel so it can pass between components.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class OrderExtraPriceEntity(
        var name: String?,
        var price: BigDecimal?,
        var baseCurrencyPrice: BigDecimal? // 基准货币单价
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; swapping the two BigDecimal reads would
     * swap price and baseCurrencyPrice.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // BigDecimal goes through Java serialization, which also carries a null value.
        dest.writeSerializable(price)
        dest.writeSerializable(baseCurrencyPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderExtraPriceEntity> = object : Parcelable.Creator<OrderExtraPriceEntity> {
            override fun createFromParcel(source: Parcel): OrderExtraPriceEntity = OrderExtraPriceEntity(source)
            override fun newArray(size: Int): Array<OrderExtraPriceEntity?> = arrayOfNulls(size)
        }
    }
}
