/*
 * Callback contract for objects told of a price change, passed as a String.
 */
package com.minovia.orderprocurement.base

interface IObservePrice {
    fun priceChange(data: String)
}
