package com.minovia.orderprocurement.comm.ui

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.minovia.orderprocurement.R

/**
 * The pickers' list: a row shows [name], the row whose [id] is selectedId() is ticked, and a tap returns the row's value
 * to the caller under [extra].
 */
internal fun <T : Parcelable> Activity.selectionAdapter(
    extra: String, selectedId: () -> Long, id: (T) -> Long?, name: (T) -> String?
): SimpleCheckableAdapter<T> = SimpleCheckableAdapter.Builder<T>(R.layout.opt_selection_item)
    .setSingleSelect(true)
    .onInitView { _, itemView, getItemValue ->
        itemView.setOnClickListener {
            // The whole row value goes back as a Parcelable extra. finish() follows at once, so
            // only one pick is returned.
            setResult(Activity.RESULT_OK, Intent().putExtra(extra, getItemValue().data))
            finish()
        }
    }
    .onBindView { itemView, _, itemValue ->
        val selected = id(itemValue.data) == selectedId()
        itemView.findViewById<TextView>(R.id.itemName).text = name(itemValue.data)
        // The tick and the selected state follow one comparison. A row whose id is null is never
        // ticked.
        itemView.isSelected = selected
        itemView.findViewById<ImageView>(R.id.icDone).visibility = if (selected) View.VISIBLE else View.GONE
    }
    .build()
