/*
 * Wraps an androidx PopupMenu so its item icons are always drawn, and exposes chainable setup
 * calls that return the same instance. Each constructor builds the inner menu and then runs the
 * reflection step, so icons are forced on before anything is inflated or shown.
 */
package com.jaltero.ncui.popup

import android.content.Context
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu

class NCPopupMenu {
    private val mPopupMenu: PopupMenu

    constructor(context: Context, anchor: View) {
        mPopupMenu = PopupMenu(context, anchor)
        reflect()
    }

    constructor(context: Context, anchor: View, gravity: Int) {
        mPopupMenu = PopupMenu(context, anchor, gravity)
        reflect()
    }

    private fun reflect() {
        // reflect PopMenu
        val popupMenu = mPopupMenu.javaClass.getDeclaredField("mPopup")
        popupMenu.isAccessible = true
        val mPopup: Any = popupMenu.get(mPopupMenu)
        val className = Class.forName(mPopup.javaClass.name)
        // getDeclaredMethod searches only the runtime class itself, not its superclasses.
        val setForceShowIcon = className.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
        setForceShowIcon.isAccessible = true
        setForceShowIcon.invoke(mPopup, true)
    }

    fun inflateMenu(menuRes: Int): NCPopupMenu {
        mPopupMenu.menuInflater.inflate(menuRes, mPopupMenu.menu)
        return this
    }

    fun setOnMenuItemClickListener(listener: (MenuItem) -> Unit): NCPopupMenu {
        mPopupMenu.setOnMenuItemClickListener {
            listener(it)
            // Returning true marks every click as handled.
            true
        }
        return this
    }

    fun show() {
        mPopupMenu.show()
    }

    fun findItemById(id: Int): MenuItem? {
        return mPopupMenu.menu.findItem(id)
    }

    fun setOnDismissListener(onDismissListener: (PopupMenu) -> Unit): NCPopupMenu {
        mPopupMenu.setOnDismissListener {
            onDismissListener(it)
        }
        return this
    }

    fun setItemIdVisible(itemId: Int, visible: Boolean): NCPopupMenu {
        // An id not found in the menu is silently ignored.
        mPopupMenu.menu.findItem(itemId)?.isVisible = visible
        return this
    }

}
