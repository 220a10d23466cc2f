/*
 * Runnable that shows one already decoded bitmap in the photo view and hides the PDF panel; it
 * touches views, so it must run on the main thread, and a null bitmap leaves the photo view empty.
 */
package com.minovia.nccomponents.photoview

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout

import com.github.chrisbanes.photoview.PhotoView
import com.minovia.nccomponents.R

internal class ViewPhotosActivityPhotoImageViewOpenTiffClosure(private val photoImageView: ViewPhotosActivity.PhotoImageView, private val bmp: Bitmap?) : Runnable {
  override fun run() {
    photoImageView.findViewById<PhotoView>(R.id.viewPhoto).visibility = View.VISIBLE
    photoImageView.findViewById<RelativeLayout>(R.id.viewPdf).visibility = View.GONE
    photoImageView.findViewById<PhotoView>(R.id.viewPhoto).setImageBitmap(bmp)
  }

}
