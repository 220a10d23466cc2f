/*
 * Holds one material's full detail as an immutable value, with identity, naming, unit and flag
 * fields plus nullable nested parameter groups and attachment lists.
 */
package com.minovia.materials.model

import com.minovia.nccomponents.model.AttachmentModel

/**
 * Only type and status have defaults (0); every other property must be passed, even as null, and
 * data-class equality compares all of them.
 */
data class MaterialDetailModel(
    val id: String?,
    val rootItemId: String?,
    val name: String?,
    val code: String?,
    val type: Int = 0,
    val status: Int = 0,
    val category: MaterialCategory?,
    val unit: String?,
    val unitId: Int?,
    val allowSale: Int?,
    val allowPurchase: Int?,
    val allowProduction: Int?,
    val album: List<AttachmentModel>?,
    val itemSpecifications: List<MaterialValueAttribute>?,
    val productionAndPlanParam: MaterialProductionPlanParam?,
    val inventoryParam: MaterialInventoryParam?,
    val supplyChainParam: MaterialSupplyChainParam?,
    val qualityInspectionParam: MaterialQualityInspectionParam?,
    val projectDataParam: MaterialProjectDataParam?,
    val attachmentInfoParam: MaterialAttachmentParam?,
)
