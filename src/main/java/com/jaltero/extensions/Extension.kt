/*
 * Kotlin extensions that launch an activity of a reified type from a Fragment, letting the caller
 * fill the Intent first, and that append text to a SpannableStringBuilder with optional bold
 * styling.
 */
package com.jaltero.extensions

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan

inline fun <reified T : Activity> Fragment.startActivity(predicate: (Intent) -> Unit) {
    val intent = Intent(activity, T::class.java)
    predicate.invoke(intent)
    startActivity(intent)
}

inline fun <reified T : Activity> Fragment.startActivityForeResult(requestCode: Int, predicate: (Intent) -> Unit) {
    val intent = Intent(activity, T::class.java)
    predicate.invoke(intent)
    startActivityForResult(intent, requestCode)
}

/**
 * Bolds the appended value only when pops contains NEW_VALUE, and type is not read; returns the
 * same builder so calls can be chained.
 */
fun SpannableStringBuilder.append(type: String, value: CharSequence, pops: List<String>?): SpannableStringBuilder {
    if (pops.isNullOrEmpty()) {
        this.append(value)
    } else {
        if ("NEW_VALUE" in pops) {
            val start = this.length
            this.append(value)
            this.setSpan(StyleSpan(Typeface.BOLD), start, this.length, SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            this.append(value)
        }
    }
    return this
}
