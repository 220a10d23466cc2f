package com.jaltero.ncui.adapters

/**
 * A value with a mutable check mark. Unlike CheckableData, it has no visible or enabled flags.
 */
class CheckableValue<T>(var isChecked: Boolean, val data: T)
