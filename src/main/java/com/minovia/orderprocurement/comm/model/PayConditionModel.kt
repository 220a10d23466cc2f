/*
 * Holds a payment condition with mutable fields and parcels it; the Parcel constructor reads
 * fields in the same order writeToParcel writes them, and CREATOR rebuilds instances through it.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 付款条件
 */
data class PayConditionModel(
    var id : Long?,
    var name : String?,
    var type : Int? = 0,
    var dueType : Int? = 0,
    var dueRule: Int? = 0
) : Parcelable {
    /**
     * type, dueType and dueRule use readValue, so a null set after construction survives a round
     * trip instead of becoming 0; the defaults of 0 apply only when those arguments are omitted in
     * code.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeValue(type)
        writeValue(dueType)
        writeValue(dueRule)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayConditionModel> = object : Parcelable.Creator<PayConditionModel> {
            override fun createFromParcel(source: Parcel): PayConditionModel = PayConditionModel(source)
            override fun newArray(size: Int): Array<PayConditionModel?> = arrayOfNulls(size)
        }
    }
}
