/*
 * Click listener that closes the edit material layout by calling its dismissView.
 */
package com.minovia.orderprocurement.view

import android.view.View

internal class EditMaterialLayoutClosure(private val layout: EditMaterialLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        layout.dismissView()
    }
}
