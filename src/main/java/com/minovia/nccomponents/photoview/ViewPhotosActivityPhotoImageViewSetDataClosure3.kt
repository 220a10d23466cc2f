/*
 * Tap listener for the photo view that asks the owning activity to show its select-photo dialog
 * for this model; the tap coordinates are ignored.
 */
package com.minovia.nccomponents.photoview

import android.view.View

import com.github.chrisbanes.photoview.OnViewTapListener
import com.minovia.nccomponents.photoview.model.ViewPhotoModel

internal class ViewPhotosActivityPhotoImageViewSetDataClosure3(private val photoImageView: ViewPhotosActivity.PhotoImageView, private val image: ViewPhotoModel)
  : OnViewTapListener {
  override fun onViewTap(view: View?, x: Float, y: Float) {
    photoImageView.activity.showSelectPhotoDialog(image)
  }
}
