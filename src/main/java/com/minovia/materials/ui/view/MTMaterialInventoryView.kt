/*
 * Fills the text fields of an inflated inventory layout from a material detail model's inventory
 * parameters. Numbers are formatted with ncFormatDecimal or ncFormatMoney. Switch, ABC-category
 * and status codes are turned into labels through the get lookups, and units are appended as
 * literal suffixes. The last block decides whether a base-to-inventory unit conversion is shown
 * and rewrites the unit label to match.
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
import com.minovia.materials.MaterialInventoryABC
import com.minovia.materials.MaterialInventoryStatus
import com.minovia.materials.MaterialSwitch
import com.minovia.materials.model.MaterialDetailModel
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import java.math.BigDecimal
import java.math.MathContext

class MTMaterialInventoryView : FrameLayout {

    constructor(context: Context):super(context) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_inventory,this)

    }

    constructor(context: Context,attrs:AttributeSet?):super(context,attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_inventory,this)


    }

    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_material_inventory,this)

    }

    fun setData(data:MaterialDetailModel?) {
        // On a null model or null inventoryParam nothing is reset, so values from an earlier call
        // stay on screen.
        if (data == null || data.inventoryParam == null)
            return

        // The early return above means inventoryParam was non-null when it was checked.
        val p = data.inventoryParam!!
        findViewById<TextView>(R.id.tvText1).text = MaterialSwitch.get(p.useBatch)
        findViewById<TextView>(R.id.tvText2).text = "${p.shelfLife}天"
        findViewById<TextView>(R.id.tvText3).text = MaterialSwitch.get(p.useSafetyInventory)
        findViewById<TextView>(R.id.tvText14).text = p.maxInventory.ncFormatDecimal()
        findViewById<TextView>(R.id.tvText4).text = p.safetyInventory.ncFormatDecimal()
        findViewById<TextView>(R.id.tvText15).text = p.minInventory.ncFormatDecimal()
        findViewById<TextView>(R.id.tvText5).text = p.rePurchasePoint.ncFormatDecimal()
        // A missing warehouse or bin is shown as the placeholder "无" instead of being left blank.
        findViewById<TextView>(R.id.tvText6).text = p.defaultWarehouse?.name ?: "无"
        findViewById<TextView>(R.id.tvText7).text = p.defaultWarehouseBin?.name ?: "无"
        findViewById<TextView>(R.id.tvText8).text = MaterialInventoryABC.get(p.abcCategory)
        findViewById<TextView>(R.id.tvText9).text = MaterialInventoryStatus.get(p.materialStatus)
        findViewById<TextView>(R.id.tvText10).text = "${p.cost.ncFormatMoney()}元"
        findViewById<TextView>(R.id.tvText11).text = p.minPackQuantity.ncFormatDecimal()
        // This is the default unit label. The conversion branch below overwrites it.
        findViewById<TextView>(R.id.tvText12).text = "${data.unit}"

        // The conversion is hidden when there is no inventory unit, or when that unit equals the
        // base unit at a factor of exactly one. Kotlin's == on BigDecimal calls equals, which also
        // compares scale, so 1.00 does not match BigDecimal.ONE.
        if (p.inventoryUnitName.isNullOrBlank() || (p.inventoryUnitName == data.unit && p.baseToInventoryQuantity == BigDecimal.ONE))
        {
            findViewById<TextView>(R.id.tvText13).text = ""
            findViewById<ImageView>(R.id.ivUnitSwitch).visibility = View.GONE
        }
        else
        {
            // The label becomes one inventory unit, for example "1箱", paired with its base-unit
            // amount in tvText13.
            findViewById<TextView>(R.id.tvText12).text = "1${p.inventoryUnitName ?: ""}"

            // DECIMAL64 limits the quotient to 16 significant digits, so a non-terminating result
            // such as 1/3 is rounded instead of throwing. A null divisor falls back to 1, but a
            // zero divisor throws ArithmeticException. Example: 12 divided by 1 gives 12.
            var addition = p.baseToInventoryQuantity?.divide(p.inventoryToBaseQuantity ?: BigDecimal.ONE, MathContext.DECIMAL64).ncFormatDecimal()

            // With unit "个" and a quotient of 12, this shows "12个".
            findViewById<TextView>(R.id.tvText13).text = "${addition}${data.unit}"

            findViewById<ImageView>(R.id.ivUnitSwitch).visibility = View.VISIBLE
        }
    }
}
