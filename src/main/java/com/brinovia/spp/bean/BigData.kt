/*
 * Wraps a byte array in an Android Binder object.
 */
package com.brinovia.spp.bean

import android.os.Binder

/**
 * The array is kept by reference, not copied.
 */
class BigData(val data: ByteArray) : Binder()
