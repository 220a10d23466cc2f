/*
 * Result envelope whose defaults describe a failure with an empty message and no data.
 */
package com.jaltero.ncbase.network

data class NCResult<T>(val success: Boolean = false, val msg: String = "", val data: T? = null)
