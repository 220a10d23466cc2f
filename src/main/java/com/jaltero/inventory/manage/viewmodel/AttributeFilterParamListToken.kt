/*
 * Supplies Gson with the full generic type List<AttributeFilterParam> when serializing attribute
 * filters.
 */
package com.jaltero.inventory.manage.viewmodel

import com.google.gson.reflect.TypeToken
import com.jaltero.inventory.manage.model.AttributeFilterParam

class AttributeFilterParamListToken : TypeToken<List<AttributeFilterParam>>()
