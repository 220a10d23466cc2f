/*
 * Click listener for the complete action. When prepareComplete passes, it dismisses the layout,
 * copies quantity, unit price, tax rate, comment and delivery date from the form views into
 * mProduction, sets the extra fields, and then calls onCompleteButton.
 */
package com.minovia.orderprocurement.view

import androidx.appcompat.widget.AppCompatEditText
import android.view.View
import com.minovia.orderprocurement.R
import com.jaltero.ncui.input.NCNumberView
import java.math.BigDecimal

// 数据检验成功  设置响应的属性
// 执行完成后的回调函数
internal class EditMaterialLayoutClosure2(private val layout: EditMaterialLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early without dismissing or writing anything when prepareComplete reports
        // failure.
        if (!layout.prepareComplete()) {
            return
        }

        layout.dismissView()

        layout.mProduction?.quantity = BigDecimal.valueOf(layout.findViewById<NCNumberView>(R.id.numberProcentMent).number)
        // The trimmed text goes straight to the BigDecimal constructor, which throws
        // NumberFormatException on empty or non-numeric text.
        layout.mProduction?.price = BigDecimal(layout.findViewById<ProcurementItemView>(R.id.ptUnitPrice).rightEditText().trim().toString())
        // totalPrice is quantity times price, for example 3.0 × 2.50 gives 7.500; it stays null
        // when mProduction is null.
        layout.mProduction?.totalPrice = layout.mProduction?.quantity?.multiply(layout.mProduction?.price)
        layout.mProduction?.taxRate = BigDecimal(layout.findViewById<ProcurementItemView>(R.id.ptTaxRate).rightEditText().trim().toString())
        layout.mProduction?.comments = layout.findViewById<AppCompatEditText>(R.id.etCommentM).text.toString()
        layout.mProduction?.deliveryDate = layout.findViewById<ProcurementItemView>(R.id.deliveryDate).rightValue
        layout.setExtraField()

        // The callback receives the negation of isEditPrice; the !! throws when mProduction or
        // isEditPrice is null.
        layout.onCompleteButton?.invoke(!layout.mProduction?.isEditPrice!!)

    }
}
