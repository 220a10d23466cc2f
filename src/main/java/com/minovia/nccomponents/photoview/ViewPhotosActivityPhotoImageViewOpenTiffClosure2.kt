/*
 * Handles download updates for a TIFF, reusing the label and bar of the PDF path for progress, and
 * on success decodes the file and shows it in the photo view. Decoding runs on whatever thread
 * delivers the update, while every view change is posted with runOnUiThread, so this consumer can
 * be fed from a background thread.
 */
package com.minovia.nccomponents.photoview

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.chrisbanes.photoview.PhotoView
import com.minovia.nccomponents.R
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.service.model.NCDownloadTask

import io.reactivex.functions.Consumer

import org.beyka.tiffbitmapfactory.TiffBitmapFactory

internal class ViewPhotosActivityPhotoImageViewOpenTiffClosure2(val photoImageView: ViewPhotosActivity.PhotoImageView) : Consumer<NCDownloadTask> {
  override fun accept(t: NCDownloadTask) {
    when (t.status) {
      NCDownloadStatus.DOWNLOADING -> {
        photoImageView.activity.runOnUiThread {
          photoImageView.findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
          photoImageView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

          photoImageView.findViewById<TextView>(R.id.tvProgress).text = "正在打开..." + "${t.progress}%"
          photoImageView.findViewById<ProgressBar>(R.id.progressBar).progress = t.progress
        }
      }
      NCDownloadStatus.SUCCESS -> {
        // Recorded on the view before decoding, so it is kept even when the file has no
        // directories.
        photoImageView.downloadedFile = t.localFile
        //decode bounds first, then the first directory at full size
        val options = TiffBitmapFactory.Options()
        options.inJustDecodeBounds = true
        TiffBitmapFactory.decodeFile(t.localFile, options)
        // With a count of zero nothing further happens, so the progress views stay as the last
        // DOWNLOADING update left them.
        if (options.outDirectoryCount > 0) {
          options.inDirectoryNumber = 0
          TiffBitmapFactory.decodeFile(t.localFile, options)
          options.inJustDecodeBounds = false
          options.inSampleSize = 1
          options.inAvailableMemory = 200000000L
          // Only this third call, with bounds-only decoding off and sample size 1, returns pixels,
          // taken from directory 0, the first directory.
          val bmp = TiffBitmapFactory.decodeFile(t.localFile, options)
          photoImageView.activity.runOnUiThread {
            photoImageView.findViewById<PhotoView>(R.id.viewPhoto).visibility = View.VISIBLE
            photoImageView.findViewById<RelativeLayout>(R.id.viewPdf).visibility = View.GONE
            photoImageView.findViewById<PhotoView>(R.id.viewPhoto).setImageBitmap(bmp)
          }
        }
      }
      NCDownloadStatus.FAILED -> {
        photoImageView.activity.runOnUiThread {
          photoImageView.findViewById<TextView>(R.id.tvProgress).visibility = View.GONE
          photoImageView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
          photoImageView.findViewById<Button>(R.id.btnOpenPdf).visibility = View.VISIBLE
          photoImageView.findViewById<Button>(R.id.btnOpenPdf).text = "出错了，请重试"
        }
      }
      else -> {}
    }
  }
}
