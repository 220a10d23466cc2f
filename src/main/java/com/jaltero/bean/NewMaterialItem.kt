/*
 * Holds a material record's fields and lets it cross Android Parcel boundaries. writeToParcel
 * writes every field in declaration order. The Parcel constructor reads them back in the same
 * order, using the matching read call for each write call. CREATOR calls that constructor when the
 * platform rebuilds an instance. Decimals and the attribute map go through Java serialization,
 * nested beans go as Parcelables, and nullable booleans and numbers are written as boxed values.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class NewMaterialItem(
    var id: String?,
    var name: String?,
    var type: String?,
    var unit: String?,
    var punit: String?,
    var price: BigDecimal?,
    var cost: BigDecimal?,
    var comments: String?,
    var code: String?,
    var image: ImageItem?,
    var itemAttribute: LinkedHashMap<String, String>?,
    var taxRate: BigDecimal?,
    var allowSale: Boolean?,
    var allowPurchase: Boolean?,
    var allowProduction: Boolean?,
    var category: MaterialItemCategory?,
    var defectiveRate: BigDecimal?,
    var materialType: Int?,
    var warehouseId: Long?,
    var productUnit: String?,
    var defaultWarehouse: Warehouse?,
    var qualifiedInventory: BigDecimal?
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them, so adding, removing or reordering
     * a field means changing both methods together; otherwise every later value is read from the
     * wrong position.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.readString(),
        source.readParcelable<ImageItem>(ImageItem::class.java.classLoader),
        source.readSerializable() as LinkedHashMap<String, String>?,
        source.readSerializable() as BigDecimal?,
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readParcelable<MaterialItemCategory>(MaterialItemCategory::class.java.classLoader),
        source.readSerializable() as BigDecimal?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readParcelable<Warehouse>(Warehouse::class.java.classLoader),
        source.readSerializable() as BigDecimal?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(type)
            writeString(unit)
            writeString(punit)
            writeSerializable(price)
            writeSerializable(cost)
            writeString(comments)
            writeString(code)
            // Nested Parcelables are written with flags 0 rather than the incoming flags; a null
            // image is written as null and read back as null.
            writeParcelable(image, 0)
            writeSerializable(itemAttribute)
            writeSerializable(taxRate)
            // writeValue keeps null distinct from false, which a primitive boolean write could not
            // do.
            writeValue(allowSale)
            writeValue(allowPurchase)
            writeValue(allowProduction)
            writeParcelable(category, 0)
            writeSerializable(defectiveRate)
            writeValue(materialType)
            writeValue(warehouseId)
            writeString(productUnit)
            writeParcelable(defaultWarehouse,0)
            writeSerializable(qualifiedInventory)
        }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewMaterialItem> = object : Parcelable.Creator<NewMaterialItem> {
            override fun createFromParcel(source: Parcel): NewMaterialItem {
                return NewMaterialItem(source)
            }

            // Returns an all-null array of the requested size for the caller to fill.
            override fun newArray(size: Int): Array<NewMaterialItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
