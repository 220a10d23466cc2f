/*
 * Shows a procurement item's attachments in an uploader view and keeps the shared detail view
 * model in step with that view's file list. The view model is taken from the hosting activity, so
 * every holder and the screen share one instance. The init block pushes the full list after each
 * successful upload. update rebuilds the view from the item's stored attachments.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.minovia.nccomponents.model.AttachmentModel
import com.minovia.nccomponents.uploader.NCFileUploaderView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.utils.md5
import com.jaltero.ncui.utils.getActivityByContext
import kotlinx.android.synthetic.main.opt_detail_attachment.view.*

class DetailAttachmentViewHolder(parent: ViewGroup)
    :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_attachment, parent, false)) {

    // The context must resolve to a FragmentActivity, or this cast throws.
    private val mViewModel: ProcurementDetailViewModel = ViewModelProviders.of(parent.context.getActivityByContext() as FragmentActivity)[ProcurementDetailViewModel::class.java]

    init {
        itemView.uploadView.attachActivity(parent.context.getActivityByContext()!!, null)
                .subscribe { file, _ ->
                    if (file.state == NCUploaderStatus.SUCCESS) {
                        // The whole current file list is mapped, not just the finished file, so
                        // the view model always receives the complete set.
                        itemView.uploadView.filesList.map {
                            // prefer the uploaded key over the local uri
                            AttachmentModel(it.name, it.length, it.type,
                                    if (it.key.isNotEmpty()) it.key else it.uri.toString(),
                                    it.people,
                                    it.uploadedDate)
                        }.let {
                            mViewModel.updateAttachment(it)
                        }
                    }
                }
    }

    @Suppress("UNCHECKED_CAST")
    fun update(value: ProcurementDetailDataItem) {
        // Data that is not a list gives null, leaving the view empty after the clear.
        val data = value.data as? List<AttachmentModel>

        // Clearing first stops a rebind from duplicating files.
        itemView.uploadView.clear()

        data?.forEach { model ->
            val size = model.size ?: 0
            // size is either a numeric byte count or a ready-made text
            var tempSize = 0L
            var sizeInfo: String? = null
            // For example, 2048.0 gives tempSize 2048 and no sizeInfo, while a String gives
            // sizeInfo and tempSize 0. The Int default matches neither branch, so both stay at
            // their defaults.
            if (size is Double) {
                tempSize = size.toLong()
            } else if (size is String) {
                sizeInfo = size.toString()
            }
            // The file id is the MD5 of the URL, so the same URL always yields the same id.
            itemView.uploadView.initialFile(model.name, (model.url
                    ?: "").md5(), model.url, "image", model.type, sizeInfo, tempSize, model.user, model.time)
        }

    }
}
