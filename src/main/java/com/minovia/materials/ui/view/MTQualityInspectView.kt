/*
 * Shows a material's quality inspection settings from the mt_view_quality_inspect layout. setData
 * writes the incoming-inspection switch label. Only when that switch is on does it reveal and fill
 * the inspection plan and standard rows; otherwise those rows are collapsed.
 */
package com.minovia.materials.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.minovia.materials.R
import com.minovia.materials.MaterialSwitch
import com.minovia.materials.model.MaterialQualityInspectionParam

class MTQualityInspectView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_quality_inspect, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_quality_inspect, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_quality_inspect, this)
    }

    /**
     * A null argument returns without touching the views.
     */
    fun setData(quality: MaterialQualityInspectionParam?) {
        if (quality == null) {
            return
        }
        findViewById<TextView>(R.id.tvText1).text = MaterialSwitch[quality.useInComInspection]
        // Only the value 1 counts as enabled; any other value hides the rows.
        if (quality.useInComInspection == 1) {
            findViewById<TextView>(R.id.tvText2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvText3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView62).visibility = View.VISIBLE
            // textView62 and textView64 are toggled together with the two value fields in both
            // branches.
            findViewById<TextView>(R.id.textView64).visibility = View.VISIBLE

            // A missing inComeInspection passes null, which TextView shows as empty text.
            findViewById<TextView>(R.id.tvText2).text = quality.inComeInspection?.inspectionPlanName
            findViewById<TextView>(R.id.tvText3).text = quality.inComeInspection?.inspectionStandardName
        } else {
            // GONE frees the space, unlike INVISIBLE; the previous plan and standard texts stay
            // set but are not shown.
            findViewById<TextView>(R.id.tvText2).visibility = View.GONE
            findViewById<TextView>(R.id.tvText3).visibility = View.GONE
            findViewById<TextView>(R.id.textView62).visibility = View.GONE
            findViewById<TextView>(R.id.textView64).visibility = View.GONE
        }
    }
}
