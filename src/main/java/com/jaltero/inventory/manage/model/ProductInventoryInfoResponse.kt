/*
 * A response whose ResultData payload is a list of ProductInventoryInfo, with extra category,
 * attribute and material type lists that callers can read but not reassign.
 */
package com.jaltero.inventory.manage.model

import com.google.gson.annotations.SerializedName
import com.jaltero.ncbase.network.ResultData

class ProductInventoryInfoResponse : ResultData<List<ProductInventoryInfo>>() {
    var categories: List<CategoryInfo>? = null
        private set
    var attributes: List<MaterialAttributeModel>? = null
        private set
    /**
     * Filled from the JSON key "types" instead of from the property name.
     */
    @SerializedName("types")
    var materialTypes: List<MaterialTypeInfo>? = null
        private set
}
