/*
 * Defines a single-method listener that receives a Boolean enabled flag.
 */
package com.jaltero.modules.inventory

interface FilterEnabledCallback {
    fun onFilterEnable(enabled: Boolean)
}
