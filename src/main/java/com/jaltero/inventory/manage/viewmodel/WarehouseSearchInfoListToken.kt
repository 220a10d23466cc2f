/*
 * Supplies Gson with the full generic type List<WarehouseSearchInfo> when serializing warehouse
 * filters.
 */
package com.jaltero.inventory.manage.viewmodel

import com.google.gson.reflect.TypeToken
import com.jaltero.inventory.manage.model.WarehouseSearchInfo

class WarehouseSearchInfoListToken : TypeToken<List<WarehouseSearchInfo>>()
