package com.jaltero.modules.index

import android.view.View
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.modules.order.OrderActivity

/**
 * Click handler for a task entry that opens the order screen, unless the task's mapping version is
 * above 1.2, which shows the version dialog.
 */
internal class IndexTaskFragmentUpdateUIInlinedForEachLambda4(val taskItem: IndexTaskEntity, val fragment: IndexTaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The task needs a newer mapping version than this app supports
        if (compareVersions("1.2", taskItem.mappingVersion ?: "1") < 0) {
            fragment.showUnversionDialog()
        } else {
            // The order screen intent is built with a list holding the single value 1.
            fragment.startActivity(OrderActivity.newIntent(fragment.context!!, arrayListOf(1)))
        }
    }

}
