/*
 * Wraps a PopupWindow around an inflated container and holds the added items in the order they are
 * shown. Each item's click handler gives single selection: it marks the clicked item, clears all
 * others and reports the clicked item's index to the listener. currentMenuItem reads that
 * selection back.
 */
package com.jaltero.widgets.popupmenu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.widget.PopupWindowCompat

import com.jaltero.newcore.R

class PopupMenu(private val mContext: Context) {

    private val mPopupWindow: PopupWindow
    private val mMenuItems = ArrayList<PopupMenuItem>()
    private var mMenuItemListener: OnMenuItemClickListener? = null
    private var container: LinearLayout? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_view, null)
        container = view.findViewById(R.id.container)
        mPopupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // With a transparent background set, the window can be dismissed by touches outside it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow.isOutsideTouchable = true
    }

    fun showEnd(anchor: View) {
        // The negative y offset lifts the popup by the divider dimension, truncated to whole
        // pixels. For example, 1.5 px becomes 1, so the popup moves up 1 px and overlaps the
        // anchor's bottom edge.
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, 0, -mContext.resources.getDimension(R.dimen.padding_divider).toInt(), Gravity.END)
    }
    fun showStart(anchor: View) {
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, 0, -mContext.resources.getDimension(R.dimen.padding_divider).toInt(), Gravity.START)
    }
    fun addMenuItem(menuItem: PopupMenuItem):PopupMenu {
        // The item's view must not already have a parent; adding the same item twice makes addView
        // throw.
        this.container!!.addView(menuItem.getView())
        mMenuItems.add(menuItem)
        // The popup stays open after a click. The selection is updated even when no listener is
        // set.
        menuItem.getView().setOnClickListener {
            menuItem.setItemSelected(true)
            val size = mMenuItems.size
            for (i in 0 until size) {
                val item = mMenuItems[i]
                if (item != menuItem) {
                    item.setItemSelected(false)
                } else {
                    mMenuItemListener?.onMenuItemClick(i)
                }
            }
        }
        return this
    }

    fun setOnItemClickListener(listener: OnMenuItemClickListener) {
        mMenuItemListener = listener
    }

    /**
     * Returns the first selected item in the order items were added, or null if none is selected.
     * Items built as already selected count here too.
     */
    fun currentMenuItem(): PopupMenuItem? {
        mMenuItems.forEach {
            if (it.getItemSelected()) {
                return it
            }
        }
        return null
    }

    fun dismiss() {
        this.mPopupWindow.dismiss()
    }
}
