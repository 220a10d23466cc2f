package com.jaltero.bean

/**
 * 库存批次 (with the products it holds); the batch inventory list groups by it
 */
data class StockBatch(
    val id: Long?,
    val number: String?,
    val orderNumber: String?,
    val enterpriseName: String?,
    val createTime: String?,
    val records: List<StockBatchChild> = listOf()
)
