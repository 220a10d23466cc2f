package com.minovia.orderprocurement.view

import androidx.appcompat.widget.AppCompatEditText
import android.view.View
import com.minovia.orderprocurement.R
import com.jaltero.ncui.input.NCNumberView
import java.math.BigDecimal

// 数据检验成功  设置响应的属性
// 执行完成后的回调函数
internal class EditMaterialLayoutClosure2(private val l: EditMaterialLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!l.prepareComplete()) {
            return
        }

        l.dismissView()

        l.mProduction?.quantity = BigDecimal.valueOf(l.findViewById<NCNumberView>(R.id.numberProcentMent).number)
        l.mProduction?.price = BigDecimal(l.findViewById<ProcurementItemView>(R.id.ptUnitPrice).rightEditText().trim().toString())
        l.mProduction?.totalPrice = l.mProduction?.quantity?.multiply(l.mProduction?.price)
        l.mProduction?.taxRate = BigDecimal(l.findViewById<ProcurementItemView>(R.id.ptTaxRate).rightEditText().trim().toString())
        l.mProduction?.comments = l.findViewById<AppCompatEditText>(R.id.etCommentM).text.toString()
        l.mProduction?.deliveryDate = l.findViewById<ProcurementItemView>(R.id.deliveryDate).rightValue
        l.setExtraField()

        l.onCompleteButton?.invoke(!l.mProduction?.isEditPrice!!)

    }
}
