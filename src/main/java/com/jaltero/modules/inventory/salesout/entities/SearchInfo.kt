/*
 * Groups search suggestions by customer, order number, batch number and item.
 */
package com.jaltero.modules.inventory.salesout.entities

data class SearchInfo(val customers: List<SearchItem>,
                      val orderNumbers: List<SearchItem>,
                      val batchNumbers: List<SearchItem>,
                      val items: List<SearchItem>)
