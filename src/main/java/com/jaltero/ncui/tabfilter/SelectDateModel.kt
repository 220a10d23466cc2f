/*
 * Holds date filter state: a label, option strings, the chosen option index (-1 by default), start
 * and end dates, and a callback that maps an index to a date pair.
 */
package com.jaltero.ncui.tabfilter

import java.util.Date

data class SelectDateModel(
        var labelName: String? = null,
        var selectItems: List<String>? = null,
        var currentSelectItem: Int  = -1,
        var startDate: Date? = null,
        var endDate:Date? = null,
        var onItemDatePair: ((Int) -> Pair<Date?, Date?>)? = null) {

}
