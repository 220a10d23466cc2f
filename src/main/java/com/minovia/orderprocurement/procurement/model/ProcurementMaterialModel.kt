/*
 * Holds one procurement line's quantity, dates, prices, tax and material details so it can be
 * passed between Android components as a Parcelable. The secondary constructor reads the fields
 * from a Parcel in exactly the order writeToParcel writes them, and CREATOR hands that constructor
 * to the platform. BigDecimal amounts and the attribute map travel as Serializable values, nested
 * models as Parcelables, and the boolean as an int. Adding, removing or reordering a field means
 * changing both methods together, or every later field is read from the wrong place.
 */
package com.minovia.orderprocurement.procurement.model

import android.os.Parcel
import android.os.Parcelable

import com.minovia.nccomponents.materials.model.DefaultWarehouse
import com.minovia.nccomponents.materials.model.MaterialProductUnit

import java.math.BigDecimal

/**
 * The mutable fields with defaults come first so callers can leave them out, while every parameter
 * from itemId on has no default and must be passed, though each accepts null.
 */
data class ProcurementMaterialModel(
        var quantity: BigDecimal? = BigDecimal.ZERO,
        var deliveryDate: String? = "",
        var extraField: ArrayList<DetailExtendedFieldModel>? = null,
        var totalPrice: BigDecimal? = BigDecimal.ZERO,
        var productionInfo: ProductionCModel? = null,
        var inventory: BigDecimal? = BigDecimal.ZERO,
        var baseCurrencyTotalPrice: BigDecimal? = BigDecimal.ZERO,
        var isEditPrice: Boolean = false,
        val itemId: String?, //采购明细id 或者物料id
        val rootItemId: String?,
        val name: String?,
        val unit: String?,
        val type: String?,
        val category: String?,
        val code: String?,
        val imageUrl: String?,
        var comments: String?,//备注。
        val attributes: LinkedHashMap<String, String>?, //物料的自定义属性
        var price: BigDecimal?, //单价
        var taxRate: BigDecimal?, //税率
        val product_unit: MaterialProductUnit?,
        val default_warehouse: DefaultWarehouse?,
        val applyReceiveQuantity: BigDecimal?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcurementMaterialModel> = object : Parcelable.Creator<ProcurementMaterialModel> {
            override fun createFromParcel(source: Parcel): ProcurementMaterialModel = ProcurementMaterialModel(source)
            override fun newArray(size: Int): Array<ProcurementMaterialModel?> = arrayOfNulls(size)
        }
    }

    /**
     * A null list or nested Parcelable that was written comes back as null here. The cast on the
     * attributes map assumes a LinkedHashMap was written in that slot.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as BigDecimal?,
            source.readString(),
            source.createTypedArrayList(DetailExtendedFieldModel.CREATOR),
            source.readSerializable() as BigDecimal?,
            source.readParcelable<ProductionCModel>(ProductionCModel::class.java.classLoader),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            1 == source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as LinkedHashMap<String, String>?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readParcelable<MaterialProductUnit>(MaterialProductUnit::class.java.classLoader),
            source.readParcelable<DefaultWarehouse>(DefaultWarehouse::class.java.classLoader),
            source.readSerializable() as BigDecimal?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(quantity)
        dest.writeString(deliveryDate)
        dest.writeTypedList(extraField)
        dest.writeSerializable(totalPrice)
        dest.writeParcelable(productionInfo, 0)
        dest.writeSerializable(inventory)
        dest.writeSerializable(baseCurrencyTotalPrice)
        // The boolean is stored as an int, and the reader treats only 1 as true.
        dest.writeInt((if (isEditPrice) 1 else 0))
        dest.writeString(itemId)
        dest.writeString(rootItemId)
        dest.writeString(name)
        dest.writeString(unit)
        dest.writeString(type)
        dest.writeString(category)
        dest.writeString(code)
        dest.writeString(imageUrl)
        dest.writeString(comments)
        // A LinkedHashMap keeps its entry order through serialization, so the attributes come back
        // in their original order.
        dest.writeSerializable(attributes)
        dest.writeSerializable(price)
        dest.writeSerializable(taxRate)
        dest.writeParcelable(product_unit, 0)
        dest.writeParcelable(default_warehouse, 0)
        dest.writeSerializable(applyReceiveQuantity)
    }
}
