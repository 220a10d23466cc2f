/*
 * Turns a stock-task response into the grouped list the inventory screens use, and tests whether
 * unit conversion data holds anything. Each task becomes a CustomTaskBean whose childsList holds
 * one TaskChildBean per record, filled with the record's default warehouse, its bin and its
 * quantities. The emptiness checks count an object as empty when it is null or holds only default
 * field values.
 */
package com.jaltero.modules.inventory.utils

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import java.math.BigDecimal

fun inventoryDataFormat(data: StockTaskBean?): List<CustomTaskBean<Record>> {
    val listData = mutableListOf<CustomTaskBean<Record>>()
    // A null at any level of data.data.tasks yields an empty list; otherwise tasks and records
    // keep their order.
    data?.data?.tasks?.forEach { task ->
        val customData = CustomTaskBean<Record>().apply {
            val childData = mutableListOf<TaskChildBean<Record>>()
            this.task = task
            task.records.forEach { record ->
                val child = TaskChildBean<Record>().apply {
                    this.soreData = record
                    /**
                     * This writes into the record's own defaultWarehouse object, which the child
                     * then references, so the record sees the bin too; with no default warehouse,
                     * qualifiedWarehouse stays null.
                     */
                    record.item.defaultWarehouse?.selectedWarehouseLocation = record.item.defaultWarehouseBin
                    this.qualifiedWarehouse = record.item.defaultWarehouse
                    qualifiedQuantity = record.quantity
                    /**
                     * The three warehouse quantities fall back to zero when null, while
                     * qualifiedQuantity takes record.quantity unchanged.
                     */
                    warehouseQualifiedQty = record.warehouseQualifiedQty ?:  BigDecimal.ZERO
                    warehouseUnQualifiedQty = record.warehouseUnQualifiedQty ?:  BigDecimal.ZERO
                    warehouseQty = record.warehouseQty ?: BigDecimal.ZERO
                    /**
                     * A null qualified flag counts as false.
                     */
                    qualified = record.qualified == true
                }
                childData.add(child)
            }
            childsList = childData
        }
        listData.add(customData)
    }
    return listData
}

/**
 * Empty means no inventoryEquivalent, or one with null name and ratios and unitId 0; unitId 0 with
 * a unit name set is not empty.
 */
fun isInventoryUnitEmpty(unitMap: UnitMapBean?): Boolean = (unitMap?.inventoryEquivalent == null
        || (unitMap.inventoryEquivalent.unitName == null
        && unitMap.inventoryEquivalent.unitId == 0L
        && unitMap.inventoryEquivalent.baseToUnitRatio == null
        && unitMap.inventoryEquivalent.unitToBaseRatio == null)
        )

fun isProductionUnitEmpty(unitMap: UnitMapBean?): Boolean = (unitMap?.productionEquivalent == null
        || (unitMap.productionEquivalent.unitId == 0L
        && unitMap.productionEquivalent.unitName == null
        && unitMap.productionEquivalent.baseToUnitRatio == null
        && unitMap.productionEquivalent.unitToBaseRatio == null)
        )

/**
 * Unlike the map checks, baseUnitId must also be 0 for the bean to count as empty.
 */
fun isUnitBeanEmpty(unitBean: UnitBean?): Boolean = (unitBean == null
        || (unitBean.unitId == 0L
        && unitBean.baseUnitId == 0L
        && unitBean.unitName == null
        && unitBean.baseToUnitRatio == null
        && unitBean.unitToBaseRatio == null)
        )

// the same checks in the extension form most callers use
@JvmName("inventoryDataFormatOf")
fun StockTaskBean?.inventoryDataFormat(): List<CustomTaskBean<Record>> = inventoryDataFormat(this)

/**
 * Each extension compiles to a static method with the same parameter type as its top-level twin,
 * so the distinct JVM name is needed to avoid a clash.
 */
@JvmName("isInventoryUnitEmptyOf")
fun UnitMapBean?.isInventoryUnitEmpty(): Boolean = isInventoryUnitEmpty(this)

@JvmName("isProductionUnitEmptyOf")
fun UnitMapBean?.isProductionUnitEmpty(): Boolean = isProductionUnitEmpty(this)

@JvmName("isUnitBeanEmptyOf")
fun UnitBean?.isUnitBeanEmpty(): Boolean = isUnitBeanEmpty(this)
