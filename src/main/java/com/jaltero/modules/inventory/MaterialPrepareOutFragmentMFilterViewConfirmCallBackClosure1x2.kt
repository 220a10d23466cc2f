/*
 * Gson type token for List<Long>, so deserialization keeps the element type.
 */
package com.jaltero.modules.inventory

import com.google.gson.reflect.TypeToken

class MaterialPrepareOutFragmentMFilterViewConfirmCallBackClosure1x2 internal constructor() : TypeToken<List<Long>>()
