/*
 * Uploads content URIs one at a time from a queue, reporting each task's state through its own
 * BehaviorSubject and the whole upload list through one observer callback. addTask enqueues a task
 * and, when idle, starts a one-second handler ticker and the first upload. executeTask turns the
 * URI into a file or a stream and hands it to NCUploadService, with results delivered on the main
 * scheduler. Each finished, failed or errored task calls startUpload, which dequeues the next task
 * or clears mRunning, the flag that stops both the chain and the ticker. removeTask,
 * removeAllTasks and cancel drop queued work and dispose in-flight subscriptions.
 */
package com.jaltero.ncbase.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import com.jaltero.ncbase.algorithm.Queue
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.model.NCUploadTask
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.service.model.UploadingInfo
import com.jaltero.ncbase.utils.logError
import com.jaltero.ncbase.utils.ncParseSelectLocalFileUri
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class NCUploader(val context: Context) {
    private val TAG = "NCUploader"
    /**
     * The no-argument Handler binds to the calling thread's Looper, so the ticker runs on
     * whichever thread built this uploader.
     */
    private val mHandler = Handler()
    private val mDisposables = CompositeDisposable()
    /**
     * Only one observer is held; a later subscribe replaces the earlier one.
     */
    private var mObserver: ((UploadList: MutableList<NCUploadTask>) -> Unit)? = null
    private val mTaskQueue = Queue<NCUploadTask>()
    private val mUploadList = mutableListOf<NCUploadTask>()
    /**
     * Remembered so removeTask can tell whether the removed task is the one in flight.
     */
    private var mCurrentTask: NCUploadTask? = null
    /**
     * True from the first addTask on an idle uploader until the queue drains or cancel runs; it
     * gates both the ticker re-posting and starting a new chain.
     */
    private var mRunning = false

    fun subscribe(observer: (UploadList: MutableList<NCUploadTask>) -> Unit): NCUploader {
        mObserver = observer
        return this
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    fun getUploadList(): MutableList<NCUploadTask> {
        return mUploadList
    }

    // Reports the upload list to the observer once a second while uploads are running
    private val mUploadRunnable = object : Runnable {
        override fun run() {
            mObserver?.invoke(mUploadList)
            // After mRunning turns false, one more tick still runs, so the observer receives the
            // final state before the ticker stops.
            if (mRunning) {
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun executeTask(task: NCUploadTask) {
        mCurrentTask = task
        var uri = task.uri
        val contentResolver = context.contentResolver
        ncParseSelectLocalFileUri(uri, contentResolver) { file, stream, length ->
            if (length.toInt() == 0) {
                task.status = NCUploaderStatus.FAILED
                task.errMessage = "空文件无法上传"
                task.observer?.onNext(task)
                logError(TAG, "Upload failed ->空文件无法上传：${task.uri}")
                startUpload()
            } else {
                task.length = length
                // When the resolver yields both a file and a stream, the file path is used.
                if (file != null) {
                    val disposable = NCUploadService.uploadFile(file)
                            .compose(RxSchedulers.io_main())
                            .subscribe(taskConsumer(task), taskErrorConsumer(task))
                    // Subscriptions are collected so that removal or cancel can dispose the upload
                    // in flight.
                    mDisposables.add(disposable)
                } else if (stream != null) {
                    val disposable = NCUploadService.uploadStream(stream, length)
                            .compose(RxSchedulers.io_main())
                            .subscribe(taskConsumer(task), taskErrorConsumer(task))
                    mDisposables.add(disposable)
                } else {
                    task.status = NCUploaderStatus.FAILED
                    task.errMessage = "文件不支持，或系统文件"
                    logError(TAG, "Upload failed ->文件URI不支持：${task.uri}")
                    task.observer?.onNext(task)
                    startUpload()
                }
            }
        }
    }

    private fun taskConsumer(task: NCUploadTask): Consumer<UploadingInfo> {
        return Consumer {
            task.key = it.key ?: ""
            // Only SUCCESS and FAILED advance the queue; UPLOADING, PREPARE and CANCELED just
            // publish the new state.
            when (it.status) {
                NCUploaderStatus.UPLOADING -> {
                    task.status = NCUploaderStatus.UPLOADING
                    task.progress = it.progress
                    task.observer?.onNext(task)
                }
                NCUploaderStatus.SUCCESS -> {
                    task.status = NCUploaderStatus.SUCCESS
                    task.observer?.onNext(task)
                    startUpload()
                }
                NCUploaderStatus.FAILED -> {
                    task.status = NCUploaderStatus.FAILED
                    task.errMessage = "上传失败，请重试"
                    task.observer?.onNext(task)
                    logError(TAG, "Upload failed -> ${it.errMessage}")
                    startUpload()
                }
                NCUploaderStatus.PREPARE -> {
                    task.status = NCUploaderStatus.PREPARE
                    task.observer?.onNext(task)
                }
                NCUploaderStatus.CANCELED -> {
                    task.status = NCUploaderStatus.CANCELED
                    task.observer?.onNext(task)
                }
            }
        }
    }

    /**
     * A stream error is handled like a FAILED status, so one broken upload doesn't stall the tasks
     * behind it.
     */
    private fun taskErrorConsumer(task: NCUploadTask): Consumer<Throwable> {
        return Consumer {
            task.status = NCUploaderStatus.FAILED
            task.errMessage = "上传失败，请重试"
            task.observer?.onNext(task)
            logError(TAG, "Upload failed -> ${it.message}")
            startUpload()
        }
    }

    /**
     * The only place tasks are dequeued; every terminal outcome of a task calls back here to
     * continue the chain.
     */
    private fun startUpload() {
        if (mTaskQueue.isNotEmpty()) {
            val task = mTaskQueue.dequeue()
            executeTask(task!!)
        } else {
            mRunning = false
        }
    }

    /**
     * A null URI returns a subject that has already errored, and nothing is queued.
     */
    fun addTask(uri: Uri?, data: Any? = null): Observable<NCUploadTask> {
        // A BehaviorSubject replays the latest task state to subscribers that attach after addTask
        // returns.
        val observer = BehaviorSubject.create<NCUploadTask>()
        if (uri == null) {
            observer.onError(Exception("uri is null"))

            return observer
        }
        // Grants read access to this app's own package so the content resolver can still open the
        // URI when the task runs later.
        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val task = NCUploadTask(uri = uri, useData = data)
        task.observer = observer
        mTaskQueue.enqueue(task)
        mUploadList.add(task)
        observer.onNext(task)
        // An uploader that is already running leaves the new task to wait until earlier tasks
        // finish.
        if ( !mRunning ) {
            mRunning = true
            mHandler.post(mUploadRunnable)
            startUpload()
        }
        return observer
    }

    fun removeTask(taskId: String) {
        mUploadList.removeAll { it.id == taskId }
        mTaskQueue.forEach {
            if (it.id == taskId) {
                mTaskQueue.remove(it)
            }
        }
        // For the task in flight, its subscriptions are disposed and the next queued task starts.
        if (mCurrentTask?.id == taskId) {
            mCurrentTask?.status = NCUploaderStatus.CANCELED
            mDisposables.clear()
            startUpload()
        }
    }

    /**
     * Clearing the queue first means startUpload finds nothing and clears mRunning, so the ticker
     * stops after its next report.
     */
    fun removeAllTasks() {
        mUploadList.clear()
        mTaskQueue.clear()
        mCurrentTask?.status = NCUploaderStatus.CANCELED
        mDisposables.clear()
        startUpload()
    }

    /**
     * Unlike removeAllTasks, this stops the ticker immediately and leaves the upload list's
     * entries in place.
     */
    fun cancel() {
        mHandler.removeCallbacks(mUploadRunnable)
        mCurrentTask?.status = NCUploaderStatus.CANCELED
        mTaskQueue.clear()
        mDisposables.clear()
        mRunning = false
    }
}
