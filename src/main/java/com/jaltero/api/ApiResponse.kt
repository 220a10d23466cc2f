/*
 * Holds a success flag, an error message and an optional typed payload.
 */
package com.jaltero.api

data class ApiResponse<T>(val isSuccess: Boolean, val errMsg: String, val data: T?)
