package com.minovia.orderprocurement.comm.model

import java.math.BigDecimal

/**
 * Money fields use BigDecimal to keep exact decimal amounts. Every field is nullable, so callers
 * must handle absent values.
 */
data class Payment(
    // 付款信息 id
    val id : Long?,
    // 付款信息 状态
    val state : Int?,
    // 订单ID
    val orderId : Long?,
    // 订单类型
    val orderType : Long?,
    // 付款金额
    val paymentMoney : BigDecimal?,
    // 基准币种付款金额
    val baseCurrencyPayment : BigDecimal?,
    // 订单编号
    val orderNumber : String? ,
    // 客户名称
    val customerName : String?,
    // 状态描述
    val stateDesc : String?,
    // 付款日期
    val paymentDate : String?,
    // 付款编号
    val paymentNumber : String?,
    // 核销进度
    val writeOffsProgress : Int?,
    // 已核销的金额
    val writtenMoney : BigDecimal?
)
