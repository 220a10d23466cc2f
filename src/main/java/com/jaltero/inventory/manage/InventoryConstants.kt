/*
 * Integer codes for batch selection modes and stock movement types; the movement codes skip 1 and
 * 4.
 */
package com.jaltero.inventory.manage

const val BATCH_TYPE_SELECT = 0
const val BATCH_TYPE_CUSTOM = 1
const val BATCH_TYPE_AUTO = 2

// 出库
const val STOCK_SALE_OUT = 2
// 入库
const val STOCK_PURCHASE_IN = 3
// 生产
const val STOCK_PRODUCTION_IN = 5

// 组装拆卸
const val STOCK_ASSEMBLE_OUT = 6
/**
 * The assembly codes pair an outgoing value with the incoming value one above it.
 */
const val STOCK_ASSEMBLE_IN = 7

// 其他出库
const val STOCK_OTHER_OUT = 8
// 其他入库
const val STOCK_OTHER_IN = 9

// 需求跟进
const val MATERIAL_REQUIREMENT = 10
