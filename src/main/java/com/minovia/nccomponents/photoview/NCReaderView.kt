package com.minovia.nccomponents.photoview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncbase.utils.logError
import com.jaltero.ncbase.utils.ncOpenFile
import com.jaltero.ncui.utils.showToast
import java.io.File
import java.util.Locale

/**
 * 文档阅读视图：pdf逐页显示，txt显示文字；其他文件（word、excel、ppt等）交给手机上能打开它的应用。
 * （腾讯TBS的TbsReaderView在现有的SDK中已不可用）
 */
class NCReaderView : FrameLayout {

    private val TAG = "NCReaderView"
    private var mActivity: Activity? = null
    private var mDescriptor: ParcelFileDescriptor? = null
    private var mRenderer: PdfRenderer? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 本视图不是由Activity创建时（如Flutter平台视图），由它打开交给其他应用的文件
     */
    fun initContentView(activity: Activity) {
        mActivity = activity
    }

    fun displayFile(file: File) {
        // A previous pdf is released first, so showing a new file does not keep the old one open.
        onStopDisplay()
        removeAllViews()
        try {
            // Only the extension decides, case-insensitively. For example, "A.PDF" renders as pdf,
            // and a file without an extension goes to another app.
            when (file.extension.toLowerCase(Locale.ROOT)) {
                "pdf" -> displayPdf(file)
                "txt" -> addView(ScrollView(context).apply {
                    addView(TextView(context).apply {
                        setPadding(32, 32, 32, 32)
                        // The whole file is read into memory as UTF-8.
                        text = file.readText()
                    })
                })
                else -> openWithApp(file)
            }
        } catch (e: Exception) {
            logError(TAG, "can not display ${file.path}", e)
            // Any failure, such as a damaged pdf or unreadable text, falls back to opening the
            // file in another app.
            openWithApp(file)
        }
    }

    fun onStopDisplay() {
        // The renderer is closed before its descriptor. Both are nulled, so a second call does
        // nothing.
        mRenderer?.close()
        mDescriptor?.close()
        mRenderer = null
        mDescriptor = null
    }

    private fun displayPdf(file: File) {
        // The descriptor and renderer stay open while pages are shown, until onStopDisplay.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        mDescriptor = descriptor
        val renderer = PdfRenderer(descriptor)
        mRenderer = renderer
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int = renderer.pageCount

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                        adjustViewBounds = true
                        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // PdfRenderer allows only one open page at a time, so the page is closed right
                    // after rendering.
                    val page = renderer.openPage(position)
                    // Before layout the view's width is 0, so the screen width is used instead.
                    val width = if (this@NCReaderView.width > 0) this@NCReaderView.width else resources.displayMetrics.widthPixels
                    // Height keeps the page's aspect ratio with integer division. For example,
                    // width 1080 and a 612×792 page give 1080*792/612 = 1397.
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // Filled white first so the page renders on a paper background instead of
                    // transparency.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    page.close()
                    (holder.itemView as ImageView).setImageBitmap(bitmap)
                }
            }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun openWithApp(file: File) {
        // Prefers the activity given to initContentView and falls back to the view's own context.
        val launcher = mActivity ?: context
        try {
            ncOpenFile(launcher, Uri.fromFile(file))
        } catch (e: Exception) {
            logError(TAG, "no app opens ${file.path}", e)
            showToast(context, "无法打开此文件")
        }
    }
}
