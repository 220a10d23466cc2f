/*
 * Turns a picked file's uri into an upload entry and adds it to the view's list; the name and
 * extension come from the uri's last path segment, and a null uri is ignored.
 */
package com.minovia.nccomponents.uploader

import android.net.Uri
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.utils.ncGetMimeTypeOfExtension
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 此类是lambda.
 * 根据所选文件的uri生成上传信息并加入上传列表.
 */
internal class NCFileUploaderViewOnSelectFileUriClosure(private val view: NCFileUploaderView) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        uri?.let {

            // Timestamp text, used as the name only when the uri has no last segment.
            val key = System.currentTimeMillis().let {
                SimpleDateFormat("yyyyMMddHHmmss").format(Date(it))
            }

            // Text after the last dot, e.g. "report.pdf" gives "pdf"; no dot or a blank segment
            // gives "".
            val extension = if (!uri.lastPathSegment.isNullOrBlank()) {
                val indexOfDot = uri.lastPathSegment!!.lastIndexOf(".")
                if (indexOfDot == -1) {
                    ""
                } else {
                    uri.lastPathSegment!!.substring(indexOfDot + 1)
                }
            } else {
                ""
            }

            var nameFileExt = uri.lastPathSegment
            // The segment may still contain slashes; keep only the part after the last one.
            val indexOfSlant = uri.lastPathSegment?.lastIndexOf("/") ?: -1
            if (indexOfSlant != -1) {
                nameFileExt = uri.lastPathSegment!!.substring(indexOfSlant + 1)
            }
            if (nameFileExt == null) nameFileExt = key

            val mimeType = extension.ncGetMimeTypeOfExtension()
            view.addToUpload(
                UploadFileInfo(
                    uri = uri,
                    name = nameFileExt,
                    mimeType = mimeType,
                    type = "file"
                )
            )
        }
    }
}
