/*
 * Holds a method string, a decimal value and a nullable type code, made Parcelable so it can be
 * passed between Android components.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class QcMethod(
    var method:String?,
    var data:BigDecimal?,
    var type:Int?
):Parcelable{
    /**
     * Reads in the same order writeToParcel writes; readValue lets a null type survive.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents(): Int = 0

    /**
     * Order here must match the Parcel constructor's reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(method)
        dest.writeSerializable(data)
        dest.writeValue(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QcMethod> = object : Parcelable.Creator<QcMethod> {
            override fun createFromParcel(source: Parcel): QcMethod = QcMethod(source)
            override fun newArray(size: Int): Array<QcMethod?> = arrayOfNulls(size)
        }
    }
}
