/*
 * Supplies the Retrofit service for the material endpoints and the relative paths its annotations
 * use; materialApiService creates a service from networkRetrofit() on each call.
 */
@file:JvmName("MaterialApiServiceKt")

package com.minovia.materials.api

import com.jaltero.ncbase.network.networkRetrofit

private var api: MaterialApiService? = null

fun materialApiService(): MaterialApiService {
    return networkRetrofit().create(MaterialApiService::class.java)
}



//获取物料信息列表
const val material_list = "/api/item/productList"
//获取物料信息
const val material_detail = "/api/item/products/{id}"
//提交图纸和附件
const val upload_attachment = "/api/item/operate/updateAlbumAndAttachment"
