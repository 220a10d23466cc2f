/*
 * Gson type token that parses a JSON object into a LinkedHashMap of UnitMapBean, keeping the key
 * order.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken
import com.jaltero.modules.inventory.entities.UnitMapBean

class ProductionInFragmentProductionInUnitJsonClosure : TypeToken<LinkedHashMap<String, UnitMapBean>>()
