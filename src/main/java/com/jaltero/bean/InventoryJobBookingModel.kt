/*
 * Read-only holder for a job booking's comments, operators and time, all nullable.
 */
package com.jaltero.bean

class InventoryJobBookingModel(val comments: String?,
                               val jobBookingOperator: List<String>?,
                               val jobBookingTime: Long?)
