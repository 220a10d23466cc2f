/*
 * Keeps endpoint paths as compile-time constants so Retrofit annotations can reference them.
 */
package com.jaltero.ncbase.service

interface ApiConstant {

    companion object {
        const val GET_PATCHES = "/api/patch/get"
    }
}
