/*
 * Named integer currency type codes for callers to use instead of bare numbers.
 */
@file:JvmName("CurrencyHelperKt")

package com.minovia.orderprocurement.helper

const val CURRENCY_TYPE_CNY = 1

const val CURRENCY_TYPE_USD = 2

const val CURRENCY_TYPE_EUR = 3

const val CURRENCY_TYPE_JPY = 5
