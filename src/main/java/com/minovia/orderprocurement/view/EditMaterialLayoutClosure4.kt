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
internal class EditMaterialLayoutClosure4(private val l: EditMaterialLayout) : Function1<Double, Unit> {
    override fun invoke(number: Double) {
        val subtract = BigDecimal.valueOf(number).subtract(l.mProduction?.quantity)
        val cmtFlag = cmtCondition(l.mProduction?.productionInfo, l.mBigDecimalTotal.add(subtract))
        if (cmtFlag) {
            l.findViewById<ConstraintLayout>(R.id.conProcurementNum).visibility = View.GONE
        } else {
            l.findViewById<ConstraintLayout>(R.id.conProcurementNum).visibility = View.VISIBLE
            l.findViewById<TextView>(R.id.tvminpr).text = "最小采购数：" + ncFormatDecimal(l.mProduction?.productionInfo?.minPurQuantity)
            l.findViewById<TextView>(R.id.tvminbatch).text = "最小批量：" + ncFormatDecimal(l.mProduction?.productionInfo?.minPackQuantity)
            l.findViewById<TextView>(R.id.tvRecomment).text = "建议采购数：" + ncFormatDecimal(l.getSuggest(number, subtract))

            l.findViewById<TextView>(R.id.tvFill).setOnClickListener {
                l.findViewById<NCNumberView>(R.id.numberProcentMent).setNumber(l.getSuggest(number, subtract).toDouble())
            }
        }
    }
}
