/*
 * An immutable id-name pair whose data class equality and hashing use both fields.
 */
package com.jaltero.modules.inventory.entities

data class TagBean(val id: Long, val name: String)
