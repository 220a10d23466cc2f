/*
 * Defines image, a compile-time constant holding an API path.
 */
package com.jaltero.ncbase.service

const val image = "/api/image"
