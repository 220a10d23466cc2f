/*
 * Quantity rules for procurement. cmtCondition checks a total against the minimum purchase
 * quantity and the pack size. computeFillQty gives the quantity a line needs to meet them. A null
 * rule set imposes no constraint.
 */
package com.minovia.orderprocurement.base

import com.minovia.orderprocurement.procurement.model.ProductionCModel
import java.math.BigDecimal

/***
 *
 *判断是够符合采购条件
 */
fun cmtCondition(procurementInfo: ProductionCModel?,
                 totalQty: BigDecimal): Boolean {

    if (procurementInfo == null) {
        return true
    }

    if (totalQty < procurementInfo.minPurQuantity) {
        return false
    }

    return when {
        // A pack size of zero accepts any total at or above the minimum. For example, with pack 6,
        // a total of 12 passes and 13 fails.
        procurementInfo.minPackQuantity.compareTo(BigDecimal.ZERO) == 0 -> true
        else -> (totalQty % procurementInfo.minPackQuantity).compareTo(BigDecimal.ZERO) == 0
    }
}

/***
 *
 * 计算最小补充量
 */
fun computeFillQty(qty: BigDecimal,
                   procurementInfo: ProductionCModel?,
                   totalQty: BigDecimal): BigDecimal {
    if (procurementInfo == null) {
        return qty
    }
    return when {
        totalQty < procurementInfo.minPurQuantity -> {
            // Raises the total to exactly the minimum. For example, min 10, total 7 and qty 3 give
            // 10 - 4 = 6.
            procurementInfo.minPurQuantity.subtract(totalQty.subtract(qty))
        }
        else -> {
            // For example, qty 3, total 13 and pack 6 give 3 + (6 - 1) = 8, which brings the total
            // to 18.
            qty + procurementInfo.minPackQuantity.subtract(
                    totalQty % procurementInfo.minPackQuantity
            )
        }
    }
}
