/*
 * Captures the generic type List<HashMap<String, Any>> so Gson can deserialize it.
 */
package com.minovia.orderprocurement.procurement.ui

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class ToReceiveFragmentOnActivityCreatedParamJsonClosure3x1 internal constructor() : TypeToken<List<HashMap<String, Any>>>()
