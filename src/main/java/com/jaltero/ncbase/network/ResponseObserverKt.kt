@file:JvmName("ResponseObserverKt")

package com.jaltero.ncbase.network

/**
 * Retrofit错误代码
 */

const val LOCAL_INTERNAL_ERROR = 99999

/**
 * Above any HTTP status, so onFailed callers can tell local failures apart.
 */
const val SOCKET_TIMEOUT_ERROR = 99998

const val CONNECTION_ERROR = 99997
