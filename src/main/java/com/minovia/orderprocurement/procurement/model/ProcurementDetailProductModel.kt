/*
 * Holds one line of a procurement order's detail list and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, and CREATOR rebuilds instances through that constructor. stockDiffSign compares what was
 * kept against what was ordered, counting each missing number as zero. For example, 10 received, 2
 * returned and 8 ordered gives 8 compared with 8, which is 0. The same inputs with 10 ordered give
 * -1.
 */
package com.minovia.orderprocurement.procurement.model

import android.os.Parcel
import android.os.Parcelable
import com.minovia.nccomponents.materials.model.DefaultWarehouse
import com.minovia.nccomponents.materials.model.MaterialInventoryEquivalent
import com.minovia.orderprocurement.comm.model.UnitEquivalent
import java.math.BigDecimal

/**
 * 此对象用于订单明细列表
 */
class ProcurementDetailProductModel(
    var id : Long? = null,
    var productId: String? = null,
    var rootItemId: String? = null, // planItemId
    var productName: String? = null,
    var attributes : LinkedHashMap<String,String>? = null,
    var code: String? = null,
    var unit: String? = null,
    var type: String? = null,
    var price: BigDecimal? = null,
    var quantity: BigDecimal? = null,
    var receiveQuantity: BigDecimal? = null,
    var comment: String? = null,
    var inventoryQuantity: BigDecimal? = null,
    var toOutInventoryQuantity: BigDecimal?= null,
    var specialPrice: BigDecimal? = null,
    var totalTaxPrice: BigDecimal? = null,
    var totalSpecialTaxPrice: BigDecimal? = null,
    var baseCurrencyPrice: BigDecimal? = null,
    var baseCurrencySpecialPrice: BigDecimal? = null,
    var baseCurrencySpecialTaxTotalPrice: BigDecimal? = null,
    var baseCurrencyTaxTotalPrice:BigDecimal? = null,
    var taxRate: BigDecimal? = null,
    var imageUrl: String? = null,
    var hasProcurementInspection:Boolean = false,//是否有采购质检
    var deadLine : String? = null,//明细行的交货期
    var purchaseUnit : UnitEquivalent? = null, // 交货单位
    var isOverStock:Boolean = false,//是否超库存出库
    var extendedFields : List<DetailExtendedFieldModel>? = null,
    val returnStatus: Int = 0,
    val returnQty: BigDecimal?,
    val defaultWarehouse: DefaultWarehouse,
    val inventoryUnit: MaterialInventoryEquivalent,
    val applyReceiveQuantity: BigDecimal? // 应收数量
):Parcelable{

    /**
     * 实收数（收货减退货）与采购数比较：大于 0 多收，小于 0 少收，0 相符
     */
    val stockDiffSign: Int
        get() = (receiveQuantity ?: BigDecimal.ZERO).subtract(returnQty ?: BigDecimal.ZERO)
                .compareTo(quantity ?: BigDecimal.ZERO)

    /**
     * Reads values in exactly the order writeToParcel writes them. If a field is added, removed or
     * moved on one side without the same change on the other, every later read takes another
     * field's bytes. Booleans come back from ints, where only 1 means true.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as LinkedHashMap<String,String>?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        1 == source.readInt(),
        source.readString(),
        source.readParcelable<UnitEquivalent>(UnitEquivalent::class.java.classLoader),
        1 == source.readInt(),
        mutableListOf<DetailExtendedFieldModel>().apply {
            // The list passed in is always created here, so extendedFields is never null after
            // reading, even if it was null when written. The cast is needed because readList takes
            // a MutableList<Any?>.
            source.readList(this as MutableList<Any?>, DetailExtendedFieldModel::class.java.classLoader)
        },
        source.readInt(),
        source.readSerializable() as BigDecimal?,
        source.readParcelable(DefaultWarehouse::class.java.classLoader),
        source.readParcelable(MaterialInventoryEquivalent::class.java.classLoader),
        source.readSerializable() as BigDecimal?
    )

    /**
     * The flag argument is ignored, and nested Parcelables are written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flag: Int) {
        // writeValue is used so a null id survives; the constructor reads it back with readValue
        // and a cast to Long?.
        dest.writeValue(id)
        dest.writeString(productId)
        dest.writeString(rootItemId)
        dest.writeString(productName)
        // The map goes through Java serialization as a LinkedHashMap, so the order of the
        // attributes is kept.
        dest.writeSerializable(attributes)
        dest.writeString(code)
        dest.writeString(unit)
        dest.writeString(type)
        // Each BigDecimal is written as a Serializable, which keeps its scale and lets null pass
        // through.
        dest.writeSerializable(price)
        dest.writeSerializable(quantity)
        dest.writeSerializable(receiveQuantity)
        dest.writeString(comment)
        dest.writeSerializable(inventoryQuantity)
        dest.writeSerializable(toOutInventoryQuantity)
        dest.writeSerializable(specialPrice)
        dest.writeSerializable(totalTaxPrice)
        dest.writeSerializable(totalSpecialTaxPrice)
        dest.writeSerializable(baseCurrencyPrice)
        dest.writeSerializable(baseCurrencySpecialPrice)
        dest.writeSerializable(baseCurrencySpecialTaxTotalPrice)
        dest.writeSerializable(baseCurrencyTaxTotalPrice)
        dest.writeSerializable(taxRate)
        dest.writeString(imageUrl)
        // Stored as 1 or 0, matching the constructor's 1 == readInt() check.
        dest.writeInt((if(hasProcurementInspection)1 else 0))
        dest.writeString(deadLine)
        dest.writeParcelable(purchaseUnit,0)
        dest.writeInt((if(isOverStock)1 else 0))
        // Read back by the readList call in the constructor, using DetailExtendedFieldModel's
        // class loader.
        dest.writeList(extendedFields)
        dest.writeInt(returnStatus)
        dest.writeSerializable(returnQty)
        // defaultWarehouse and inventoryUnit are non-null in the constructor, and the
        // readParcelable results are passed straight into those parameters.
        dest.writeParcelable(defaultWarehouse, 0)
        dest.writeParcelable(inventoryUnit, 0)
        dest.writeSerializable(applyReceiveQuantity)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcurementDetailProductModel> =
            object : Parcelable.Creator<ProcurementDetailProductModel> {
                // Hands the Parcel to the secondary constructor, which does all the field reading.
                override fun createFromParcel(source: Parcel): ProcurementDetailProductModel {
                    return ProcurementDetailProductModel(source)
                }

                // Returns an array filled with nulls of the requested size, for the caller to
                // fill.
                override fun newArray(size: Int): Array<ProcurementDetailProductModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
