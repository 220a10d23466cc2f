package com.jaltero.modules.index

import android.content.Intent
import android.view.View
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.modules.inventory.InventoryTaskNewActivity

/**
 * Click handler for a task entry that starts the native inventory task activity, unless the task's
 * mapping version is above 1.1, in which case the fragment's version dialog is shown instead.
 */
internal class IndexTaskFragmentUpdateUIInlinedForEachLambda3(val taskItem: IndexTaskEntity, val fragment: IndexTaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The task needs a newer mapping version than this app supports
        if (compareVersions("1.1", taskItem.mappingVersion ?: "1") < 0) {
            fragment.showUnversionDialog()
        } else {
            fragment.startActivity(Intent(fragment.activity, InventoryTaskNewActivity::class.java))
        }
    }

}
