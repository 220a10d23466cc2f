/*
 * Displays a material's project data from the mt_view_project_data layout, which each constructor
 * inflates; setData writes only the BOM description.
 */
package com.minovia.materials.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.minovia.materials.R
import com.minovia.materials.model.MaterialProjectDataParam

class MTProjectDataView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_project_data, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_project_data, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_project_data, this)
    }


    /**
     * A null project leaves the field untouched, and a missing BOM or description shows the
     * placeholder 无 instead.
     */
    fun setData(project: MaterialProjectDataParam?) {
        if (project == null) {
            return
        }
        findViewById<TextView>(R.id.tvText1).text = project.bom?.desc ?: "无"
    }
}
