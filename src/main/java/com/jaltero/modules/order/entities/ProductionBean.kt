/*
 * Immutable production record with an id, a number and a creation-time string.
 */
package com.jaltero.modules.order.entities

data class ProductionBean(
    val id:Long,
    val number:String,
    val createTime:String
)
