/*
 * Inflates a key/value row layout into itself; setData fills its two text views.
 */
package com.jaltero.inventory.manage.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltero.inventory.R
import kotlinx.android.synthetic.main.md_inventory_item_attr_view.view.*

class AttrView @JvmOverloads constructor(
    context: Context
) : FrameLayout(
        context
) {
    init {
        LayoutInflater.from(context).inflate(R.layout.md_inventory_item_attr_view, this)
    }

    // Overwrites both texts on each call; the views exist once init has inflated the layout.
    fun setData(key: String, value: String) {
        item_key.text = key
        item_value.text = value
    }
}
