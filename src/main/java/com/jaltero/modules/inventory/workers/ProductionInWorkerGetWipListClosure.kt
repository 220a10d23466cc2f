/*
 * Gson type token that captures List<Int> for deserializing integer lists.
 */
package com.jaltero.modules.inventory.workers

import com.google.gson.reflect.TypeToken

class ProductionInWorkerGetWipListClosure : TypeToken<List<Int>>()
