/*
 * Carries one selected item across Android components as a Parcelable: its qualified and
 * unqualified quantities, warehouses and warehouse locations, plus order and batch data.
 * writeToParcel writes all sixteen fields in a fixed order. The Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in exactly that order. Any field added,
 * removed or reordered in one must therefore change identically in the other, or later fields are
 * read from the wrong bytes.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.bean.Item
import com.jaltero.bean.Warehouse
import com.jaltero.bean.WarehouseLocation

/* kotlin中的Parcelable实现
 */
class SelectItem : Parcelable {
    constructor() {
    }
    var id: Long? = null
    var item: Item? = null
    var quantity: Double? = null
    var qualifiedNum: Double? = null
    var unqualifiedNum: Double? = null
    /**
     * These four lateinit fields have no default, and the no-argument constructor leaves them
     * unset; writeToParcel reads all of them, so they must be assigned before the object is
     * parcelled or it throws.
     */
    lateinit var qualified_warehouse: Warehouse
    lateinit var unqualified_warehouse: Warehouse
    lateinit var qualifiedWarehouseLocations: List<WarehouseLocation>
    lateinit var unqualifiedWarehouseLocations: List<WarehouseLocation>

    var order_id: Long? = null
    var orderTitle: String? = null
    var type: Int = 0

    var batchItem: com.jaltero.bean.StockBatchItem? = null
    var supplier_name: String = ""
    var needConfirm: Int = 0
    var batch_id: Long? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, which stores a type tag before the value, so a null id
        // survives the round trip as null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        item = parcel.readParcelable(Item::class.java.classLoader)
        quantity = parcel.readValue(Double::class.java.classLoader) as? Double
        qualifiedNum = parcel.readValue(Double::class.java.classLoader) as? Double
        unqualifiedNum = parcel.readValue(Double::class.java.classLoader) as? Double
        qualified_warehouse = parcel.readParcelable(Warehouse::class.java.classLoader)
        unqualified_warehouse = parcel.readParcelable(Warehouse::class.java.classLoader)
        qualifiedWarehouseLocations = parcel.createTypedArrayList(WarehouseLocation.CREATOR)
        unqualifiedWarehouseLocations = parcel.createTypedArrayList(WarehouseLocation.CREATOR)
        order_id = parcel.readValue(Long::class.java.classLoader) as? Long
        orderTitle = parcel.readString()
        type = parcel.readInt()
        batchItem = parcel.readParcelable(com.jaltero.bean.StockBatchItem::class.java.classLoader)
        // A null string falls back to an empty name so the non-null field keeps its rule.
        supplier_name = parcel.readString() ?: ""
        needConfirm = parcel.readInt()
        batch_id = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeParcelable(item, flags)
        dest.writeValue(quantity)
        dest.writeValue(qualifiedNum)
        dest.writeValue(unqualifiedNum)
        dest.writeParcelable(qualified_warehouse, flags)
        dest.writeParcelable(unqualified_warehouse, flags)
        dest.writeTypedList(qualifiedWarehouseLocations)
        dest.writeTypedList(unqualifiedWarehouseLocations)
        dest.writeValue(order_id)
        dest.writeString(orderTitle)
        dest.writeInt(type)
        dest.writeParcelable(batchItem, flags)
        dest.writeString(supplier_name)
        dest.writeInt(needConfirm)
        dest.writeValue(batch_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name to rebuild instances, and newArray
     * returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SelectItem> {
        override fun createFromParcel(parcel: Parcel): SelectItem {
            return SelectItem(parcel)
        }

        override fun newArray(size: Int): Array<SelectItem?> {
            return arrayOfNulls(size)
        }
    }

}
