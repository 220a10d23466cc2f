/*
 * Contract for one row of the popup menu: selection, its view, an icon, text and visibility.
 */
package com.jaltero.widgets.popupmenu

import android.view.View

interface PopupMenuItem {
    fun setItemSelected(value:Boolean)
    fun getItemSelected():Boolean
    fun getView():View
    fun setIconRes(value:Int)
    fun getIconRes():Int
    fun setText(value:String)
    fun getText():String
    fun setVisibility(visibility:Int)
}
