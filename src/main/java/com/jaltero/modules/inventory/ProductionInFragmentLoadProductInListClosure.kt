/*
 * Gson type token that keeps List<Int> at runtime for parsing JSON integer arrays.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken

class ProductionInFragmentLoadProductInListClosure : TypeToken<List<Int>>()
