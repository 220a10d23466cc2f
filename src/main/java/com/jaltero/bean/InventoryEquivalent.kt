/*
 * Holds the link between a base unit and an inventory unit, with three nullable BigDecimal ratios,
 * and passes it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same six fields in the same order, and CREATOR rebuilds each
 * instance through that constructor.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 *
 * 库存单位相关参数
 * base_unit_id 基础单位关联库存单位
 * inventory_unit_id 关联库存单位
 * inventory_unit_name 关联库存单位名称
 * inventory_to_base_ratio 单位系数(1 inventory_unit:* base_unit)
 * base_to_inventory_ratio 单位系数(1 base_unit:* inventory_unit)
 * use_inventory_to_base_ratio  使用单位系数
 *
 */
data class InventoryEquivalent(
  var base_unit_id: Long?,
  var inventory_unit_id: Long?,
  var inventory_unit_name: String?,
  var inventory_to_base_ratio: BigDecimal?,
  var base_to_inventory_ratio: BigDecimal?,
  var use_inventory_to_base_ratio: BigDecimal?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. readValue restores each nullable
     * Long, and readSerializable yields null or a BigDecimal.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    /**
     * writeValue keeps a null id apart from zero. The ratios go through writeSerializable because
     * Parcel has no BigDecimal writer.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(base_unit_id)
        writeValue(inventory_unit_id)
        writeString(inventory_unit_name)
        writeSerializable(inventory_to_base_ratio)
        writeSerializable(base_to_inventory_ratio)
        writeSerializable(use_inventory_to_base_ratio)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryEquivalent> = object : Parcelable.Creator<InventoryEquivalent> {
            override fun createFromParcel(source: Parcel): InventoryEquivalent = InventoryEquivalent(source)
            override fun newArray(size: Int): Array<InventoryEquivalent?> = arrayOfNulls(size)
        }
    }
}
