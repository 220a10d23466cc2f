/*
 * Converts product quantities between a chosen sales or transfer unit, the base (ERP) unit and the
 * product's inventory-count unit, using per-product ratio entries looked up by product id in the
 * repository's unit map. Every conversion passes through the base unit: a chosen unit is first
 * turned into base, then base into the target unit, and steps are skipped when the chosen unit or
 * the inventory unit is reported empty. toMultiUnit is called with (baseToUnitRatio,
 * unitToBaseRatio) for a unit-to-base step and with the two ratios swapped for a base-to-unit
 * step. With no unit map or an empty product id, the input quantity comes back unchanged, except
 * in inventoryToSalesUnit, which returns zero.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.text.TextUtils
import com.jaltero.modules.inventory.entities.UnitBean
import com.jaltero.modules.inventory.salesout.entities.Product
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.toMultiUnit
import java.math.BigDecimal

class UnitConverter(private val repo: Repository) {

    /**
     * 该函数用来查询product 的 盘点单位
     */
    fun queryProductInventoryUnit(product: Product): String {
        // With no unit map loaded, the result is an empty string rather than the product's own
        // unit.
        if (repo.getUnitMap() == null) {
            return ""
        }
        val unitbean = repo.getUnitMap()!![product.id]
        // A map entry with an inventory equivalent wins, and a null unitName on it still yields an
        // empty string; with no entry or no equivalent, the product's own unit is returned.
        if (unitbean?.inventoryEquivalent != null) {
            return unitbean.inventoryEquivalent?.unitName ?: ""
        } else {
            return product.unit
        }
    }

    /**
     *
     * 该函数用来计算输入过来的商品数量在盘点单位下的数量值
     *
     * @param productId 商品id
     * @param quantity 输入的商品数量值
     * @param unit 商品选择的单位信息bean
     *
     * @return 返回商品数量的盘点单位下的值
     */
    fun getProductInventoryQuantity(productId: String?, quantity: BigDecimal?, unit: UnitBean?): BigDecimal {

        // A missing map or an empty id leaves no ratios to apply, so a non-null quantity is
        // returned as is; a null quantity throws both here and in the check below.
        if (repo.getUnitMap() == null || TextUtils.isEmpty(productId)) {
            if (quantity == null) {
                throw IllegalArgumentException("cant query UnitMapBean From unit map,product id may be null")
            }
            return quantity
        }
        if (quantity == null) {
            throw IllegalArgumentException("quantity is null")
        }
        val pRatio = repo.getUnitMap()?.get(productId!!)

        //检查转入/出单位是否为空，为空的话按照盘点单位来操作，否则按照转入/出单位操作
        if (isUnitBeanEmpty(unit)) {
            //转入/出单位为空
            //检查盘点单位是否为空
            if (isInventoryUnitEmpty(pRatio)) {
                // 盘点单位为空，按照基本单位(erp 单位)处理
                return quantity
            } else {
                // 盘点单位不为空
                return pRatio?.inventoryEquivalent
                    ?.let {
                        // Base to inventory, with the ratios in (unitToBase, baseToUnit) order; a
                        // null conversion result throws NullPointerException.
                        toMultiUnit(quantity, it.unitToBaseRatio, it.baseToUnitRatio)
                    } ?: throw NullPointerException()
            }
        } else {
            //转入/出单位不为空
            val q = toMultiUnit(quantity, unit?.baseToUnitRatio, unit?.unitToBaseRatio)
            //检查盘点单位是否为空
            if (isInventoryUnitEmpty(pRatio)) {
                //盘点单位为空，按照基本单位(erp 单位)处理
                return q ?: quantity
            } else {
                //盘点单位不为空
                return toMultiUnit(q, pRatio?.inventoryEquivalent?.unitToBaseRatio, pRatio?.inventoryEquivalent?.baseToUnitRatio)
                    ?: quantity
            }
        }
    }


    /**
     *
     *该函数用来计算盘点单位下的商品数量转换成销售单位展示
     *
     * @param productId 商品id
     * @param quantity 输入的商品数量值
     * @param unit 商品选择的单位信息bean
     *
     */
    fun inventoryToSalesUnit(productId: String?, quantity: BigDecimal?, unit: UnitBean?): BigDecimal {
        // Any missing input yields zero instead of the input; for example, a null quantity returns
        // BigDecimal(0).
        if (repo.getUnitMap() == null || quantity == null || TextUtils.isEmpty(productId)) {
            return BigDecimal(0)
        }
        val pBean = repo.getUnitMap()?.get(productId!!)
        // Without an inventory unit the quantity is treated as already in base. With one, it is
        // first turned back to base by passing the inventory ratios in (baseToUnit, unitToBase)
        // order, the reverse of the inventory-bound methods, and then converted to the chosen unit
        // if one is set.
        if (isInventoryUnitEmpty(pBean)) {
            //盘点单位为空按照erp单位走
            if (isUnitBeanEmpty(unit)) {
                // 转出单位为空且盘点单位为空,按照erp单位走
                return quantity
            } else {
                // Base to the chosen unit, with ratios in (unitToBase, baseToUnit) order; here,
                // and in every branch below, a null conversion result throws NullPointerException.
                return toMultiUnit(quantity, unit!!.unitToBaseRatio, unit.baseToUnitRatio) ?: throw NullPointerException()
            }

        } else {
            //盘点单位不为空
            //首先转换为erp下单位
            val erpNum = toMultiUnit(quantity, pBean!!.inventoryEquivalent?.baseToUnitRatio, pBean.inventoryEquivalent?.unitToBaseRatio
                ?: null)
            //检查转出单位
            if (isUnitBeanEmpty(unit)) {
                //转出单位为空
                return erpNum ?: throw NullPointerException()
            } else {
                //转出单位不为空，转换为转出单位下的值
                return toMultiUnit(erpNum, unit!!.unitToBaseRatio, unit.baseToUnitRatio) ?: throw NullPointerException()
            }
        }
    }

    /**
     *
     * 该函数用来计算销售单位以及转出单位下的商品数量转换成盘点单位下的数量
     *
     * @param productId 商品id
     * @param quantity 输入的商品数量值
     * @param unit 商品选择的单位信息bean
     *
     */
    fun saleToInventoryUnit(productId: String?, quantity: BigDecimal, unit: UnitBean?): BigDecimal {
        // Follows the same path as getProductInventoryQuantity, except that quantity cannot be
        // null and every null conversion result throws NullPointerException instead of falling
        // back to the input.
        if (repo.getUnitMap() == null || TextUtils.isEmpty(productId)) {
            return quantity
        }
        val pBean = repo.getUnitMap()?.get(productId!!)
        // With no chosen unit, the quantity is taken as base and only the base-to-inventory step
        // may apply.
        if (isUnitBeanEmpty(unit)) {
            //转入/出单位为空
            //检查盘点单位是否为空
            if (isInventoryUnitEmpty(pBean)) {
                // 盘点单位为空，按照基本单位(erp 单位)处理
                return quantity
            } else {
                // 盘点单位不为空
                return pBean?.inventoryEquivalent
                    ?.let {
                        toMultiUnit(quantity, it.unitToBaseRatio, it.baseToUnitRatio)
                    } ?: throw NullPointerException()
            }
        } else {
            //转入/出单位不为空
            val q = toMultiUnit(quantity, unit?.baseToUnitRatio, unit?.unitToBaseRatio)
            //检查盘点单位是否为空
            if (isInventoryUnitEmpty(pBean)) {
                //盘点单位为空，按照基本单位(erp 单位)处理
                return q ?: throw NullPointerException()
            } else {
                //盘点单位不为空
                return toMultiUnit(q, pBean?.inventoryEquivalent?.unitToBaseRatio, pBean?.inventoryEquivalent?.baseToUnitRatio ?: null)
                    ?: throw NullPointerException()
            }
        }
    }


}
