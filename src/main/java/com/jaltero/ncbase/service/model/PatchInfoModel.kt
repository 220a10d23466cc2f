/*
 * Holds one patch record returned by the patch endpoint; only url and describes may be null.
 */
package com.jaltero.ncbase.service.model

data class PatchInfoModel(val id: Long,
                          val url: String?,
                          val size: Long,
                          val name: String,
                          val version: Long,
                          val describes: String?)
