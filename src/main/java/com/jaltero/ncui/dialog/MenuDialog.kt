/*
 * A simple menu dialog: a vertical white LinearLayout inside an AlertDialog, with one Button added
 * for each menu item. A click reports the tapped view and its position among the layout's children
 * to `onItemClickListener`, then closes the dialog. `Builder` creates its MenuDialog at once and
 * forwards items and the listener to it, so items keep the order in which they were added.
 */
package com.jaltero.ncui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.jaltero.ncui.R

class MenuDialog {
    val context: Context
    private val mContentView: LinearLayout
    private var mDialog: AlertDialog

    constructor(context: Context) {
        this.context = context
        mContentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val builder = AlertDialog.Builder(context).setView(mContentView)
        mDialog = builder.create()
    }

    fun addMenuItem(title: String) {
        val button = Button(context).apply {
            text = title
            setBackgroundResource(R.drawable.white_ripple)
            setTextColor(0xFF333333.toInt())
            setOnClickListener {
                // The index is the button's position in the layout at click time, so the first
                // item added reports 0. The listener is read when the click happens, so it may be
                // set after items are added.
                onItemClickListener?.invoke(this, mContentView.indexOfChild(this))
                mDialog.dismiss()
            }
        }
        mContentView.addView(button)
    }

    /**
     * When this is null, a click still closes the dialog.
     */
    var onItemClickListener: ((View, Int) -> Unit)? = null

    fun show() {
        mDialog.show()
    }

    class Builder(val context: Context) {
        private val menuDialog: MenuDialog = MenuDialog(context)
        fun addMenuItem(title: String): Builder {
            menuDialog.addMenuItem(title)
            return this
        }

        fun addMenuItem(@StringRes titleRes: Int): Builder {
            addMenuItem(context.getString(titleRes))
            return this
        }

        fun setOnMenuClickListener(l: (View, Int) -> Unit): Builder {
            menuDialog.onItemClickListener = l
            return this
        }

        /**
         * The dialog is created along with the builder, so every call returns the same instance.
         */
        fun create(): MenuDialog {
            return menuDialog
        }

        fun show() {
            menuDialog.show()
        }
    }
}
