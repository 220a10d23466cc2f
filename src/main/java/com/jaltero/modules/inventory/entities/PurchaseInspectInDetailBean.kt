/*
 * Wraps a ret flag and an InspectDetailBean payload, both nullable and reassignable.
 */
package com.jaltero.modules.inventory.entities

data class PurchaseInspectInDetailBean(
        var ret: Boolean?,
        var data: InspectDetailBean?
)
