/*
 * Downloads an update APK over HTTP into a given file and reports progress and outcome to
 * registered callbacks. download enqueues one OkHttp call whose callback streams the body to disk
 * in 4 KB chunks and posts every progress and result event through a shared Handler. Listeners can
 * be added before or after download because the lists are read only when events run. Both lists
 * are cleared after a result, so listeners must be registered again for each download.
 */
package com.minovia.ncversion.lib.utils

import android.os.Environment
import android.os.Handler
import com.minovia.ncversion.lib.DOWNLOAD_DIR
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Description 下载更新apk的下载器
 */
object Downloader {

    private var TAG = Downloader::class.java.simpleName
    private val downloadProgressCbList: MutableList<((percent: Int) -> Unit)> = mutableListOf()
    private val downloadResultCbList: MutableList<((isSuccess: Boolean, err: String, dstFile: File?) -> Unit)> = mutableListOf()
    /**
     * Built without a Looper argument, so it is bound to the thread that first initialises this
     * object, and every listener runs on that thread.
     */
    private val handler: Handler = Handler()
    /**
     * Holds the latest call and serves both as the busy check in download and as the handle for
     * cancel.
     */
    private var httpCall: Call? = null

    /**
     * Stops the running transfer, so the read loop exits and result listeners receive a failure.
     */
    fun cancel() {
        httpCall?.let {
            if (!it.isCanceled) {
                httpCall?.cancel()
            }
        }
    }

    /**
     * 安装包下载，因为无法知道下载完成，所以采用addListener的方式添加监听，即使下载过程中添加的监听也能监听到后续的事件
     */
    @SuppressWarnings("SpellCheckingInspection")
    fun download(url: String, dst: String): Downloader {
        val dstfile = File(dst)
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // An executed call that is not canceled is still running, so a repeated request is
        // ignored. Finished calls are canceled below so that a later download can start.
        httpCall?.let {
            if (!it.isCanceled && it.isExecuted) {
                logInfo(TAG, "Already in download")
                return this
            }
        }
        httpCall = okHttpClient.newCall(Request.Builder().url(url).build())
        httpCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logInfo(TAG, "===> Download failed: $e")
                httpCall!!.cancel()
                handler.post {
                    downloadResultCbList.forEach { listener -> listener(false, "$e", null) }
                    downloadProgressCbList.clear()
                    downloadResultCbList.clear()
                }
            }

            override fun onResponse(call: Call, response: Response?) {
                val cache = ByteArray(1024 * 4)
                var fos: FileOutputStream? = null
                var inp: InputStream? = null
                try {
                    // A non-2xx status becomes an IOException and takes the same failure path as
                    // network errors.
                    if (response?.isSuccessful != true) {
                        throw IOException("HTTP ${response?.code()}")
                    }
                    val totalLength = response.body()?.contentLength() ?: 0
                    var currentProgress = 0
                    inp = response?.body()?.byteStream()
                    fos = FileOutputStream(dstfile)
                    var len = 0
                    // Each pass reads up to 4096 bytes. The loop ends at end of stream (read
                    // returns -1), on cancel, or when there is no stream (treated as 0).
                    while (!httpCall!!.isCanceled && (inp?.read(cache) ?: 0).also { len = it } > 0) {
                        currentProgress += len
                        logDebug(TAG, "====>progress: $currentProgress/$totalLength")
                        fos.write(cache, 0, len)
                        handler.post {
                            // Example: 2048 of 8192 bytes gives 25. currentProgress is captured by
                            // reference, so the value used is whatever has been counted when the
                            // Handler runs this block.
                            val percent = (100.0 * currentProgress / totalLength).toInt()
                            downloadProgressCbList.forEach { lisener -> lisener(percent) }
                        }
                    }
                    // Reports a transfer cut short by cancel as a failure rather than a finished
                    // file.
                    if (call.isCanceled) {
                        throw IOException("Canceled")
                    }
                    fos.flush()
                    handler.post {
                        downloadResultCbList.forEach { listener -> listener(true, "", dstfile) }
                        downloadProgressCbList.clear()
                        downloadResultCbList.clear()
                    }
                    // Marks the completed call as canceled so the busy check in download no longer
                    // blocks.
                    httpCall!!.cancel()
                    logDebug(TAG, "====> Download finished")
                } catch (e: IOException) {
                    httpCall!!.cancel()
                    logError(TAG, "===> Download error: $e")
                    handler.post {
                        downloadResultCbList.forEach { listener -> listener(false, "$e", null) }
                        downloadProgressCbList.clear()
                        downloadResultCbList.clear()
                    }
                } finally {
                    try {
                        inp?.close()
                        fos?.close()
                    } catch (e: IOException) {
                        logError(TAG, "===> Download close error: $e")
                    }
                }
            }
        })
        return this
    }

    /**
     * 监听下载进度，0-100的百分比（不一定是四舍五入的整数）
     */
    fun onDownloadPercent(listener: ((percent: Int) -> Unit)): Downloader {
        this.downloadProgressCbList.add(listener)
        return this
    }

    /**
     * 监听下载完成
     */
    fun onDownloadResult(listener: (isSuccess: Boolean, err: String, dstFile: File?) -> Unit): Downloader {
        this.downloadResultCbList.add(listener)
        return this
    }

    /**
     * Example: name "app" with version "1.2" gives "<download dir>/app_1.2.apk".
     */
    fun getDstFilePath(name: String?, version: String?): String {
        return "${getDownloadDir()}/${name}_$version.apk"
    }

    /**
     * When external storage is mounted, this appends DOWNLOAD_DIR to the storage root and creates
     * any missing folders. Otherwise it logs that no SD card was found.
     */
    fun getDownloadDir(): String {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dir = Environment.getExternalStorageDirectory().absolutePath + DOWNLOAD_DIR
            val file = File(dir)
            if (!file.exists()) {
                file.mkdirs()
            }
            dir
        } else {
            logError("NCVersion", "SDCard not found")
            ""
        }
    }
}
