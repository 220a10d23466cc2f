/*
 * Renders upload status into one image attachment row. LOADING shows the uploading label and the
 * donut progress and hides the right arrow; SUCCESS sets the final progress, restores the size
 * label, hides the progress and shows the arrow again; ERROR hides the progress and shows the
 * retry tip. A null row makes every branch a no-op.
 */
package com.jaltero.modules.order.outinbill

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.api.Resource
import com.jaltero.api.Status
import com.jaltero.modules.order.outinbill.entities.AttachmentInfo
import com.jaltero.ncui.base.NCDonutProgress
import com.jaltero.ncui.extensions.setHtmlText
import com.jaltero.newcore.R
import io.reactivex.functions.Consumer

class NewBuildOutActivityUpdateImageAttachmentsInlinedForEachIndexedLambda1(private val childView: View?, private val attachmentInfo: AttachmentInfo, private val activity: NewBuildOutActivity) : Consumer<Resource<AttachmentInfo>> {
    override fun accept(resource: Resource<AttachmentInfo>) {
        when (resource.status) {
            Status.LOADING -> {
                childView?.findViewById<TextView>(R.id.attachmentInfo)?.let {
                    it.text = "正在上传.."
                }
                childView?.findViewById<NCDonutProgress>(R.id.progressBar)?.let {
                    it.visibility = View.VISIBLE
                }
                childView?.findViewById<ImageView>(R.id.rightArrow)?.let {
                    it.visibility = View.GONE
                }
                childView?.findViewById<NCDonutProgress>(R.id.progressBar)?.let {
                    // The progress value is read from the captured attachmentInfo at each
                    // emission, not from resource, so the bar shows whatever that object holds at
                    // that moment.
                    it.progress = attachmentInfo.progress
                }
            }
            Status.SUCCESS -> {
                childView?.findViewById<NCDonutProgress>(R.id.progressBar)?.let {
                        it.progress = attachmentInfo.progress
                }
                childView?.findViewById<TextView>(R.id.attachmentInfo)?.let {
                    // Whole kilobytes by integer division, matching the label first drawn by
                    // updateImageAttachments.
                    it.text = "${attachmentInfo.size / 1024}kb"
                }
                childView?.findViewById<NCDonutProgress>(R.id.progressBar)?.let {
                    it.visibility = View.GONE
                }
                childView?.findViewById<ImageView>(R.id.rightArrow)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            Status.ERROR -> {
                childView?.findViewById<NCDonutProgress>(R.id.progressBar)?.let {
                    it.visibility = View.GONE
                }
                childView?.findViewById<TextView>(R.id.retryTips)?.let {
                    it.setHtmlText(activity.resources.getString(R.string.upload_fail_retry))
                }
            }
        }
    }
}
