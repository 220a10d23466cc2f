package com.minovia.orderprocurement.view

import android.view.View

internal class EditMaterialLayoutClosure(private val l: EditMaterialLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        l.dismissView()
    }
}
