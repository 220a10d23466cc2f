/*
 * Response wrapper with success flag, nullable data and record totals.
 */
package com.jaltero.modules.inventory.salesout.entities

data class SalesOutProductViewResponse(
        val ret: Boolean,
        val data: Data?,
        val recordsTotal: Int,
        val recordsFiltered: Int)
