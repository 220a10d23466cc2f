/*
 * Redraws one upload row from the progress and state of its UploadFileInfo. Each call first resets
 * the state text color and shows the circular progress at info.progress, then branches on state.
 * On success it shows the summary text and the right arrow, hides the progress, makes the row open
 * the photo viewer or the file, and notifies mObserver with false. On failure it shows red-toned
 * text and a retry button, which removes the row and passes the same info back to addToUpload.
 */
package com.minovia.nccomponents.uploader

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.minovia.nccomponents.R
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.utils.logDebug
import com.jaltero.ncui.roundprocessview.NcRoundProcessView

import java.math.BigDecimal

internal class NCFileUploaderViewBuildItemUIClosure2(val uploaderView: NCFileUploaderView, val itemView: View, val info: UploadFileInfo) : () -> Unit {
    override fun invoke() {
        val tvState = itemView.findViewById<TextView>(R.id.tvState)
        // The color is reset on every call so that a color set by an earlier FAILED call on this
        // view does not carry over into another state.
        tvState.setTextColor(0xFF999999.toInt())

        var progressView = itemView.findViewById<NcRoundProcessView>(R.id.progressCircular)
        progressView.visibility = View.VISIBLE
        // Progress is passed as a whole number: a progress of 42 becomes BigDecimal 42, with no
        // scale.
        progressView.setProcess(process = BigDecimal.valueOf(info.progress.toLong()), color = 0xFF006FFF.toInt())

        when (info.state) {
            NCUploaderStatus.UPLOADING -> {
                itemView.findViewById<TextView>(R.id.tvState).text = "正在上传..."
            }
            NCUploaderStatus.SUCCESS -> {
                itemView.findViewById<TextView>(R.id.tvState).text = uploaderView.stateText(info.size, info.people, info.uploadedDate)
                itemView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
                itemView.findViewById<NcRoundProcessView>(R.id.progressCircular).visibility = View.GONE
                itemView.setOnClickListener {
                    //点击 文件/图片
                    if (info.mimeType.contains("image")) {
                        uploaderView.context.startActivity(ViewPhotosActivity.newIntent(uploaderView.context, arrayListOf(ViewPhotoModel(info.uri, info.name, info.mimeType))))
                    } else {
                        uploaderView.openFile(info.uri)
                    }
                }
                logDebug(uploaderView.TAG, "file MimeType: ${info.mimeType}")
                // False marks an added or finished file, where the delete handlers pass true.
                uploaderView.mObserver?.invoke(info, false)
            }
            NCUploaderStatus.FAILED -> {
                itemView.findViewById<TextView>(R.id.tvState).text = "上传失败，请重新上传"
                itemView.findViewById<TextView>(R.id.tvState).setTextColor(0xFFF5222D.toInt())
                itemView.findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btnRetry).visibility = View.VISIBLE
                itemView.findViewById<NcRoundProcessView>(R.id.progressCircular).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btnRetry).setOnClickListener {
                    // The failed row is taken off its container before the same info is handed
                    // back to addToUpload.
                    itemView.findViewById<Button>(R.id.btnRetry).visibility = View.GONE
                    if (info.type == "file") {
                        uploaderView.findViewById<LinearLayout>(R.id.llFiles).removeView(itemView)
                    } else if (info.type == "image") {
                        uploaderView.findViewById<LinearLayout>(R.id.llImages).removeView(itemView)
                    }
                    uploaderView.addToUpload(info)
                }
            }
            else -> {}
        }
    }
}
