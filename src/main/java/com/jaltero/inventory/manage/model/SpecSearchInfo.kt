/*
 * Pairs one key with a list of string values, with value equality.
 */
package com.jaltero.inventory.manage.model

data class SpecSearchInfo(val key: String, val value: List<String>)
