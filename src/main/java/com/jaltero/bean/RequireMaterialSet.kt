package com.jaltero.bean

import java.math.BigDecimal

/**
 * @Description 产品（组件）的bom
 * @Package com.jaltero.bean
 */
data class RequireMaterialSet(var itemAddons: MutableList<RequireMaterialItem>?, var avalibleCompNum: BigDecimal?, var planCompNum: BigDecimal?,
                              var readyCompNum: BigDecimal?, var unqualifiedCompNum: BigDecimal?, var unqualifiedReturnCompNum: BigDecimal?,
                              var productionProjectNum: BigDecimal?)
