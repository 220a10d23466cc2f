package com.minovia.orderprocurement.comm

/**
 * 配置常量
 */
const val DISABLE_PRICE = "--"
