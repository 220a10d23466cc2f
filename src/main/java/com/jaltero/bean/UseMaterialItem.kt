/*
 * Holds one material line's quantities as nullable BigDecimal values: unqualified returned,
 * unqualified repaired, ready and project, alongside its item and id.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class UseMaterialItem(
    var itemId: String?,
    var item: NewMaterialItem?,
    var unqualifiedQuantityReturn: BigDecimal?,
    var unqualifiedQuantityRepair: BigDecimal?,
    var readyQuantity: BigDecimal?,
    var projectQuantity: BigDecimal?
)
