/*
 * Gson type token that keeps List<CustomTaskBean<Record>>, so parsed elements get Record as their
 * type argument.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record

class ProductionInFragmentProductionInJsonClosure : TypeToken<List<CustomTaskBean<Record>>>()
