/*
 * Gson type token that keeps List<Long> at runtime for parsing JSON number arrays.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken

class ProductionInFragmentMFilterViewConfirmCallBackClosure1x2 : TypeToken<List<Long>>()
