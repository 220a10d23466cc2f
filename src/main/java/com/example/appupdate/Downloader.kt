/*
 * Runs a single APK download through the system DownloadManager and reports its outcome to a
 * DownloadCallBack. addDownloadTask enqueues the request, registers a receiver for the completion
 * broadcast and starts DownloadStatusObserver. The observer polls the download's status every 500
 * ms on a Handler and turns each status into a callback. Both paths end by unregistering the
 * receiver, and the completion broadcast also stops polling and runs one final status check. The
 * DownloadManager is shared across instances, while each instance owns its id, receiver and
 * observer; addCallBack may follow addDownloadTask because the first poll runs only after 500 ms.
 */
package com.example.appupdate

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import java.io.File

class Downloader(val ctx: Context) {
    companion object {
        const val TAG = "Downloader"
        /**
         * Created once from the application context and shared by every Downloader; init guards
         * its creation with double-checked locking.
         */
        var downloadManager: DownloadManager? = null;
    }

    /**
     * Id returned by enqueue, and 0 until a task is added; the receiver compares broadcast ids
     * against it.
     */
    private var downloadId: Long = 0;
    private var onFinishCallBack: DownloadCallBack? = null;
    private val downloadReceiver = object : BroadcastReceiver() {
        // The completion broadcast can arrive for any download, so the receiver acts only when the
        // broadcast's id matches this instance's downloadId.
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.i(TAG, "onReceive:")
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // A broadcast without the id extra yields 0, which matches only while no task has
                // been enqueued.
                val finishDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                Log.i(TAG, "onReceive:download complete,finishDownloadId=$finishDownloadId,downloadId=$downloadId")
                if (downloadId == finishDownloadId) {
                    Log.i(TAG, "onReceive:download complete")
                    // Stops polling before the final check so the two paths do not overlap. If the
                    // status is still pending, paused or running, handleResult returns true and
                    // polling restarts.
                    releaseBroadcast();
                    downloadObserver?.stop();
                    val result = downloadObserver?.getCurrentState()
                    if (downloadObserver?.handleResult(result?.first, result?.second) == true) {
                        downloadObserver?.startObserver(downloadId);
                    }
                }
            }
        }
    }
    private val filter = IntentFilter();
    private var downloadObserver: DownloadStatusObserver? = null

    init {
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (downloadManager == null) {
            synchronized(Downloader::class.java) {
                if (downloadManager == null) {
                    // Uses the application context so the shared manager does not keep a reference
                    // to a shorter-lived context.
                    downloadManager = ctx.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager;
                }
            }
        }
        // Each instance gets its own observer, which is bound to the shared manager.
        downloadObserver = DownloadStatusObserver(downloadManager!!);
    }

    fun addDownloadTask(url: String, path: File, fileSize: Long): Downloader {
        // getMaxBytesOverMobile returns null when there is no limit. A limit below fileSize
        // rejects the task; for example, a limit of 50000000 with a fileSize of 80000000 goes to
        // onError instead of being enqueued.
        val availableSize = DownloadManager.getMaxBytesOverMobile(ctx)
        if (availableSize == null || availableSize >= fileSize) {
            // Passing -1 to setAllowedNetworkTypes sets every flag bit, so no network type is
            // excluded.
            val request = DownloadManager.Request(Uri.parse(url))
                    .setDestinationUri(Uri.fromFile(path))
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    // all network types
                    .setAllowedNetworkTypes(-1)
                    .setVisibleInDownloadsUi(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
            }
            request.allowScanningByMediaScanner();
            // Registers for the completion broadcast; releaseBroadcast unregisters it when the
            // download ends or release is called.
            ctx.registerReceiver(downloadReceiver, filter);
            downloadId = downloadManager!!.enqueue(request);
            downloadObserver?.startObserver(downloadId);
            Log.i(TAG, "addDownloadTask,url=$url,path=${path.absolutePath}")
            return this;
        }
        // Reached only when the mobile byte limit is too small; the callback receives this error
        // only if it was set before this call.
        onFinishCallBack?.onError("没有足够的空间下载安装包了");
        return this;
    }


    interface DownloadCallBack {
        fun onFinished();
        fun onError(msg: String);
        /**
         * Has a default empty body, so implementers need only handle finish and error.
         */
        fun onDownloading(msg: String) {
            //do nothing;
        }

    }

    /**
     * Stores the callback and passes it to the observer, which delivers all status callbacks.
     */
    fun addCallBack(onFinishCallBack: DownloadCallBack): Downloader {
        this.onFinishCallBack = onFinishCallBack;
        downloadObserver?.setCallback(onFinishCallBack);
        return this;
    }

    /**
     * Both the receiver and the observer's final poll call this, and unregistering twice throws,
     * so the exception is caught and logged as a warning.
     */
    private fun releaseBroadcast() {
        try {
            ctx.unregisterReceiver(downloadReceiver);
        } catch (e: Exception) {
            Log.w(TAG, "release broadcast error:" + e.message);
        }
    }

    /**
     * Stops both notification paths; the download itself stays enqueued in DownloadManager.
     */
    fun release() {
        releaseBroadcast()
        downloadObserver?.stop()
    }

    inner class DownloadStatusObserver(private val downloadManager: DownloadManager) {
        /**
         * Shadows the outer downloadId and is set by startObserver. If it is null, the !! in
         * getCurrentState throws, the exception is caught there, and the state is reported as
         * null.
         */
        private var downloadId: Long? = null;
        private var callBack: DownloadCallBack? = null;
        /**
         * Built with the no-argument constructor, so it binds to the looper of the thread that
         * creates the Downloader, and polls run on that thread.
         */
        private val handler: Handler = Handler();

        fun setCallback(callback: DownloadCallBack) {
            callBack = callback;
        }

        fun startObserver(downloadId: Long?) {
            this.downloadId = downloadId;
            if (downloadId != null) {
                // Each run re-posts itself while handleResult reports progress; on a final state
                // it unregisters the receiver and stops.
                val runnable = object : Runnable {
                    override fun run() {
                        val result = getCurrentState()
                        val hasNext = handleResult(result?.first, result?.second)
                        if (hasNext) {
                            handler.postDelayed(this, 500);
                        } else {
                            releaseBroadcast();
                        }
                    }
                }
                handler.postDelayed(runnable, 500);
            }
        }

        /**
         * Returns the status and reason of the download, or null when no row matches or the query
         * throws; the cursor is closed on every path.
         */
        fun getCurrentState(): Pair<Int, Int>? {
            var cursor: Cursor? = null;
            try {
                val query = DownloadManager.Query().setFilterById(downloadId!!);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToNext()) {
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                    val result = Pair(status, reason);
                    cursor?.close();
                    return result;
                }
                cursor?.close();
                return null;
            } catch (e: Exception) {
                Log.e(TAG, "", e);
                cursor?.close();
                return null;
            }
        }

        /**
         * Maps DownloadManager error and pause reason codes to user-facing text, and falls back to
         * a generic unknown-reason message for any other value, including null.
         */
        fun getReasonString(reason: Int?): String {
            var reasonString = "未知原因";
            when (reason) {
                DownloadManager.ERROR_FILE_ERROR -> {
                    reasonString = "文件存储错误";
                }
                DownloadManager.ERROR_DEVICE_NOT_FOUND -> {
                    reasonString = "未找到储存器";
                }
                DownloadManager.ERROR_HTTP_DATA_ERROR -> {
                    reasonString = "网络错误";
                }
                DownloadManager.ERROR_CANNOT_RESUME -> {
                    reasonString = "无法重启下载";
                }
                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> {
                    reasonString = "文件已存在";
                }
                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> {
                    reasonString = "网络错误";
                }
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> {
                    reasonString = "网络错误";
                }
                DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                    reasonString = "空间不足";
                }
                DownloadManager.PAUSED_WAITING_FOR_NETWORK -> {
                    reasonString = "等待网络"
                }
                DownloadManager.PAUSED_WAITING_TO_RETRY -> {
                    reasonString = "等待重试"
                }
                DownloadManager.PAUSED_QUEUED_FOR_WIFI -> {
                    reasonString = "等待wifi"
                }
            }
            return reasonString;
        }

        /**
         * Returns true while the download is still pending, paused or running, so polling
         * continues. A null status from a missing row falls to the else branch and ends with an
         * error callback.
         */
        fun handleResult(status: Int?, reason: Int?): Boolean {
            when (status) {
                DownloadManager.STATUS_FAILED -> {
                    val reasonString = getReasonString(reason);
                    callBack?.onError("失败了,原因：$reasonString");
                    return false;
                }
                DownloadManager.STATUS_PAUSED -> {
                    callBack?.onDownloading("暂停中")
                    return true;
                }
                DownloadManager.STATUS_PENDING -> {
                    callBack?.onDownloading("等待中")
                    return true;
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    callBack?.onFinished()
                    return false;
                }
                DownloadManager.STATUS_RUNNING -> {
                    callBack?.onDownloading("下载中")
                    return true;
                }
                else -> {
                    callBack?.onError("未知状况")
                    return false;
                }
            }
        }

        /**
         * Removes every pending poll, including a runnable that has re-posted itself.
         */
        fun stop() {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
