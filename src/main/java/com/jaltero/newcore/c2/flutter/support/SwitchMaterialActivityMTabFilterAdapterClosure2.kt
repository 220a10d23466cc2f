/*
 * Builds the tab-filter adapter for SwitchMaterialActivity. On each filter result it first shows
 * the list's refreshing indicator, then passes the selected type and attributes to the activity's
 * list view model.
 */
package com.jaltero.newcore.c2.flutter.support

import com.minovia.nccomponents.materials.adapter.MaterialTabFilterAdapter
import com.jaltero.newcore.c2.R
import com.jaltero.ncui.list.NCListView

internal class SwitchMaterialActivityMTabFilterAdapterClosure2(val activity: SwitchMaterialActivity)
  : () -> MaterialTabFilterAdapter {

  override fun invoke(): MaterialTabFilterAdapter {
    return MaterialTabFilterAdapter(activity).subscribe { result ->
      activity.findViewById<NCListView>(R.id.ncListView).beginRefreshing()
      activity.mListViewModel.filter(type = result.type, attrs = result.attrs)
    }
  }
}
