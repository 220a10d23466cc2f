/*
 * A FrameLayout that lets the user pick attachments from a bottom sheet, uploads each one and
 * lists every item as a row in either a file section or an image section. attachActivity or
 * attachFragment must be called before use: it sets the section labels, wires the sheet buttons
 * and the upload button, and records the host. A picked item goes through addToUpload, which
 * records it, builds its row and subscribes to the task returned by mUploader.addTask.
 * onUploadChanged copies an NCUploadTask's status onto an item and calls the item's
 * onDataChangedNotify so its row can refresh. Finished items collect in mFinishedList, which is
 * exposed as filesList, and initialFile puts already-uploaded entries straight into it.
 */
package com.minovia.nccomponents.uploader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.minovia.nccomponents.R
import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.photoview.DocumentDisplayActivity
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.minovia.nccomponents.selectLocalFileWithActivity
import com.minovia.nccomponents.selectLocalFileWithFragment
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCUploadTask
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.utils.ncFormatFileSize
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.cp_attachment_upload_sheet.view.btnCancel
import kotlinx.android.synthetic.main.cp_attachment_upload_sheet.view.btnCapture
import kotlinx.android.synthetic.main.cp_attachment_upload_sheet.view.btnFile
import kotlinx.android.synthetic.main.cp_attachment_upload_sheet.view.btnGallery
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.btnRetry
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.ivRight
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.ivThumbnail
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.progressCircular
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.tvName
import kotlinx.android.synthetic.main.cp_item_file_uploader.view.tvState
import kotlinx.android.synthetic.main.cp_view_file_uploader.view.btnUpload
import kotlinx.android.synthetic.main.cp_view_file_uploader.view.llFiles
import kotlinx.android.synthetic.main.cp_view_file_uploader.view.llImages
import kotlinx.android.synthetic.main.cp_view_file_uploader.view.tvFileLabel
import kotlinx.android.synthetic.main.cp_view_file_uploader.view.tvImageLabel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class NCFileUploaderView : FrameLayout {

    internal val TAG = "NCFileUploaderView"
    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    /**
     * Called from addToUpload after the item's row is built and before its upload task is created.
     */
    var onPrepareDownload: ((UploadFileInfo) -> Unit)? = null

    /**
     * Built on first access, which is the autoCanceled call in attachActivity or attachFragment.
     */
    private val mUploader by lazy(NCFileUploaderViewMUploaderClosure2(this))

    /**
     * Created on the first tap of btnUpload and reused on later taps; each sheet button dismisses
     * it before acting.
     */
    internal var mUploadDlg: Dialog? = null
    /**
     * Stored by subscribe; the second argument is a Boolean passed alongside the item.
     */
    internal var mObserver: ((/*uploadFile*/UploadFileInfo, Boolean) -> Unit)? = null

    /**
     * Receives every item passed to addToUpload; clear() does not empty it.
     */
    internal val mUploadList = mutableListOf<UploadFileInfo>()
    /**
     * A read-only view of mFinishedList itself, not a copy, so it reflects later additions and
     * clear().
     */
    val filesList: List<UploadFileInfo> get() = mFinishedList
    internal val mFinishedList = mutableListOf<UploadFileInfo>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflating with this view as the root is what lets the synthetic references such as
     * tvFileLabel and btnUpload resolve against this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cp_view_file_uploader, this)
    }

    fun attachActivity(
        activity: Activity,
        fileLabel: String? = "文件",
        imageLabel: String = "图片"
    ): NCFileUploaderView {
        mActivity = activity
        internalInit(activity, null, fileLabel, imageLabel)
        // Reading mUploader here is what first creates it.
        mUploader.autoCanceled(activity)
        return this
    }

    fun attachFragment(
        fragment: Fragment,
        fileLabel: String? = "文件",
        imageLabel: String = "图片"
    ): NCFileUploaderView {
        mFragment = fragment
        internalInit(null, fragment, fileLabel, imageLabel)
        mUploader.autoCanceled(fragment)
        return this
    }

    /**
     * fileLabel may be null, which hides the file picker and leaves the file label text empty.
     */
    private fun internalInit(
        activity: Activity?,
        fragment: Fragment?,
        fileLabel: String? = "文件",
        imageLabel: String = "图片"
    ) {
        tvFileLabel.text = fileLabel
        tvImageLabel.text = imageLabel

        // Inflated without a parent; it is attached only when showBottomDialog wraps it on the
        // first upload tap.
        val sheetView =
            LayoutInflater.from(context).inflate(R.layout.cp_attachment_upload_sheet, null)
        sheetView.btnCapture.setOnClickListener(
            NCFileUploaderViewInternalInitInlinedApplyLambda1(
                sheetView,
                this,
                activity,
                fragment,
                fileLabel
            )
        )
        sheetView.btnGallery.setOnClickListener(
            NCFileUploaderViewInternalInitInlinedApplyLambda2(
                sheetView,
                this,
                activity,
                fragment,
                fileLabel
            )
        )

        sheetView.btnFile.setOnClickListener {
            // The sheet is dismissed before the picker launches; the picked Uri is delivered to
            // onSelectFileUri. The activity branch wins when both hosts are non-null, though the
            // attach methods pass only one.
            mUploadDlg?.dismiss()
            if (activity != null) {
                activity.selectLocalFileWithActivity(onSelectFileUri)
            } else if (fragment != null) {
                fragment.selectLocalFileWithFragment(onSelectFileUri)
            }
        }

        sheetView.btnCancel.setOnClickListener {
            mUploadDlg?.dismiss()
        }
        // A null fileLabel leaves gallery and capture as the only ways to add items.
        if (fileLabel == null) {
            sheetView.btnFile.visibility = View.GONE
        }


        btnUpload.setOnClickListener {
            // The dialog is kept across taps, so the same sheetView and its listeners are shown
            // each time.
            if (mUploadDlg == null) {
                mUploadDlg = showBottomDialog(context, sheetView)
            }
            mUploadDlg?.show()
        }
    }

    /**
     * Initialised with the other properties during construction, so it is set before any click
     * listener can run.
     */
    private val onSelectFileUri: (Uri) -> Unit = NCFileUploaderViewOnSelectFileUriClosure(this)

    /**
     * Order matters: the item is listed and its row built, including its onDataChangedNotify,
     * before the upload starts sending updates. The subscription goes to autoDisposable with the
     * activity if one is attached, otherwise the fragment, and is not handed to either when
     * neither is set.
     */
    internal fun addToUpload(info: UploadFileInfo) {
        mUploadList.add(info)
        buildItemUI(info)
        onPrepareDownload?.invoke(info)
        mUploader.addTask(info.uri)
            .subscribe(NCFileUploaderViewAddToUploadDClosure(info)).let { task ->
                when {
                    mActivity != null -> {
                        task.autoDisposable(mActivity!!)
                    }
                    mFragment != null -> {
                        task.autoDisposable(mFragment!!)
                    }
                    else -> {

                    }
                }
            }

    }

    private fun buildItemUI(info: UploadFileInfo) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.cp_item_file_uploader, null)
        // Only type "file" goes to the file section; any other value, null included, lands in the
        // image section.
        if (info.type == "file") {
            llFiles.addView(itemView)
            tvFileLabel.visibility = View.VISIBLE
        } else {
            llImages.addView(itemView)
            tvImageLabel.visibility = View.VISIBLE
        }

        // A mimeType such as "image/png" shows a thumbnail from the local smallPath; anything else
        // shows the generic document icon.
        if (info.mimeType.contains("image")) {
            itemView.ivThumbnail.setThumbnail(Uri.fromFile(File(info.smallPath)))
        } else {
            itemView.ivThumbnail.setImageResource(R.mipmap.ic_doc)
        }

        itemView.tvName.text = info.name
        itemView.tvState.text = "正在上传..."
        itemView.btnRetry.visibility = View.GONE
        itemView.setOnLongClickListener(NCFileUploaderViewBuildItemUIClosure(this, info, itemView))

        // Holding itemView in this callback lets later status changes in onUploadChanged update
        // this particular row.
        info.onDataChangedNotify = NCFileUploaderViewBuildItemUIClosure2(this, itemView, info)
    }

    fun subscribe(observer: (UploadFileInfo, Boolean) -> Unit): NCFileUploaderView {
        mObserver = observer
        return this
    }

    internal fun onUploadChanged(uploadFile: UploadFileInfo, task: NCUploadTask) {
        // A null task key is stored as an empty string.
        uploadFile.key = task.key ?: ""
        when (task.status) {
            NCUploaderStatus.UPLOADING -> {
                uploadFile.apply {
                    state = NCUploaderStatus.UPLOADING
                    progress = task.progress
                    onDataChangedNotify?.invoke()
                }
            }
            NCUploaderStatus.SUCCESS -> {
                uploadFile.apply {
                    state = NCUploaderStatus.SUCCESS
                    length = task.length
                    size = task.length.ncFormatFileSize()
                    // Empty when there is no current user or no staff name.
                    people =
                        (User.current(context)?.staffName) ?: ""
                    // The upload date is the device's current time, formatted as a four-digit
                    // year, two-digit month and two-digit day separated by dots.
                    SimpleDateFormat("yyyy.MM.dd").format(
                        Date(
                            System.currentTimeMillis()
                        )
                    ).let {
                        uploadedDate = it
                    }
                    // The contains check keeps a repeated SUCCESS update from adding the same item
                    // twice.
                    if (!mFinishedList.contains(uploadFile)) mFinishedList.add(uploadFile)
                    onDataChangedNotify?.invoke()

                }
            }
            NCUploaderStatus.FAILED -> {
                uploadFile.apply {
                    state = NCUploaderStatus.FAILED
                    onDataChangedNotify?.invoke()
                }
            }
            NCUploaderStatus.PREPARE -> {
                // PREPARE only records the state and does not notify the row; statuses not listed
                // are ignored.
                uploadFile.state = NCUploaderStatus.PREPARE
            }
            else -> {}
        }
    }

    /**
     * Joins the parts with middle dots; for example stateText("1.2M", null, null) gives "1.2M··",
     * and a null size becomes "0k".
     */
    internal fun stateText(size: String?, people: String?, updatedDate: String?): String {
        return "${size ?: "0k"}·${people ?: ""}·${updatedDate ?: ""}"
    }

    internal fun openFile(uri: Uri?) {
        // 判断文件是否存在
        when {
            uri == null -> showToast(context, "打开失败：文件不存在或已删除")
            // Only file-scheme Uris are checked on disk; other schemes go straight to
            // DocumentDisplayActivity with the Uri's path.
            uri.scheme == "file" && !File(uri.path).exists() -> showToast(
                context,
                "打开失败：文件不存在或已删除"
            )
            else -> {
                DocumentDisplayActivity.start(context, uri.path)
            }
        }
    }

    /**
     * Removes finished items and all rows, but mUploadList and the section labels' visibility are
     * left as they are.
     */
    fun clear() {
        mFinishedList.clear()
        llFiles.removeAllViews()
        llImages.removeAllViews()
    }

    fun enableUploader(enable: Boolean) {
        if (enable) {
            btnUpload.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            btnUpload.visibility = View.GONE
        }
    }

    fun initialFile(
        name: String?,
        key: String?,
        url: String?,
        type: String?,
        mimeType: String?,
        sizeStr: String?,
        length: Long?,
        people: String? = "",
        updatedDate: String? = ""
    ) {
        // Entries built here start as SUCCESS. The size comes from sizeStr, otherwise from the
        // formatted length, with a null length counted as 0.
        val info = UploadFileInfo(
            state = NCUploaderStatus.SUCCESS,
            size = sizeStr ?: (length ?: 0L).ncFormatFileSize(),
            name = name ?: "",
            uri = Uri.parse(url ?: ""),
            mimeType = mimeType ?: "",
            type = type,
            length = length ?: 0,
            people = people ?: "",
            uploadedDate = updatedDate ?: ""
        )
        mFinishedList.add(info)
        val itemView = LayoutInflater.from(context).inflate(R.layout.cp_item_file_uploader, null)
        // Only "file" and "image" place the row; for any other type the row is never added to
        // either section, although the info is still in mFinishedList.
        when {
            type == "file" -> {
                llFiles.addView(itemView)
                tvFileLabel.visibility = View.VISIBLE
            }
            type == "image" -> {
                llImages.addView(itemView)
                tvImageLabel.visibility = View.VISIBLE
            }
        }
        if (mimeType != null && mimeType.contains("image")) {
            // The thumbnail is loaded from the url's Uri rather than from a local small copy.
            itemView.ivThumbnail.setThumbnail(info.uri)
        } else {
            itemView.ivThumbnail.setImageResource(R.mipmap.ic_doc)
        }
        itemView.tvName.text = name
        itemView.tvState.text =
            stateText(sizeStr ?: (length ?: 0L).ncFormatFileSize(), people, updatedDate)
        itemView.btnRetry.visibility = View.GONE
        itemView.ivRight.visibility = View.VISIBLE
        itemView.progressCircular.visibility = View.GONE

        // Image entries open a one-photo viewer starting at index 0; all others open
        // FileViewActivity with empty strings in place of a null name, key or url.
        itemView.setOnClickListener {
            if (mimeType != null && mimeType.contains("image")) {
                context.startActivity(
                    ViewPhotosActivity.newIntent(
                        context,
                        arrayListOf(ViewPhotoModel(Uri.parse(url), name)), 0
                    )
                )
            } else {
                context.startActivity(
                    FileViewActivity.newIntent(
                        context, name ?: "",
                        key ?: "",
                        url ?: "",
                        sizeStr ?: (length ?: 0L).ncFormatFileSize()
                    )
                )
            }
        }

        itemView.setOnLongClickListener(NCFileUploaderViewInitialFileClosure2(this, type, itemView, info))
    }
}
