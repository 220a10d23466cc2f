/*
 * Cache directory paths nested under CACHE_ROOT, e.g. CACHE_TMP is "/nucore/tmp".
 */
package com.jaltero.ncbase

const val CACHE_ROOT = "/nucore"
const val CACHE_IMAGES = CACHE_ROOT + "/pictures"
const val CACHE_FILES = CACHE_ROOT + "/files"
const val CACHE_TMP = CACHE_ROOT + "/tmp"
