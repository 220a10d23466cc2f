/*
 * Builds the extra-field filter rows from a network result. It first hides the loading spinner. On
 * success it rebuilds the llFields container with one filter view per field, chosen by the field's
 * type code, in the order the data lists them. A failed result leaves the existing rows as they
 * were.
 */
package com.minovia.orderprocurement.view

import androidx.core.widget.ContentLoadingProgressBar
import android.view.View
import android.widget.LinearLayout

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.jaltero.ncbase.network.NCResult

import io.reactivex.functions.Consumer

internal class ProcurementMoreFilterClosure(private val filter: ProcurementMoreFilter) : Consumer<NCResult<List<ExtendedFieldModel>>> {
    override fun accept(fields: NCResult<List<ExtendedFieldModel>>) {
        // The spinner is hidden before the success check, so it also goes away when the request
        // fails.
        filter.findViewById<ContentLoadingProgressBar>(R.id.fieldsLoading).visibility = View.GONE
        if (fields.success) {
            // Clearing first stops a repeated result from stacking duplicate rows; a null data
            // list leaves the container empty.
            filter.findViewById<LinearLayout>(R.id.llFields).removeAllViews()
            fields.data?.forEach {
                // Type 1 builds ExtendFieldFilterView3 and type 3 builds ExtendFieldFilterView2.
                // Only type 2 also passes selectValue, and any other type adds no row.
                when (it.type) {
                    1 -> {
                        filter.findViewById<LinearLayout>(R.id.llFields).addView(ExtendFieldFilterView3(filter.context).setData(it.id, it.name))
                    }
                    2 -> {
                        filter.findViewById<LinearLayout>(R.id.llFields).addView(ExtendFieldFilterView1(filter.context).setData(it.id, it.name, it.selectValue))
                    }
                    3 -> {
                        filter.findViewById<LinearLayout>(R.id.llFields).addView(ExtendFieldFilterView2(filter.context).setData(it.id, it.name))
                    }
                }
            }
        }
    }
}
