/*
 * Wraps any item with select, visible and expand flags. Both wrapData forms map a list so every
 * item gets the same select value, with visible and expand left at true.
 */
package com.jaltero.ncui.adapters

data class WrapperData<T>(val backend :T,
                           var select:Boolean = false, var visible:Boolean = true, var expand:Boolean = true)

fun <T> wrapData(list: List<T>, select: Boolean = false): List<WrapperData<T>> {
    return list.map { WrapperData(it, select) }
}

/**
 * The JvmName keeps this extension from clashing with the top-level wrapData(List, Boolean), since
 * both would otherwise compile to the same static JVM signature.
 */
@JvmName("wrapDataOf")
fun <T> List<T>.wrapData(select: Boolean = false): List<WrapperData<T>> = wrapData(this, select)
