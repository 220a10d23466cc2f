/*
 * Response wrapper with success flag, totals and non-null data, unlike the product response.
 */
package com.jaltero.modules.inventory.salesout.entities

data class SalesOutTaskViewResponse(val ret: Boolean,
                                    val data: Data,
                                    val recordsTotal: Int,
                                    val recordsFiltered: Int)
