/*
 * Builder-style extensions that choose what an AttrBubbleView dims. darkBackground sets an
 * activity only when none was resolved from the context. darkWithDialog dims the dialog at once,
 * clears the activity and replaces the dismiss listener, so closing the popup undims the dialog
 * instead.
 */
package com.jaltero.ncui.attrbubbleview

import android.app.Activity
import android.app.Dialog
import com.jaltero.ncui.utils.darkenDialog

fun AttrBubbleView.darkBackground(activity: Activity):AttrBubbleView{
    if(mActivity == null) this.mActivity =  activity
    return this
}
fun AttrBubbleView.darkWithDialog(dlg:Dialog):AttrBubbleView{
    dlg.darkenDialog(true)
    this.mActivity = null
    this.setOnDismissListener {
        dlg.darkenDialog(false)
    }
    return this
}
