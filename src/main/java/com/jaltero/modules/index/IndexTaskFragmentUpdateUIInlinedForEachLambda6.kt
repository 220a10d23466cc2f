package com.jaltero.modules.index

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.modules.index.entitties.IndexTaskEntity

/**
 * Click handler for a task entry that opens the Flutter page for goods waiting for inspection,
 * unless the task's mapping version is above 1.1.
 */
internal class IndexTaskFragmentUpdateUIInlinedForEachLambda6(val taskItem: IndexTaskEntity, val fragment: IndexTaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The task needs a newer mapping version than this app supports
        if (compareVersions("1.1", taskItem.mappingVersion ?: "1") < 0) {
            fragment.showUnversionDialog()
        } else {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/procurement_inspection/waitInspectionGoodsPage").navigation()
        }
    }

}
