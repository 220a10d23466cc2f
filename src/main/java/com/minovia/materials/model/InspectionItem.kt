/*
 * Pairs an inspection plan and standard by id and name, each nullable.
 */
package com.minovia.materials.model

data class InspectionItem(
    val inspectionPlanId: Long?,
    val inspectionPlanName: String?,
    val inspectionStandardId: Long?,
    val inspectionStandardName: String?
)
