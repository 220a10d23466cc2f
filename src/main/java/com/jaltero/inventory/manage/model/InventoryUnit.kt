/*
 * Holds one unit's id, name and qualified and unqualified quantities, which Gson reads from
 * snake_case JSON keys and which Android passes between components as a Parcelable. writeToParcel
 * writes the four fields in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class InventoryUnit(
    @SerializedName("unit_id")
    val unitId: Long? = null,
    @SerializedName("unit_name")
    val unitName: String? = null,
    @SerializedName("qualified_quantity")
    val qualifiedQuantity: BigDecimal = BigDecimal.ZERO,
    @SerializedName("unqualified_quantity")
    val unQualifiedQuantity: BigDecimal = BigDecimal.ZERO
) : Parcelable {
    /**
     * Reads must mirror the order in writeToParcel. The id goes through readValue so that a null
     * id comes back as null, and the name is read next, followed by the two quantities as
     * Serializable values.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readSerializable() as BigDecimal,
        source.readSerializable() as BigDecimal
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(unitId)
        writeString(unitName)
        writeSerializable(qualifiedQuantity)
        writeSerializable(unQualifiedQuantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryUnit> = object : Parcelable.Creator<InventoryUnit> {
            override fun createFromParcel(source: Parcel): InventoryUnit = InventoryUnit(source)
            override fun newArray(size: Int): Array<InventoryUnit?> = arrayOfNulls(size)
        }
    }
}
