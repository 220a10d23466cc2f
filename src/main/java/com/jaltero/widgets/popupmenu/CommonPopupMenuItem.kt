/*
 * Inflates a popup menu row with an optional icon and a text label, and implements PopupMenuItem
 * on top of that layout. Selection is the FrameLayout's own selected state, so setting it also
 * reaches the inflated child views. The nested Builder collects an icon and a text before building
 * the row.
 */
package com.jaltero.widgets.popupmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltero.newcore.R

class CommonPopupMenuItem(
    context: Context, iconRes: Int, text: String
) : FrameLayout(context), PopupMenuItem {

    init {
        // Inflating with this view as the root attaches the layout directly, so every later
        // findViewById looks inside it.
        LayoutInflater.from(context).inflate(R.layout.popup_menu_item, this)
        // Any value of zero or below hides the icon view. The Builder's default of 0 therefore
        // gives a text-only row.
        if (iconRes > 0) {
            findViewById<ImageView>(R.id.item_icon).setImageResource(iconRes)
        } else {
            findViewById<ImageView>(R.id.item_icon).visibility = View.GONE
        }


        findViewById<TextView>(R.id.item_text).text = text
    }

    override fun setItemSelected(value: Boolean) {
        isSelected = value
    }

    override fun getItemSelected(): Boolean {
        return isSelected
    }



    override fun getView(): View {
        return this
    }

    override fun setIconRes(value: Int) {
        findViewById<ImageView>(R.id.item_icon).setImageResource(value)
    }

    override fun setText(value: String) {
        findViewById<TextView>(R.id.item_text).text = value
    }
    fun setBackground(color:Int){
        findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(color)
    }
    fun setTextColor(textcolor:Int){
        findViewById<TextView>(R.id.item_text).setTextColor(textcolor)
    }
    fun setItemBackGround(color:Int){
        findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(color);
    }

    override fun getIconRes(): Int {
        return 0
    }

    override fun getText(): String {
        return findViewById<TextView>(R.id.item_text).text.toString()
    }

    class Builder(private val mContext: Context) {
        private var iconRes = 0
        private var text:String? = null
        fun setIconRes(iconRes:Int):Builder{
            this.iconRes = iconRes
            return this
        }
        fun setText(text:String):Builder{
            this.text = text
            return this
        }
        /**
         * The text must be set first, or text!! throws a NullPointerException; the icon may be
         * left at 0.
         */
        fun build():PopupMenuItem{
            return CommonPopupMenuItem(mContext, iconRes, text!!)
        }
    }
}
