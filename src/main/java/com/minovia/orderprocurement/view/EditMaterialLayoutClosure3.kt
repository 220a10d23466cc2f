/*
 * Text watcher on the comment field that, after each change, shows its character count out of 140
 * in tvLimitComment, for example 12/140.
 */
package com.minovia.orderprocurement.view

import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.jaltero.ncui.adapters.TextWatcherAdapter

internal class EditMaterialLayoutClosure3(private val layout: EditMaterialLayout) : TextWatcherAdapter() {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // The length is read from etCommentM itself rather than from s.
        layout.findViewById<TextView>(R.id.tvLimitComment).text = layout.findViewById<AppCompatEditText>(R.id.etCommentM).text.toString().length.toString() + "/140"
    }
}
