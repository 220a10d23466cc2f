/*
 * Holds one product's stock quantities, item details and warehouse locations, filled from JSON
 * through the Gson field names. It also lets instances pass between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order:
 * four BigDecimals, three parcelables, a string, the location list, five nullable BigDecimals,
 * then three booleans stored as ints. CREATOR rebuilds instances by calling the Parcel
 * constructor.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 产品的库存信息
 */
data class ProductInventoryInfo constructor(

        @SerializedName("qualified_quantity")
        val qualifiedQuantity: BigDecimal = BigDecimal.ZERO,
        @SerializedName("unqualified_quantity")
        val unQualifiedQuantity: BigDecimal = BigDecimal.ZERO,
        val pending_quantity: BigDecimal = BigDecimal.ZERO,
        val alert: BigDecimal = BigDecimal.ZERO,

        @SerializedName("item")
        val product: Item,
        val rootItemDto: MaterialItem? = null,
        @SerializedName("inventory_unit")
        val inventoryUnit: InventoryUnit? = null,
        val rootItemId: String? = null,
        val warehouseLocations: List<WarehouseLocation>? = null,
        val purchasingQuantity: BigDecimal? = null, //采购中数量
        val productionQuantity: BigDecimal? = null, //生产中数量
        val availableQuantity: BigDecimal? = null, //可用数量
        /**
         * 生产任务分解总组套数
         */
        val productionRemainingAssembleQty: BigDecimal? = null,
        /**
         * 子配件总需求量
         */
        val planGrossDemandQuantity: BigDecimal? = null,
        /**
         * 可用量大于安全库存上限
         */
        val isOverStock: Boolean = false,
        /**
         * 可用量小于安全库存下限
         */
        var lowerSafetyQuantity: Boolean = false,
        /**
         * 可用量大于安全库存上限
         */
        var higherLargestQuantity: Boolean = false
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them, so a change to either side must
     * be mirrored on the other, or every later field would be read from the wrong position. The
     * locations are read into a new ArrayList, not the list object that was written.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as BigDecimal,
            source.readSerializable() as BigDecimal,
            source.readSerializable() as BigDecimal,
            source.readSerializable() as BigDecimal,
            source.readParcelable<Item>(Item::class.java.classLoader),
            source.readParcelable<MaterialItem>(MaterialItem::class.java.classLoader),
            source.readParcelable<InventoryUnit>(InventoryUnit::class.java.classLoader),
            source.readString(),
            ArrayList<WarehouseLocation>().apply { source.readList(this as MutableList<Any?>, WarehouseLocation::class.java.classLoader) },
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt()
    )

    /**
     * Writes BigDecimals with writeSerializable, nested objects as parcelables with flags 0, and
     * booleans as ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(qualifiedQuantity)
        writeSerializable(unQualifiedQuantity)
        writeSerializable(pending_quantity)
        writeSerializable(alert)
        writeParcelable(product, 0)
        writeParcelable(rootItemDto, 0)
        writeParcelable(inventoryUnit, 0)
        writeString(rootItemId)
        writeList(warehouseLocations)
        writeSerializable(purchasingQuantity)
        writeSerializable(productionQuantity)
        writeSerializable(availableQuantity)
        writeSerializable(productionRemainingAssembleQty)
        writeSerializable(planGrossDemandQuantity)
        // True becomes 1 and false becomes 0, and the reader treats only 1 as true, so isOverStock
        // = true writes 1 and reads back true.
        writeInt((if (isOverStock) 1 else 0))
        writeInt((if (lowerSafetyQuantity) 1 else 0))
        writeInt((if (higherLargestQuantity) 1 else 0))
        // with returns the value of its block's last expression, so Unit makes this expression
        // body match the Unit return type of writeToParcel.
        Unit
    }

    /**
     * Zero flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * mechanism looks for it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInventoryInfo> = object : Parcelable.Creator<ProductInventoryInfo> {
            override fun createFromParcel(source: Parcel): ProductInventoryInfo = ProductInventoryInfo(source)
            // Returns an array whose slots all start as null.
            override fun newArray(size: Int): Array<ProductInventoryInfo?> = arrayOfNulls(size)
        }
    }
}
