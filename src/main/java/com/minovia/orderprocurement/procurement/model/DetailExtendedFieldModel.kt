/*
 * Carries one extended-field value of a procurement detail and can be written to and read from an
 * Android Parcel. writeToParcel writes the eight properties in declaration order, and the Parcel
 * constructor reads them back in that same order. CREATOR builds instances through that
 * constructor.
 */
package com.minovia.orderprocurement.procurement.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 采购详情扩展属性实体
 */
data class DetailExtendedFieldModel(
    val id: Long? = 0,  //扩展属性值id
    var fieldId: Long? = 0,
    var name: String? = null,
    var value: String? = null,
    var valueId: Long? = null,  //选项id
    val fieldType: Int? = 0,
    val required: Int? = 0,
    val sort: Int? = 0
) : Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them. Swapping any two reads
     * would shift values into the wrong properties.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue keeps nulls in the nullable Long and Int fields across the round trip, and flags
     * are ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeValue(fieldId)
        dest.writeString(name)
        dest.writeString(value)
        dest.writeValue(valueId)
        dest.writeValue(fieldType)
        dest.writeValue(required)
        dest.writeValue(sort)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailExtendedFieldModel> =
            object : Parcelable.Creator<DetailExtendedFieldModel> {
                override fun createFromParcel(source: Parcel): DetailExtendedFieldModel =
                    DetailExtendedFieldModel(source)

                override fun newArray(size: Int): Array<DetailExtendedFieldModel?> =
                    arrayOfNulls(size)
            }
    }
}
