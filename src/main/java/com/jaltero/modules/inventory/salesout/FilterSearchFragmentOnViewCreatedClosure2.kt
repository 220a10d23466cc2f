/*
 * Binds one search-result row: the row's key text shows the item's name, and a click listener is
 * built from this callback and that row's item.
 */
package com.jaltero.modules.inventory.salesout

import android.view.View
import android.widget.TextView

import com.jaltero.modules.inventory.salesout.entities.SearchItem
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.newcore.R

class
FilterSearchFragmentOnViewCreatedClosure2 internal constructor(internal val filterFragment: FilterSearchFragment) : SimpleAdapter.BindViewCallback<SearchItem> {
    override fun bindView(view: View, item: SearchItem) {
        val keyText = view.findViewById<TextView>(R.id.keyText)
        keyText.text = item.name
        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // shows now.
        view.setOnClickListener(FilterSearchFragmentOnViewCreatedBindViewClosure2x1(this, item))
    }
}
