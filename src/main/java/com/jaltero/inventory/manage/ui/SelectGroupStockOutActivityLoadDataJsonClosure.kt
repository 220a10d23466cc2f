package com.jaltero.inventory.manage.ui

import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic List<SearchItem> type for Gson, which erasure would otherwise lose.
 */
class SelectGroupStockOutActivityLoadDataJsonClosure : TypeToken<List<SelectGroupStockOutActivity.SearchItem>>()
