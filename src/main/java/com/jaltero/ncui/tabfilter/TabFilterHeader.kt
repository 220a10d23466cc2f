/*
 * Lays out a horizontal row of tabs, each inflated with a title text and an arrow image. setTabs
 * rebuilds the whole row from a list of titles. Tapping a tab marks it selected, rotates its arrow
 * open and reports the tab's index through onTabFilterClickListener. setChildSelected lets callers
 * change any tab's selected state and arrow from outside.
 */
package com.jaltero.ncui.tabfilter

import android.animation.ObjectAnimator
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.ncui.R

class TabFilterHeader : LinearLayout {

  var onTabFilterClickListener: ((Int) -> Unit)? = null

  constructor(context: Context) : super(context) {
    orientation = HORIZONTAL
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = HORIZONTAL
  }

  constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    orientation = HORIZONTAL
  }

  constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    orientation = HORIZONTAL
  }

  fun setTabs(tabTitles: List<String?>) {
    // Existing tabs are removed first, so each call replaces the row instead of appending to it.
    this.removeAllViews()
    tabTitles.forEachIndexed { index, title ->
      val inflate =
          LayoutInflater.from(context).inflate(R.layout.header_tab_filter_item, null)
      inflate.layoutParams = LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
      ).apply {
        // Weight 1 on every tab splits the row width equally, so three titles give three equal
        // thirds.
        weight = 1F
      }
      inflate.findViewById<TextView>(R.id.tvTitle).text = title
      inflate.setOnClickListener {
        // A tap always selects and opens the tapped tab, and other tabs are left unchanged.
        selectChild(inflate, true, true)
        onTabFilterClickListener?.invoke(index)
      }
      this.addView(inflate)
    }
  }


  /**
   * The index must refer to an existing tab. getChildAt gives null otherwise, and passing that to
   * selectChild fails.
   */
  fun setChildSelected(index: Int, selected: Boolean, open: Boolean = false) {
    selectChild(getChildAt(index), selected, open)
  }

  private fun selectChild(child: View, selected: Boolean, open: Boolean = false) {
    child.isSelected = selected
    if (open) {
      // Opening rotates the arrow from 0 to 180 degrees over 300 ms, and closing rotates it back
      // from 180 to 0. Both start from a fixed angle, not the arrow's current one.
      val animator = ObjectAnimator.ofFloat(child.findViewById<AppCompatImageView>(R.id.ivTitle), "rotation", 0F, 180F)
      animator.duration = 300L
      animator.start()

    } else {
      val animator = ObjectAnimator.ofFloat(child.findViewById<AppCompatImageView>(R.id.ivTitle), "rotation", 180F, 0F)
      animator.duration = 300L
      animator.start()
    }
  }
}
