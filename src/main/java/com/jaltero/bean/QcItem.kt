/*
 * Defines one check item with its limits, standard value and measured result, made Parcelable so
 * it can be passed between Android components. Fields are written and read back in one fixed
 * order.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class QcItem(
    var id:Long?,
    var name:String?,
    var requirements:String?,
    var dataType:Int?,
    var maxValue:BigDecimal?,
    var minValue:BigDecimal?,
    var standardValue:BigDecimal?,
    var status:Int?,
    var actualResult:BigDecimal?//实际结果
):Parcelable{
    /**
     * Must read in exactly the order writeToParcel writes, or values shift into the wrong fields.
     * readValue keeps null for the boxed Long and Int, and BigDecimal travels as Serializable.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readSerializable() as BigDecimal?
    )

    override fun describeContents(): Int = 0

    /**
     * Adding, removing or reordering a write here needs the matching change in the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeString(requirements)
        dest.writeValue(dataType)
        dest.writeSerializable(maxValue)
        dest.writeSerializable(minValue)
        dest.writeSerializable(standardValue)
        dest.writeValue(status)
        dest.writeSerializable(actualResult)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which Android's Parcelable mechanism requires to
         * rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QcItem> = object : Parcelable.Creator<QcItem> {
            override fun createFromParcel(source: Parcel): QcItem = QcItem(source)
            override fun newArray(size: Int): Array<QcItem?> = arrayOfNulls(size)
        }
    }
}
