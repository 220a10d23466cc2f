package com.jaltero.modules.index

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.modules.index.entitties.IndexTaskEntity

internal class IndexTaskFragmentUpdateUIInlinedForEachLambda1(val taskItem: IndexTaskEntity, val fragment: IndexTaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The task needs a newer mapping version than this app supports
        if ("1.2" < (taskItem.mappingVersion ?: "1")) {
            fragment.showUnversionDialog()
        } else {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/production/procedureList?from=0").navigation()
        }
    }

}
