package com.jaltero.ncbase

/**
 * 是否是debug
 */
var IS_DEBUG = false
