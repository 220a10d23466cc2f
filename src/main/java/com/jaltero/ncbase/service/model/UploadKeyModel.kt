/*
 * Pairs a name with a token; either may be null.
 */
package com.jaltero.ncbase.service.model

data class UploadKeyModel(
        val name: String?,
        val token: String?
)
