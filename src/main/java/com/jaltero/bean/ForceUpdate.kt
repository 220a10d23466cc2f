/*
 * Pairs an integer version with a boolean start flag.
 */
package com.jaltero.bean

data class ForceUpdate(var version: Int ,var start: Boolean)
