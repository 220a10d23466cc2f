/*
 * Makes the gallery's add tile square once layout has given it a width, then unregisters itself so
 * the resizing is done only once.
 */
package com.minovia.materials.ui

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.minovia.materials.R

class MTGalleryActivityGalleryImageAdapterGalleryAddViewHolderClosure(private val holder: MTGalleryActivity.GalleryImageAdapter.GalleryAddViewHolder): ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        // Once laid out, make the add button square and stop listening
        if (holder.itemView.findViewById<LinearLayout>(R.id.llAdd).width > 0) {
            // A zero width means layout has not run yet, so the listener keeps waiting; the
            // measured width is used for both sides, e.g. 240 px wide gives 240 by 240 px.
            val params = FrameLayout.LayoutParams(
                holder.itemView.findViewById<LinearLayout>(R.id.llAdd).width,
                holder.itemView.findViewById<LinearLayout>(R.id.llAdd).width
            )
            holder.itemView.findViewById<LinearLayout>(R.id.llAdd).layoutParams = params
            holder.itemView.findViewById<LinearLayout>(R.id.llAdd).viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
