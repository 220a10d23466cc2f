/*
 * Request body for the category list POST: optional name, code and spec-group filters, with paging
 * that defaults to the first 100 entries.
 */
package com.minovia.nccomponents.materials.model

class CPMaterialCategoryParam(var name: String? = null,
                              var code: String? = null,
                              var specGroupName: String? = null,
                              var inventoryCycleDays: Int = -1,
                              var start: Int = 0,
                              var length: Int = 100)
