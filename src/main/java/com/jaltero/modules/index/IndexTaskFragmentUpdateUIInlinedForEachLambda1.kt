/*
 * Click handler for a task entry: if the task's mapping version is above 1.2 it shows the
 * unsupported version dialog, otherwise it opens the Flutter procedure list. It also holds the
 * shared compareVersions helper.
 */
package com.jaltero.modules.index

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.modules.index.entitties.IndexTaskEntity

internal class IndexTaskFragmentUpdateUIInlinedForEachLambda1(val taskItem: IndexTaskEntity, val fragment: IndexTaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The task needs a newer mapping version than this app supports
        if (compareVersions("1.2", taskItem.mappingVersion ?: "1") < 0) {
            fragment.showUnversionDialog()
        } else {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/production/procedureList?from=0").navigation()
        }
    }

}

/**
 * Compares dotted versions part by part as integers and returns the sign of the first differing
 * part, e.g. "1.2" against "1.10" is negative.
 */
internal fun compareVersions(a: String, b: String): Int {
    val x = a.split(".")
    val y = b.split(".")
    for (i in 0 until maxOf(x.size, y.size)) {
        // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0".
        val c = (x.getOrNull(i)?.trim()?.toIntOrNull() ?: 0).compareTo(y.getOrNull(i)?.trim()?.toIntOrNull() ?: 0)
        if (c != 0) return c
    }
    return 0
}
