package com.jaltero.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val DATE_FORMAT = "yyyy-MM-dd"

/**
 * Compares two dates written in format: negative if date1 is earlier, 0 if equal, positive if later.
 * A date that cannot be parsed counts as the earliest.
 */
fun compareDate(date1: String, date2: String, format: String): Int {
    // Both strings are parsed with the caller's format in the default locale; a string that does
    // not match counts as earliest.
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    val d1 = parseOrNull(sdf, date1)
    val d2 = parseOrNull(sdf, date2)
    return when {
        d1 == null && d2 == null -> 0
        d1 == null -> -1
        d2 == null -> 1
        else -> d1.compareTo(d2)
    }
}

private fun parseOrNull(sdf: SimpleDateFormat, date: String): Date? {
    return try {
        sdf.parse(date)
    } catch (e: ParseException) {
        null
    }
}

/** A time in seconds as "MM-dd HH:mm". */
fun formatMMddHHmm(time: Long?): String {
    if (time == null) {
        return ""
    }
    // Date takes milliseconds, so seconds are multiplied by 1000 on Long; null gives an empty
    // string.
    return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time * 1000))
}

/** Today as "yyyy-MM-dd". */
fun getCurDateStr(): String? {
    // Today in the device's default time zone.
    return SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date())
}

/** Adds the first and the last day of this month ("yyyy-MM-dd") to dates. */
fun getFirstAndLastOfMonth(dates: MutableList<String>) {
    val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    val calendar = Calendar.getInstance()
    // Day 1 is set first, so getActualMaximum reads the length (28 to 31) of this month and the
    // last day is found in the same month.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    dates.add(sdf.format(calendar.time))
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    dates.add(sdf.format(calendar.time))
}

/** type 1: Monday of this week, type 2: Sunday of this week ("yyyy-MM-dd"); weeks run Monday to Sunday. */
fun getMondayOrSunday(type: Int): String? {
    val calendar = Calendar.getInstance()
    // days since Monday (Calendar counts SUNDAY = 1 ... SATURDAY = 7)
    val sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
    // Sunday ends the week: on a Sunday (sinceMonday 6) type 1 goes back 6 days and type 2 stays.
    // Any type other than 1 gives Sunday.
    calendar.add(Calendar.DAY_OF_MONTH, if (type == 1) -sinceMonday else 6 - sinceMonday)
    return SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.time)
}
