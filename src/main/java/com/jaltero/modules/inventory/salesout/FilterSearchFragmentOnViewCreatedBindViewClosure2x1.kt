package com.jaltero.modules.inventory.salesout

import android.view.View
import com.jaltero.modules.inventory.salesout.entities.SearchItem

internal class FilterSearchFragmentOnViewCreatedBindViewClosure2x1(private val closure: FilterSearchFragmentOnViewCreatedClosure2, private val item: SearchItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A tap makes this item the single condition of its type and closes the search.
        closure.filterFragment.mCallback.searchKey(item)
    }
}
