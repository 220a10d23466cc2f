/*
 * Drives one PhotoImageView through a PDF download: each update sets the progress label, the
 * progress bar and the open button, and a finished download is handed to DocumentDisplayActivity.
 * Views are looked up by id on every update and changed directly, without posting, so updates must
 * arrive on the main thread.
 */
package com.minovia.nccomponents.photoview

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.minovia.nccomponents.R
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.service.model.NCDownloadTask
import com.jaltero.ncbase.utils.logInfo

import io.reactivex.functions.Consumer

internal class ViewPhotosActivityPhotoImageViewOpenPdfClosure(val photoImageView: ViewPhotosActivity.PhotoImageView) : Consumer<NCDownloadTask> {
  override fun accept(t: NCDownloadTask) {
    // Only DOWNLOADING, SUCCESS and FAILED change anything; every other status falls through to
    // the empty branch.
    when (t.status) {
      NCDownloadStatus.DOWNLOADING -> {
        photoImageView.findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
        photoImageView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        photoImageView.findViewById<TextView>(R.id.tvProgress).text = "正在打开..." + "${t.progress}%"
        photoImageView.findViewById<ProgressBar>(R.id.progressBar).progress = t.progress
      }
      NCDownloadStatus.SUCCESS -> {
        logInfo("NCDownlaoderPDF", "PDF SUCCESS")
        // localFile is nullable, so the path handed on may be null; the progress views are hidden
        // only after the display activity has been started.
        DocumentDisplayActivity.start(photoImageView.activity, t.localFile?.absolutePath)
        photoImageView.findViewById<TextView>(R.id.tvProgress).visibility = View.GONE
        photoImageView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        photoImageView.findViewById<Button>(R.id.btnOpenPdf).visibility = View.VISIBLE
      }
      NCDownloadStatus.FAILED -> {
        photoImageView.findViewById<TextView>(R.id.tvProgress).visibility = View.GONE
        photoImageView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        photoImageView.findViewById<Button>(R.id.btnOpenPdf).visibility = View.VISIBLE
        photoImageView.findViewById<Button>(R.id.btnOpenPdf).text = "出错了，请重试"
      }
      else -> {}
    }
  }
}
