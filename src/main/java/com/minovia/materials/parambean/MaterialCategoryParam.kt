/*
 * Holds category query filters plus paging, which by default starts at offset 0 and takes 100
 * results, with inventoryCycleDays defaulting to -1.
 */
package com.minovia.materials.parambean

class MaterialCategoryParam(
    /**
     * 名字
     */
    var name: String? = null,

    /**
     * 代码
     */
    var code: String? = null,

    /**
     * 属性组名
     */
    var specGroupName: String? = null,

    /**
     * 盘点周期
     */
    var inventoryCycleDays: Int = -1,

    /**
     * 偏移量
     */
    var start: Int = 0,

    /**
     * 查询数量
     */
    var length: Int = 100)
