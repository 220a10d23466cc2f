/*
 * Carries a result flag starting false, a record total, an error message and an optional DataBean
 * payload.
 */
package com.jaltero.modules.inventory.entities

class StockTaskBean {
    var ret: Boolean = false
    var recordsTotal: Int = 0
    var errorMsg: String? = null
    var data: DataBean? = null
}
