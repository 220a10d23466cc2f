/*
 * A custom FrameLayout inflates a fixed supply-chain layout and fills its text fields from a
 * material detail model. setData writes the purchase values into the first five text slots and the
 * sale values into the next five. Each section ends with a unit-conversion row that is either
 * shown with its arrow icon or cleared and collapsed. A section whose parameter block is null is
 * skipped entirely, so its fields keep whatever text they held before.
 */
package com.minovia.materials.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.minovia.materials.R
import com.minovia.materials.model.MaterialDetailModel
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import java.math.BigDecimal
import java.math.MathContext

/**
 * The three constructors match the standard View constructors, so the view can be built in code or
 * from XML. Each one inflates the same layout straight into this frame, so the child views exist
 * before setData looks them up by id.
 */
class MTSupplyChainView : FrameLayout {

    constructor (context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.mt_view_supply_chain, this)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.mt_view_supply_chain, this)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.mt_view_supply_chain, this)
    }

    /**
     * Does nothing when data is null. Inside run, this@run is the model, so unit and unitId are
     * the material's base unit, while unqualified names resolve to the purchase or sale block
     * opened by with.
     */
    fun setData(data: MaterialDetailModel?) {
        data?.run {
            if (supplyChainParam?.purchaseParam != null) {
                with(supplyChainParam.purchaseParam!!) {
                    findViewById<TextView>(R.id.tvText1).text =
                            "${purchasePrice.ncFormatMoney()}元"
                    findViewById<TextView>(R.id.tvText2).text =
                            "${purchaseTax.ncFormatDecimal()}%"
                    findViewById<TextView>(R.id.tvText3).text =
                            "${overReceiveRate.ncFormatDecimal()}%"
                    // The base unit is written first as a default and is replaced by "1" plus the
                    // purchase unit when a conversion row is shown.
                    findViewById<TextView>(R.id.tvText4).text = this@run.unit.toString()
                    // Show the conversion only when the purchase unit differs from the base unit
                    if (!purchaseUnitName.isNullOrBlank() &&
                            (purchaseUnitName != this@run.unit || baseToPurchaseQuantity != BigDecimal.ONE)) {
                        findViewById<TextView>(R.id.tvText4).text = "1$purchaseUnitName"
                        // The rate is base-to-purchase divided by purchase-to-base at 16
                        // significant digits, and a missing divisor counts as 1. For example, 12
                        // divided by 1 gives 12, so the row reads "1" plus the purchase unit
                        // beside "12" plus the base unit.
                        val rate = baseToPurchaseQuantity?.divide(purchaseToBaseQuantity ?: BigDecimal.ONE, MathContext.DECIMAL64)
                        findViewById<TextView>(R.id.tvText5).text =
                                "${rate.ncFormatDecimal()}${this@run.unit}"
                        findViewById<ImageView>(R.id.ivUnitSwitch1).visibility = View.VISIBLE
                    } else {
                        // Clearing the text and hiding the arrow resets the row when the view is
                        // rebound with a model that needs no conversion.
                        findViewById<TextView>(R.id.tvText5).text = ""
                        findViewById<ImageView>(R.id.ivUnitSwitch1).visibility = View.GONE
                    }
                }
            }
            if (supplyChainParam?.saleParam != null) {
                with(supplyChainParam.saleParam!!) {
                    findViewById<TextView>(R.id.tvText6).text = "${salePrice.ncFormatMoney()}元"
                    findViewById<TextView>(R.id.tvText7).text = "${saleTax.ncFormatDecimal()}%"
                    findViewById<TextView>(R.id.tvText8).text =
                            "${overDeliveryRate.ncFormatDecimal()}%"
                    findViewById<TextView>(R.id.tvText9).text = this@run.unit.toString()
                    // Show the conversion only when the sale unit differs from the base unit
                    if (!saleUnitName.isNullOrBlank() &&
                            (saleUnitName != this@run.unit || saleUnitId != this@run.unitId)) {
                        findViewById<TextView>(R.id.tvText9).text = "1$saleUnitName"
                        // This uses the same formula as the purchase rate: base-to-sale over
                        // sale-to-base, with a null divisor treated as 1.
                        val rate = baseToSaleQuantity?.divide(saleToBaseQuantity ?: BigDecimal.ONE, MathContext.DECIMAL64)
                        findViewById<TextView>(R.id.tvText10).text =
                                "${rate.ncFormatDecimal()}${this@run.unit}"
                        findViewById<ImageView>(R.id.ivUnitSwitch2).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvText10).text = ""
                        findViewById<ImageView>(R.id.ivUnitSwitch2).visibility = View.GONE
                    }
                }
            }
        }
    }
}
