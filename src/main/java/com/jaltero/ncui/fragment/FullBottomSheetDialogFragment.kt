/*
 * Opens a bottom sheet dialog full-screen. In onStart the dialog window is stretched to fill the
 * screen and the sheet's behavior, when the sheet view is found, is set to expanded. onViewCreated
 * sizes the content to the screen height minus the status bar.
 */
package com.jaltero.ncui.fragment

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltero.ncui.utils.screenHeight
import com.jaltero.ncui.utils.statusBarHeight

open class FullBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        // The window must fill the screen, or the sheet could not grow past the dialog's default
        // size.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (dialog as BottomSheetDialog).delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        ?.let { BottomSheetBehavior.from(it) }
            ?.apply {
                // Expanded so the sheet opens at full height instead of at its peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context!!
        // AndroidX puts the view into the sheet before onViewCreated: keep the sheet's params type, set the size
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // For example, a 2000 px screen with an 80 px status bar gives a 1920 px sheet.
        lp.height = ctx.screenHeight() - ctx.statusBarHeight()
        view.layoutParams = lp
    }
}
