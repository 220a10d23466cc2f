/*
 * Shows one row of inventory quantity: a round label tag, a main quantity with its unit, and an
 * optional second quantity with its unit next to a switch icon. Each constructor inflates the same
 * layout into the frame itself. setData then styles the label by type and either fills or hides
 * the second pair.
 */
package com.jaltero.inventory.manage.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.jaltero.inventory.R
import com.jaltero.ncbase.utils.ncFormatDecimal
import kotlinx.android.synthetic.main.inventory_view_detail_unit.view.*

import java.math.BigDecimal

class DetailUnitView : FrameLayout {

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_view_detail_unit, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_view_detail_unit, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_view_detail_unit, this)
    }

    /**
     * The type sets the label text and the colours. A type other than TYPE_TOTAL or
     * TYPE_UNQUALIFIED leaves the label, its background and the text colours as they were before
     * the call.
     */
    fun setData(type: Int, quantity: BigDecimal? = null, unit: String? = null, multiQuantity: BigDecimal? = null, multiUnit: String? = null) {
        if (type == TYPE_TOTAL) {
            tvLabel.text = "总"
            tvLabel.setBackgroundResource(R.drawable.circle_grey)
            tvLabel.setTextColor(Color.parseColor("#999999"))
            tvQuantity1.setTextColor(Color.parseColor("#333333"))
            // This uses the same RGB as the first quantity with an alpha prefix, so the second
            // amount is drawn partly transparent.
            tvQuantity2.setTextColor(Color.parseColor("#BB333333"))
        } else if (type == TYPE_UNQUALIFIED) {
            tvLabel.text = "次"
            tvLabel.setBackgroundResource(R.drawable.circle_pink)
            tvLabel.setTextColor(Color.parseColor("#F5222D"))
            tvQuantity1.setTextColor(Color.parseColor("#F5222D"))
            tvQuantity2.setTextColor(Color.parseColor("#BBF5222D"))
        }

        tvQuantity1.text = ncFormatDecimal(quantity)
        tvUnit1.text = unit

        // The second pair shows only when both values are non-null. If either one is missing, the
        // icon and both views are hidden, so a view that is set again never keeps an old second
        // quantity.
        if (multiQuantity != null && multiUnit != null) {
            ivSwitch.visibility = View.VISIBLE
            tvQuantity2.visibility = View.VISIBLE
            tvUnit2.visibility = View.VISIBLE

            tvQuantity2.text = ncFormatDecimal(multiQuantity)
            tvUnit2.text = multiUnit
        } else {
            ivSwitch.visibility = View.GONE
            tvQuantity2.visibility = View.GONE
            tvUnit2.visibility = View.GONE
        }
    }

    companion object {
        val TYPE_UNQUALIFIED = 0
        var TYPE_TOTAL = 1
            private set
    }
}
