/*
 * Plain unit record with Double quantities; the mutable totalQty starts at zero unless given.
 */
package com.jaltero.inventory.manage.model

data class InventoryUnit3(
    val unitId:Int, val unitName:String, val qualifiedQty:Double, val unqualifiedQty:Double, var totalQty:Double = 0.0)
