/*
 * Contract for a tab filter panel's view, state and completion callback.
 */
package com.jaltero.ncui.tabfilter

import android.view.View

interface TabFilterContent {
  var onFilterFinished: (() -> Unit)?

  fun isFullScreen(): Boolean
  fun isTabSelected(): Boolean;
  fun getContentView(): View
}
