package com.jaltero.bean

import java.math.BigDecimal

/**
 * @Description bom
 * @Package com.jaltero.bean
 */
data class RequireMaterialItem(var itemId: String?, var item: NewMaterialItem?, var processingTaskId: Long?, var procedureId: Long?, var warehouseId: Long?,
                               var qualifiedQuantity: BigDecimal?, var unqualifiedQuantityReturn: BigDecimal?, var unqualifiedQuantityRepair: BigDecimal?,
                               var projectQuantity: BigDecimal?, var bomNum: BigDecimal?, var materialType: Int?, var inProcedureAssemble: Int?,
                               var inAssemble: Int?, var allocateStockInWarehouse: Int?)
