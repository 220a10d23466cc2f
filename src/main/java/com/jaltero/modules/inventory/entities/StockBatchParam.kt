/*
 * Holds one batch's id and number, both null until set, plus a quantity starting at zero.
 */
package com.jaltero.modules.inventory.entities

class StockBatchParam {

    var stockBatchId: Long? = null

    var stockBatchNumber: String? = null

    var quantity: Double = 0.0

}
