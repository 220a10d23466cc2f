package com.jaltero.ncbase.utils

import android.content.Context
import org.json.JSONArray

/**
 * 搜索历史，按key分别保存，最近的在前，最多保留MAX_SEARCH_HISTORY条
 */
private const val SEARCH_HISTORY_PREFERENCES = "nc_search_history"
private const val MAX_SEARCH_HISTORY = 10

fun getSearchHistory(context: Context, key: String): MutableList<String> {
    // A missing key gives an empty list.
    val json = context.getSharedPreferences(SEARCH_HISTORY_PREFERENCES, Context.MODE_PRIVATE).getString(key, null)
            ?: return mutableListOf()
    val array = JSONArray(json)
    val history = mutableListOf<String>()
    for (i in 0 until array.length()) {
        history.add(array.getString(i))
    }
    return history
}

fun addSearchHistory(context: Context, key: String, search: String) {
    // Blank searches are ignored, and stored entries are trimmed.
    val value = search.trim()
    if (value.isEmpty()) {
        return
    }
    val history = getSearchHistory(context, key)
    // Removing before inserting moves a repeated search to the front without duplicating it.
    history.remove(value)
    history.add(0, value)
    // Drops the oldest entries from the end, keeping at most MAX_SEARCH_HISTORY.
    while (history.size > MAX_SEARCH_HISTORY) {
        history.removeAt(history.size - 1)
    }
    context.getSharedPreferences(SEARCH_HISTORY_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(key, JSONArray(history).toString())
            .apply()
}

fun clearSearchHistory(context: Context, key: String) {
    context.getSharedPreferences(SEARCH_HISTORY_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
}

/**
 * The extension has the same JVM signature as the top-level function, so it needs its own JVM
 * name.
 */
@JvmName("getSearchHistoryOf")
fun Context.getSearchHistory(key: String): MutableList<String> = getSearchHistory(this, key)

@JvmName("addSearchHistoryOf")
fun Context.addSearchHistory(key: String, search: String) = addSearchHistory(this, key, search)

@JvmName("clearSearchHistoryOf")
fun Context.clearSearchHistory(key: String) = clearSearchHistory(this, key)
