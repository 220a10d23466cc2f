/*
 * Holds List<String> as a runtime generic type for Gson.
 */
package com.jaltero.inventory.manage.ui

import com.google.gson.reflect.TypeToken

class StockInoutActivityLoadLocationsClosure2 : TypeToken<List<String>>() {

}
