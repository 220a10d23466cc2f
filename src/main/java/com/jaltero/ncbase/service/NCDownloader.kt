/*
 * Downloads URLs on the IO scheduler into a temp directory, then renames each finished file into
 * the files directory. Each task's own observer receives every state change on the downloading
 * thread, while the single subscribed callback receives the whole task list on the main thread.
 * cancel marks pending and running tasks as canceled, drops queued work and pending main-thread
 * callbacks, and silences list callbacks until the next addTask. The autoCanceled extensions call
 * cancel when an activity or a fragment's view is destroyed.
 */
package com.jaltero.ncbase.service

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltero.ncbase.CACHE_FILES
import com.jaltero.ncbase.CACHE_TMP
import com.jaltero.ncbase.extensions.ActivityLifecycleCallbacksAdapter
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.service.model.NCDownloadTask
import com.jaltero.ncbase.utils.logError
import com.jaltero.ncbase.utils.sdRoot
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 文件下载器，文件下载到缓存目录(sdRoot()/nucore/files)，ncFileFromCache从这里读取
 */
class NCDownloader {
    private val TAG = "NCDownloader"
    private val mHandler = Handler(Looper.getMainLooper())
    private val mClient = OkHttpClient()
    private val mDisposables = CompositeDisposable()
    /**
     * Tasks are never removed, so callbacks see finished tasks alongside running ones.
     */
    private val mTasks = mutableListOf<NCDownloadTask>()
    /**
     * Only one callback is kept; a later subscribe replaces the earlier one.
     */
    private var mObserver: ((tasks: MutableList<NCDownloadTask>) -> Unit)? = null
    /**
     * Checked when the posted list callback runs, so callbacks posted after cancel are suppressed.
     */
    private var mCanceled = false

    // 任务列表有变化时在主线程回调
    fun subscribe(observer: (tasks: MutableList<NCDownloadTask>) -> Unit): NCDownloader {
        mObserver = observer
        return this
    }

    fun addTask(url: String, fileName: String): Observable<NCDownloadTask> {
        val task = NCDownloadTask(fileName = fileName, url = url)
        // Clears an earlier cancel, which re-enables list callbacks for every task.
        mCanceled = false
        mTasks.add(task)
        // 订阅可能晚于下载结束(subscribeOn)，事件先缓存再交给订阅者
        val events = task.observer.replay().apply { connect() }
        notifyChanged(task)
        // The Disposable lets cancel drop a download that has not started yet; one already running
        // stops only through the isCancel check in its read loop.
        mDisposables.add(Schedulers.io().scheduleDirect { download(task) })
        return events
    }

    fun cancel() {
        mCanceled = true
        // Finished, failed and already canceled tasks are left as they are.
        mTasks.filter { it.status == NCDownloadStatus.PREPARE || it.status == NCDownloadStatus.DOWNLOADING }
                .forEach {
                    it.isCancel = true
                    it.status = NCDownloadStatus.CANCELED
                    // The task stream gets CANCELED here; it completes only if download is running
                    // and reaches its catch block.
                    it.observer.onNext(it)
                }
        mDisposables.clear()
        // Removes list callbacks that were posted before cancel but have not run yet.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun download(task: NCDownloadTask) {
        val root = sdRoot()
        if (root == null) {
            finish(task, NCDownloadStatus.FAILED, "存储不可用")
            return
        }
        val tmpDir = File(root, CACHE_TMP)
        val filesDir = File(root, CACHE_FILES)
        tmpDir.mkdirs()
        filesDir.mkdirs()
        val tmpFile = File(tmpDir, task.fileName)
        try {
            // A null url becomes an empty string, which the builder rejects with an exception, so
            // the catch block reports FAILED.
            val response = mClient.newCall(Request.Builder().url(task.url ?: "").build()).execute()
            response.use {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    throw IOException("download failed: ${response.code()} ${response.message()}")
                }
                // This is -1 when the server sends no length; progress then stays put until it is
                // set to 100 on success.
                val total = body.contentLength()
                task.status = NCDownloadStatus.DOWNLOADING
                notifyChanged(task)
                body.byteStream().use { input ->
                    FileOutputStream(tmpFile).use { output ->
                        val buffer = ByteArray(8192)
                        var written = 0L
                        var read = input.read(buffer)
                        while (read != -1) {
                            if (task.isCancel) {
                                // Throwing here reuses the catch path, which deletes the temp file
                                // and reports CANCELED.
                                throw IOException("canceled")
                            }
                            output.write(buffer, 0, read)
                            written += read
                            // Notifies only when the whole percentage changes, e.g. 8192 of 100000
                            // bytes gives 8, so there are at most about 101 updates.
                            if (total > 0 && (written * 100 / total).toInt() != task.progress) {
                                task.progress = (written * 100 / total).toInt()
                                notifyChanged(task)
                            }
                            read = input.read(buffer)
                        }
                    }
                }
            }
            val localFile = File(filesDir, task.fileName)
            // Any existing file is removed first because renameTo may fail when the target exists.
            localFile.delete()
            if (!tmpFile.renameTo(localFile)) {
                throw IOException("can not move ${tmpFile.path} to ${localFile.path}")
            }
            task.localFile = localFile
            task.progress = 100
            finish(task, NCDownloadStatus.SUCCESS, "")
        } catch (e: Exception) {
            // Runs on every failure, including a failed rename, so no partial file is left in the
            // temp directory.
            tmpFile.delete()
            if (task.isCancel) {
                finish(task, NCDownloadStatus.CANCELED, "")
            } else {
                logError(TAG, "Download failed -> ${task.url}: $e")
                finish(task, NCDownloadStatus.FAILED, e.toString())
            }
        }
    }

    private fun finish(task: NCDownloadTask, status: NCDownloadStatus, errMessage: String) {
        task.status = status
        task.errMessage = errMessage
        // The final state is emitted before onComplete, so subscribers see it before the stream
        // ends.
        notifyChanged(task)
        task.observer.onComplete()
    }

    private fun notifyChanged(task: NCDownloadTask) {
        // Runs on the calling thread, which is the IO thread for download updates.
        task.observer.onNext(task)
        mHandler.post {
            if (!mCanceled) {
                mObserver?.invoke(mTasks)
            }
        }
    }
}

/**
 * Registers on the application; cancel runs when this exact activity is destroyed, including on
 * recreation, and the callback then unregisters itself.
 */
fun NCDownloader.autoCanceled(outerActivity: Activity) = apply {
    outerActivity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity != outerActivity) {
                return
            }
            cancel()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    })
}

fun NCDownloader.autoCanceled(fragment: Fragment) = apply {
    // A top-level fragment is watched through its activity's manager, a nested one through its
    // parent's child manager; with no activity nothing is registered.
    if (fragment.parentFragment == null) {
        fragment.activity?.supportFragmentManager
    } else {
        fragment.parentFragment?.childFragmentManager
    }?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        // Fires on view destruction, so a fragment kept on the back stack cancels its downloads
        // too.
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }
            this@autoCanceled.cancel()
            // unregister from the manager the callback was registered with
            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }, false)
}
