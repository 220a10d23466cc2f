package com.jaltero.modules.inventory.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zhy.view.flowlayout.FlowLayout

/**
 * 标签列表: one small text label per item, wrapped over lines; the text of each label comes from [setLabels]' provider.
 */
class LabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FlowLayout(context, attrs, defStyleAttr) {

    fun <T> setLabels(labels: List<T>?, provider: (label: TextView, position: Int, data: T) -> CharSequence) {
        // Each call rebuilds every label. A null or empty list leaves the view empty.
        removeAllViews()
        labels?.forEachIndexed { position, data ->
            val label = TextView(context)
            // 8dp horizontal and 2dp vertical, truncated to pixels. At density 2.0 that gives 16px
            // and 4px.
            val padH = (8 * resources.displayMetrics.density).toInt()
            val padV = (2 * resources.displayMetrics.density).toInt()
            label.setPadding(padH, padV, padH, padV)
            label.textSize = 12f
            // The provider may also style the label. Its return value becomes the text.
            label.text = provider(label, position, data)
            addView(label)
        }
    }
}
