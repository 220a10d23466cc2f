/*
 * Shows a plain text bubble as a wrap-content popup under an anchor view, and dims the host
 * activity while it is open. The constructor builds and styles a TextView in code and sets a
 * dismiss listener that undims the screen. show sets the text and toggles the popup open or
 * closed.
 */
package com.jaltero.ncui.attrbubbleview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.utils.darkenScreen
import com.jaltero.ncui.utils.getActivityByContext

class TextBubbleView(context: Context?) : PopupWindow(context) {
    private val mContentView:TextView = TextView(context)
    var mActivity:Activity? = null
    init {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))
        // The context must be non-null, because the !! throws before any styling happens.
        mActivity = getActivityByContext((context!!))
        mContentView.setBackgroundResource(R.drawable.ui_text_box)
        mContentView.setTextSize(14f)
        mContentView.setTextColor(Color.parseColor("#333333"))
        // getDimension returns pixels scaled for the device density, and toInt drops the fraction.
        val horizontal = context.resources.getDimension(R.dimen.dp16).toInt()
        val vertical = context.resources.getDimension(R.dimen.dp8).toInt()
        mContentView.setPadding(horizontal, vertical, horizontal, vertical)
        contentView = mContentView
        setOnDismissListener {
            mActivity?.darkenScreen(false)
        }

    }

    fun show(anchorView: View,text:String?){
        // A null text shows an empty bubble rather than being skipped, unlike AttrBubbleView.show,
        // which ignores a null map.
        mContentView.text = text?:""
        anchorView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        mContentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // A second call while the bubble is open dismisses it, even if the new text differs,
        // because the text is set first and then the popup closes.
        if (!isShowing) {
            mActivity?.darkenScreen(true)
            showAsDropDown(anchorView)
        } else {
            mActivity?.darkenScreen(false)
            dismiss()
        }
    }

}
