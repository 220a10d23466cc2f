/*
 * Holds one category's id, name, parent id, tenant id and deleted flag.
 */
package com.jaltero.modules.order.entities

data class CategoryP(val id: String, val name: String,
                     val parentId: String, val tenantId: String,
                     val deleted: Boolean)
