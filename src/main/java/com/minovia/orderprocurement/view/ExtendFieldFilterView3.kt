/*
 * Provides a free-text filter for one extension field. Its input is shown or hidden by tapping the
 * label, which flips the selected state of an expandable indicator. getValue turns any non-empty
 * text into an item with type code 1, and onClear empties the text. All three constructors inflate
 * the same layout and wire the same toggle.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.jaltero.ncui.base.ExpandableIndicatorView

class ExtendFieldFilterView3 : FrameLayout, BaseExtendFieldFilter {
  /**
   * Stays 0 until setData is called, and getValue reports it as the item's field id.
   */
  private var mFieldId: Long = 0

  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type3, this)
    // Each tap flips the indicator's selected state, and the input is visible only while the
    // indicator is selected. Before the first tap, the input's visibility comes from the layout.
    findViewById<TextView>(R.id.tvLabel).setOnClickListener {
      findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected = !findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected
      if (findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected) {
        findViewById<EditText>(R.id.etField).visibility = VISIBLE
      } else {
        findViewById<EditText>(R.id.etField).visibility = GONE
      }
    }
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // This is the same wiring as the one-argument constructor. The inflate must come first so that
    // the lookups find tvLabel, the indicator and etField.
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type3, this)
    findViewById<TextView>(R.id.tvLabel).setOnClickListener {
      findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected = !findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected
      if (findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected) {
        findViewById<EditText>(R.id.etField).visibility = VISIBLE
      } else {
        findViewById<EditText>(R.id.etField).visibility = GONE
      }
    }
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type3, this)
    findViewById<TextView>(R.id.tvLabel).setOnClickListener {
      findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected = !findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected
      if (findViewById<ExpandableIndicatorView>(R.id.expandableIndicatorView).isSelected) {
        findViewById<EditText>(R.id.etField).visibility = VISIBLE
      } else {
        findViewById<EditText>(R.id.etField).visibility = GONE
      }
    }
  }

  fun setData(fieldId: Long, name: String): ExtendFieldFilterView3 {
    this.findViewById<TextView>(R.id.tvLabel).text = name
    mFieldId = fieldId

    return this
  }

  override fun onClear() {
    // Only the text is emptied. The indicator state and the input's visibility stay as they are.
    findViewById<EditText>(R.id.etField).setText("")
  }

  override fun getValue(): FieldFilterItem? {
    // The check is isEmpty, not a trimmed check, so text made only of spaces still builds an item.
    // The text is read even while the input is hidden and is sent unchanged.
    return if (findViewById<EditText>(R.id.etField).text.isEmpty()) {
      null
    } else {
      FieldFilterItem(mFieldId, 1, findViewById<EditText>(R.id.etField).text.toString())
    }
  }
}
