/*
 * Holds the relative paths of the two lot-list endpoints and builds the Retrofit service that
 * calls them.
 */
package com.jaltero.newcore.c2.flutter.support.api

import com.jaltero.ncbase.network.networkRetrofit

const val lots_list = "/api/mfr/work-order/activities/lots"
const val byproduct_lots_list = "/api/mfr/work-order/activities/lots/by-product"

var api: SupportApiService? = null
fun supportApi(): SupportApiService {
    return networkRetrofit().create(SupportApiService::class.java)
}
