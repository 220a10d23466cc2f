/*
 * Immutable entry holding an execution type code, an optional quantity and a QC standard name.
 */
package com.jaltero.modules.inventory.entities

import java.math.BigDecimal

data class JobBookingRecord(
    val executionType: Int,
    val quantity: BigDecimal?,
    val qcStandardName: String
)
