/*
 * Makes each gallery image square once it has been measured, using its width as the height, and
 * removes itself afterwards so later layout passes do not resize it again.
 */
package com.minovia.materials.ui

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.minovia.materials.R

class MTGalleryActivityGalleryImageAdapterGalleryImageViewHolderClosure2(private val holder: MTGalleryActivity.GalleryImageAdapter.GalleryImageViewHolder): ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        // Once laid out, make the image square and stop listening
        if (holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).width > 0) {
            // A width of 0 means the view has not been laid out yet; a width of 300 px gives a 300
            // by 300 px image.
            val params = ConstraintLayout.LayoutParams(
                holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).width,
                holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).width
            )
            holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).layoutParams = params
            holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
