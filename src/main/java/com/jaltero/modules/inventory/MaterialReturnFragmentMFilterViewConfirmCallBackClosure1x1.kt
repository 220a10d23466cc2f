/*
 * Gson type token that keeps List<Long> at runtime for parsing JSON arrays.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken

class MaterialReturnFragmentMFilterViewConfirmCallBackClosure1x1 : TypeToken<List<Long>>()
