/*
 * Renders a list of name/value attributes as two-tone text cells in a grid, with an empty-state
 * label when there are none. Every constructor inflates the same layout into this view, and
 * setData clears the grid before rebuilding it, so calling it again replaces the old cells instead
 * of adding to them.
 */
package com.minovia.materials.ui.view

import android.content.Context
import androidx.gridlayout.widget.GridLayout
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.minovia.materials.R
import com.minovia.materials.model.MaterialValueAttribute

class MTMaterialAttrsView : FrameLayout {

    constructor(context: Context):super(context) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_attrs,this)

    }

    constructor(context: Context,attrs:AttributeSet?):super(context,attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_attrs,this)


    }

    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_attrs,this)

    }

    fun setData(attrs:List<MaterialValueAttribute>?) {
        val tvEmpty = findViewById<TextView>(R.id.tvEmpty)

        // Clearing happens before the empty check, so a null or empty list also removes any cells
        // from an earlier call.
        findViewById<GridLayout>(R.id.gridAttrs).removeAllViews()

        if (attrs.isNullOrEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            attrs.forEach {
                val tv = TextView(context)
                val spanString = SpannableStringBuilder()
                spanString.append("${it.name}：")
                // This gray span covers the name plus the full-width colon. For name "色号", the
                // span covers indices 0–2.
                spanString.setSpan(ForegroundColorSpan(0xFF999999.toInt()),0,spanString.length,SPAN_EXCLUSIVE_EXCLUSIVE)
                // The end of the label is recorded so that the darker span starts exactly where
                // the value text begins.
                val start = spanString.length
                spanString.append(it.value)
                spanString.setSpan(ForegroundColorSpan(0xFF333333.toInt()),start,spanString.length,SPAN_EXCLUSIVE_EXCLUSIVE)

                tv.setText(spanString)

                findViewById<GridLayout>(R.id.gridAttrs).addView(tv)
            }
            // The empty label is set on both branches, so it is hidden again once a later call
            // supplies attributes.
            tvEmpty.visibility = View.GONE
        }
    }
}
