package com.melsator.openappfile

import org.json.JSONObject

/**
 * Copies each map entry into a JSONObject and returns its string form. JSONObject.put with a null
 * value removes the key, so an entry such as "a" to null is left out.
 */
fun Map<String, Any?>.toJsonString(): String{
    val jsonObject = JSONObject()
    for ((k,v) in this){
        jsonObject.put(k,v)
    }
    return jsonObject.toString()
}
