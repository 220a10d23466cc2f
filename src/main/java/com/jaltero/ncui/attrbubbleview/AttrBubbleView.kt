/*
 * Shows a full-width popup below an anchor view that lists attribute pairs as coloured text, and
 * dims the host activity while it is open. The constructor finds the activity from the context,
 * inflates the content layout and registers a dismiss listener that undims the screen. show then
 * fills the text view from formatAttributesNew and toggles the popup, opening it when hidden and
 * dismissing it when it is already visible.
 */
package com.jaltero.ncui.attrbubbleview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.utils.darkenScreen
import com.jaltero.ncui.utils.getActivityByContext

class AttrBubbleView(context: Context?) : PopupWindow(context) {
    private lateinit var mContentView: View
    var mActivity:Activity? = null
    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))
        // The context must be non-null, because the !! throws before any view is inflated.
        mActivity = getActivityByContext((context!!))
        initView(context)
        // Undims on every dismissal, including taps outside the popup, not only when dismissal
        // goes through show.
        setOnDismissListener {
            mActivity?.darkenScreen(false)
        }
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        mContentView = inflater.inflate(R.layout.layout_attr_text_nc, null, false)
        contentView = mContentView
    }
    fun show(anchorView: View,attr: LinkedHashMap<String, String>?){
        // A null map leaves the popup as it is, neither opening nor closing it.
        if(attr == null) return
        mContentView.findViewById<TextView>(R.id.tvAttrs_).text = formatAttributesNew(attr)
        anchorView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        mContentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        if (!isShowing) {
            mActivity?.darkenScreen(true)
            showAsDropDown(anchorView)
        } else {
            mActivity?.darkenScreen(false)
            dismiss()
        }
    }
    /**
     * Each entry becomes "key:" in grey followed by its value in near-black, in the map's
     * insertion order, with two spaces after each entry. For example, {size=L, color=red} gives
     * "size:L  color:red  ", including the trailing spaces. A null or empty map gives an empty
     * builder.
     */
    fun formatAttributesNew(attributes: LinkedHashMap<String, String>?): SpannableStringBuilder {
        var stringBuilder = SpannableStringBuilder()
        if (attributes != null) {
            for (key in attributes.keys) {
                val value = attributes[key]
                // Each span range is taken from the builder length just before and just after its
                // append, so each colour covers exactly that piece of text.
                val keyStart = stringBuilder.length
                stringBuilder.append("$key:")
                stringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#666666")),
                    keyStart,
                    stringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val valueStart = stringBuilder.length
                stringBuilder.append(value)
                stringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#212121")),
                    valueStart,
                    stringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.append("  ")
            }
        }
        return stringBuilder
    }


}
