/*
 * Holds one currency entry with its description, symbol and exchange rate, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the six fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR sends platform
 * unparceling to that constructor.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

/**
 * 多币种模型
 *
 * @property id id
 * @property desc 描述
 * @property engDesc 英文描述
 * @property sign 符号
 * @property rate 汇率
 * @property lastUpdateTime 最后更新时间
 * @constructor Create empty Multi currency
 */
class MultiCurrency(
    var id: Int? = null,
    var desc: String? = null,
    var engDesc: String? = null,
    var sign: String? = null,
    var rate: BigDecimal? = null,
    var lastUpdateTime: String? = null
) : Parcelable {
    /**
     * The reads must mirror writeToParcel field for field. The id goes through readValue and the
     * rate through readSerializable, so a null in either field survives the round trip.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(desc)
        writeString(engDesc)
        writeString(sign)
        writeSerializable(rate)
        writeString(lastUpdateTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiCurrency> = object : Parcelable.Creator<MultiCurrency> {
            override fun createFromParcel(source: Parcel): MultiCurrency =
                MultiCurrency(source)

            override fun newArray(size: Int): Array<MultiCurrency?> = arrayOfNulls(size)
        }
    }
}
