/*
 * Shows a placeholder panel, an image above a text, inflated from one layout into this frame, with
 * its content taken from XML attributes. Each constructor inflates the same layout, but only those
 * given an attribute set go on to read the styled attributes, so a view built in code keeps the
 * layout's own image and text.
 */
package com.jaltero.ncui.holderpage

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.ncui.R

class EmptyPage : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true)
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true)
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        attrs?.let {
            val ta: TypedArray? = context?.obtainStyledAttributes(it, R.styleable.EmptyPage)

            val type = ta?.getInt(R.styleable.EmptyPage_type, 0) ?: 0
            val icon = ta?.getResourceId(R.styleable.EmptyPage_icon, R.mipmap.ic_search_placeholder) ?: R.mipmap.ic_search_placeholder
            val text = ta?.getText(R.styleable.EmptyPage_text) ?: ""

            findViewById<ImageView>(R.id.ivImage).setImageResource(icon)
            findViewById<TextView>(R.id.tvText).text = text

            ta?.recycle()

            // The type is applied after the attribute values and can override them. Type 0, which
            // is also the value when the attribute is absent, forces the search placeholder icon
            // and a fixed two-line built-in message. Type 2 sets the attribute text again, and any
            // other type keeps the attribute icon and text.
            when (type) {
                0 -> {
                    findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_search_placeholder)
                    findViewById<TextView>(R.id.tvText).text = "没有更多的搜索条件\n换个条件试试吧~"
                }
                2 -> {
                    findViewById<TextView>(R.id.tvText).text = text
                }
            }
        }
    }
}
