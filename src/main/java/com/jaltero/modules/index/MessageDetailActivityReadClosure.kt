/*
 * Callback for a success flag and message that ignores both.
 */
package com.jaltero.modules.index

object MessageDetailActivityReadClosure : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
    }

}
