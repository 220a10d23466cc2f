/*
 * Sorts material prepare bill items alphabetically by the pinyin of each item's warehouse name.
 */
package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.util.PinYinUtil

class MaterialPrepareBillWorkerUpdateMaterialBillNoBatchInlinedSortedByClosure<T>() : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Any element that is not a MaterialPrepareBillItem makes this cast throw
        // ClassCastException.
        val item1 = o1 as MaterialPrepareBillItem
        val item2 = o2 as MaterialPrepareBillItem
        return compareValues(PinYinUtil.getPinyin(item1.warehouse.name),
                PinYinUtil.getPinyin(item2.warehouse.name))
    }
}
