/*
 * Holds a read-only error code fixed at -1 and a fixed message.
 */
package com.jaltero.newcore.c2.model

class AuthError {
    val code = -1
    val msg = ""
}
