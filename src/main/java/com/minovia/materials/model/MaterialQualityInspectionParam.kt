package com.minovia.materials.model

/**
 * 品质检验
 *
 * @property useInComInspection Int 是否使用来料检验  //1:是，2：否
 * @property inComeInspection InspectionItem? 来料检验
 * @property useProductionInspection Int 是否使用生产检验
 * @property productionInspection InspectionItem? 生产检验
 * @property useDeliveryInspection Int 是否使用发货检验
 * @property deliveryInspection InspectionItem? 发货检验
 * @property usePurReturnInspection Int 是否使用采购退货检验
 * @property purReturnInspection InspectionItem? 采购退货检验
 * @property useInventoryInspection Int 是否使用库存检验
 * @property inventoryInspection InspectionItem? 库存检验
 */
data class MaterialQualityInspectionParam(
    val useInComInspection: Int = 2, //1:是，2：否
    val inComeInspection: InspectionItem?,

    val useProductionInspection: Int = 2,
    val productionInspection: InspectionItem?,

    val useDeliveryInspection: Int = 2,
    val deliveryInspection: InspectionItem?,

    val usePurReturnInspection: Int = 2,
    val purReturnInspection: InspectionItem?,

    val useInventoryInspection: Int = 2,
    val inventoryInspection: InspectionItem?
)
