/*
 * Binds a checkable row in the order list, which is held in fragment slot 2. Each check change
 * writes the flag back into the row's data, then re-reads every selected order from the fragment's
 * order adapter. It refreshes that slot's bottom bar with the count and a joined list of names.
 */
package com.jaltero.modules.inventory.salesout

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.jaltero.modules.inventory.salesout.entities.SearchItem
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.newcore.R

class FilterSearchFragmentOnViewCreatedClosure3 internal constructor(private val filterFragment: FilterSearchFragment) : SimpleAdapter.BindViewCallback<CheckableData<SearchItem>> {
    override fun bindView(view: View, item: CheckableData<SearchItem>) {
        val box = view.findViewById<CheckBox>(R.id.checkBox)
        val keyText = view.findViewById<TextView>(R.id.keyText)
        keyText.text = item.backend.name
        val bottomViews = filterFragment.mFragments[2].bottomViews
        // Tapping anywhere on the row toggles the box, which goes through the check listener
        // below.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                box.isChecked = !box.isChecked;
            }
        })
        box.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                val builder = StringBuilder()
                item.selected = isChecked;
                // The selected flag is written first, so this collection already includes or drops
                // the row just toggled.
                val list = filterFragment.orderAdapter.collectSelectedItems()
                filterFragment.mFragments[2].bottomViews.bottomBtn.setText(filterFragment.getString(R.string.complete_count, list.size));
                for (data in list) {
                    // With "A" and "B" selected, the bottom text reads "A;B;", with a trailing
                    // separator.
                    builder.append(data.backend.name).append(";")
                }
                bottomViews.bottomText.setText(builder.toString())
            }
        })
        // The new listener is attached before the state is restored. If the state differs, it
        // fires for this row's own item, not for the item the recycled view showed before.
        box.isChecked = item.selected
    }
}
