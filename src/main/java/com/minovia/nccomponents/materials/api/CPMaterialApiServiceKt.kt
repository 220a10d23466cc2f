/*
 * Defines the endpoint paths that CPMaterialApiService uses and builds the service from the shared
 * networkRetrofit client each time cpMaterialApiService is called.
 */
@file:JvmName("CPMaterialApiServiceKt")

package com.minovia.nccomponents.materials.api

import com.jaltero.ncbase.network.networkRetrofit

const val material_categories = "/api/item/category/list"

const val material_items = "/api/item/products/match"

private var api: CPMaterialApiService? = null

fun cpMaterialApiService(): CPMaterialApiService =
        networkRetrofit().create(CPMaterialApiService::class.java)
