/*
 * Click listener that opens the model's document through openPdf, passing its uri as a string and
 * an empty name when the name is null.
 */
package com.minovia.nccomponents.photoview

import android.view.View

import com.minovia.nccomponents.photoview.model.ViewPhotoModel

internal class ViewPhotosActivityPhotoImageViewSetDataClosure(val photoImageView: ViewPhotosActivity.PhotoImageView, val image: ViewPhotoModel)
  : View.OnClickListener {
  override fun onClick(v: View?) {
    photoImageView.openPdf(image.uri.toString(), image.name ?: "")
  }

}
