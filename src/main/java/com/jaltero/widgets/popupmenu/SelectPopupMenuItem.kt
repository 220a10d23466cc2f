/*
 * Builds a text-only menu row out of a single TextView of fixed size. The text color comes from a
 * state list, so it changes as selection moves. Selection is the FrameLayout's selected state,
 * which it passes on to the TextView. Icon calls are accepted and ignored.
 */
package com.jaltero.widgets.popupmenu

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaltero.newcore.R

class SelectPopupMenuItem(context: Context, text:String):FrameLayout(context),PopupMenuItem {
    internal var mTitleText:TextView
    init {
        mTitleText  = TextView(context)
        // The color state list is resolved against the child's selected state, which
        // setItemSelected passes down from this layout.
        mTitleText.setTextColor(ContextCompat.getColorStateList(context,R.color.title_state_color))
        mTitleText.text = text
        // Width and height come from dimension resources and are truncated to whole pixels.
        mTitleText.layoutParams = ViewGroup.LayoutParams(getResources().getDimension(R.dimen.popup_width).toInt(),getResources().getDimension(R.dimen.button_height).toInt())
        // TextView.setTextSize(float) reads the value as scaled pixels, so this is 14sp.
        mTitleText.textSize = 14f
        mTitleText.gravity = Gravity.CENTER
        addView(mTitleText)
    }
    override fun setItemSelected(value: Boolean) {
        isSelected =  value
    }

    override fun getItemSelected(): Boolean {
        return isSelected
    }

    override fun getView(): View {
        return this
    }

    override fun setIconRes(value: Int) {
        // this item shows text only
    }

    override fun getIconRes(): Int {
        return 0
    }

    override fun setText(value: String) {
        mTitleText.text = value
    }

    override fun getText(): String {
        return mTitleText.text.toString()
    }

    class Builder(private val mContext: Context) {
        private var mText:String? = null
        private var mSelected = false;
        fun setText(text: String):Builder {
            mText = text
            return this
        }
        fun setSelected(selected:Boolean):Builder{
            mSelected = selected;
            return this
        }
        /**
         * The text must be set first, or mText!! throws. Selection defaults to false and is
         * applied through the same selected state that setItemSelected uses.
         */
        fun build():PopupMenuItem{
            val item = SelectPopupMenuItem(mContext,mText!!)
           item.setSelected(mSelected)
            return item
        }
    }
}
