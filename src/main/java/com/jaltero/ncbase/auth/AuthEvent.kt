/*
 * Plain holder for an auth event's numeric code, message and URL.
 */
package com.jaltero.ncbase.auth

class AuthEvent (
    val code: Int = 0,
    val msg: String = "",
    val url: String = ""
)
