/*
 * Shows one remote file's name and size, and lets the user either download it or open a local
 * copy. On creation the file key is looked up in a cache, and the result goes into mFile. mFile
 * decides whether the action button downloads or opens. The downloader's status callback drives
 * the progress and error views, and sets mFile when a download succeeds.
 */
package com.minovia.nccomponents.uploader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View

import com.minovia.nccomponents.R
import com.minovia.nccomponents.photoview.DocumentDisplayActivity
import com.jaltero.ncbase.service.NCDownloader
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.utils.ncFileFromCache
import com.jaltero.ncui.utils.showToast

import java.io.File

import kotlinx.android.synthetic.main.cp_activity_file_view.*
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking

class FileViewActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys must match those read in onCreate; "key" names the cached and downloaded
         * file, while "fileName" is only shown and used for its extension.
         */
        fun newIntent(
            context: Context,
            fileName: String,
            fileKey: String,
            url: String,
            size: String
        ): Intent {
            return Intent(context, FileViewActivity::class.java).apply {
                putExtra("fileName", fileName)
                putExtra("key", fileKey)
                putExtra("url", url)
                putExtra("size", size)
            }
        }
    }

    /**
     * Null makes the button start a download; non-null makes it open the file. Both the cache
     * lookup and a successful download set it.
     */
    var mFile: File? = null

    /**
     * Being lazy, the downloader and its subscription are only created on the first tap that
     * starts a download.
     */
    private val mDownloader: NCDownloader by lazy {
        NCDownloader()
            .subscribe { tasks ->
                if (tasks.isNotEmpty()) {
                    // Only the first task drives the UI, since this screen adds one task per tap.
                    val task = tasks[0]
                    when (task.status) {
                        // Both states show the bar, and progress is used directly as a percentage,
                        // so 42 shows as "42%".
                        NCDownloadStatus.PREPARE, NCDownloadStatus.DOWNLOADING -> {
                            btnAction.visibility = View.GONE
                            tvError.visibility = View.GONE
                            tvProgress.visibility = View.VISIBLE
                            barProgress.visibility = View.VISIBLE
                            barProgress.progress = task.progress
                            tvProgress.text = "${task.progress}%"
                            progress.visibility = View.GONE
                        }
                        // Keeping localFile here turns the next button tap into an open instead of
                        // a new download.
                        NCDownloadStatus.SUCCESS -> {
                            mFile = task.localFile
                            btnAction.visibility = View.VISIBLE
                            btnAction.text = "查看文件"
                            tvError.visibility = View.GONE
                            tvProgress.visibility = View.GONE
                            barProgress.visibility = View.GONE
                            progress.visibility = View.GONE
                        }
                        // The failed and canceled states differ only in their error text; both
                        // relabel the button so the user can retry.
                        NCDownloadStatus.FAILED -> {
                            btnAction.visibility = View.VISIBLE
                            btnAction.text = "下载文件"
                            tvError.visibility = View.VISIBLE
                            tvError.text = "下载失败，请重试！"
                            tvProgress.visibility = View.GONE
                            barProgress.visibility = View.GONE
                            progress.visibility = View.GONE
                        }
                        NCDownloadStatus.CANCELED -> {
                            btnAction.visibility = View.VISIBLE
                            btnAction.text = "下载文件"
                            tvError.visibility = View.VISIBLE
                            tvError.text = "下载已取消"
                            tvProgress.visibility = View.GONE
                            barProgress.visibility = View.GONE
                            progress.visibility = View.GONE
                        }
                    }
                }
            }.autoCanceled(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_file_view)
        setSupportActionBar(toolbar2)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar2.setNavigationOnClickListener { finish() }
        val fileName = intent.getStringExtra("fileName")
        val fileKey = intent.getStringExtra("key")
        val url = intent.getStringExtra("url")
        val size = intent.getStringExtra("size")
        tvFileName.text = "$fileName · ($size)"
        btnAction.setOnClickListener {
            if (mFile == null) {
                // The extension comes from the last dot, so "report.v2.pdf" gives ".pdf" and the
                // task is named key + ".pdf". A name without a dot adds nothing.
                val prefixIndex = fileName.lastIndexOf(".")
                val extend = if (prefixIndex >= 0) fileName.substring(prefixIndex) else ""
                mDownloader.addTask(url, "$fileKey$extend")
            } else {
                val uri = Uri.fromFile(mFile)
                openFile(uri)
            }
        }
        // 获取缓存
        runBlocking(AsyncTask.THREAD_POOL_EXECUTOR.asCoroutineDispatcher()) {
            // runBlocking holds the main thread until the lookup ends, so the runOnUiThread label
            // updates are posted and only run after this block returns.
            mFile = ncFileFromCache(fileKey)
            if (mFile == null) {
                runOnUiThread {
                    btnAction.text = "下载文件"
                }
            } else {
                runOnUiThread{
                    btnAction.text = "查看文件"
                }
            }
            btnAction.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }

    }

    private fun openFile(uri: Uri) {
        // The existence check applies only to file URIs; the path of any other scheme is passed on
        // unchecked.
        if (uri.scheme == "file" && !File(uri.path).exists()) {
            showToast(this, "打开失败：文件不存在或已删除")
            return
        }
        DocumentDisplayActivity.start(this, uri.path)
    }
}
