/*
 * Callback that runs with each new quantity from the number input. It checks purchase conditions
 * against the running total adjusted by the change. When cmtCondition passes, it hides the hint
 * panel. Otherwise it shows the minimum purchase quantity, the minimum batch and the suggested
 * quantity, with a fill action that writes the suggestion back into the number view.
 */
package com.minovia.orderprocurement.view

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.cmtCondition
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.input.NCNumberView
import java.math.BigDecimal

// 数量变化时检查采购条件，不满足时显示最小采购数、最小批量和建议采购数
internal class EditMaterialLayoutClosure4(private val layout: EditMaterialLayout) : Function1<Double, Unit> {
    override fun invoke(number: Double) {
        // subtract is the change from the stored quantity, for example a new 5.0 against a stored
        // 3 gives 2.0; adding it to mBigDecimalTotal lets the check see the total as if the new
        // value were already applied.
        val subtract = BigDecimal.valueOf(number).subtract(layout.mProduction?.quantity)
        val cmtFlag = cmtCondition(layout.mProduction?.productionInfo, layout.mBigDecimalTotal.add(subtract))
        if (cmtFlag) {
            layout.findViewById<ConstraintLayout>(R.id.conProcurementNum).visibility = View.GONE
        } else {
            layout.findViewById<ConstraintLayout>(R.id.conProcurementNum).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.tvminpr).text = "最小采购数：" + ncFormatDecimal(layout.mProduction?.productionInfo?.minPurQuantity)
            layout.findViewById<TextView>(R.id.tvminbatch).text = "最小批量：" + ncFormatDecimal(layout.mProduction?.productionInfo?.minPackQuantity)
            layout.findViewById<TextView>(R.id.tvRecomment).text = "建议采购数：" + ncFormatDecimal(layout.getSuggest(number, subtract))

            // The listener is set again on each failed check, so filling uses the latest number
            // and difference.
            layout.findViewById<TextView>(R.id.tvFill).setOnClickListener {
                layout.findViewById<NCNumberView>(R.id.numberProcentMent).setNumber(layout.getSuggest(number, subtract).toDouble())
            }
        }
    }
}
