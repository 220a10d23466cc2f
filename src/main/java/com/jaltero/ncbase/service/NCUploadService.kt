/*
 * Uploads a file or stream in two steps: it first fetches a token and key from the app API, then
 * posts them with the content to the upload endpoint. Each call returns a BehaviorSubject, so a
 * late subscriber still sees the latest UploadingInfo. Request failures arrive as FAILED items
 * that leave the subject open, while a blank token or key ends it with onError. Both subscriptions
 * hand their Disposable to the subject, which only disposes it if the subject has already
 * terminated; unsubscribing from the returned Observable does not cancel the requests.
 */
package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.QiniuUploadProgressObserver
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.UploadRequestFile
import com.jaltero.ncbase.network.UploadRequestStream
import com.jaltero.ncbase.network.networkRetrofit
import com.jaltero.ncbase.network.qiniuService
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.service.model.UploadKeyModel
import com.jaltero.ncbase.service.model.UploadingInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

object NCUploadService {
    private var api: UploadApiService? = null

    private fun apiService(): UploadApiService {
        // Creates a fresh API proxy from networkRetrofit on every upload.
        return networkRetrofit().create(UploadApiService::class.java)
    }

    fun uploadFile(file: File): Observable<UploadingInfo> {
        val subject: BehaviorSubject<UploadingInfo> = BehaviorSubject.create()
        apiService().getUploadInfo().compose(RxSchedulers.io_work()).subscribe(object : ResponseObserver<UploadKeyModel>() {
            override fun onSubscribe(d: Disposable) {
                subject.onSubscribe(d)
            }

            override fun onSuccess(data: UploadKeyModel?) {
                // A null response fails here too, because both safe-call results are null and so
                // count as blank.
                if (data?.token.isNullOrBlank() || data?.name.isNullOrBlank()) {
                    subject.onError(Exception("token or key is invalid"))
                    return
                }
                qiniuService().qiniuUpload(
                        RequestBody.create(MediaType.parse("text/plain"), data?.token ?: ""),
                        RequestBody.create(MediaType.parse("text/plain"), data?.name ?: ""),
                        UploadRequestFile(file, object : QiniuUploadProgressObserver<ResponseBody>() {
                            // Receives whatever QiniuUploadProgressObserver derives from the byte
                            // counts that UploadRequestFile reports.
                            override fun onProgress(progress: Int) {
                                val progressInfo = UploadingInfo(NCUploaderStatus.UPLOADING,
                                        progress = progress, key = data?.name)
                                subject.onNext(progressInfo)
                            }
                        })).compose(RxSchedulers.io_work()).subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                        subject.onComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        subject.onSubscribe(d)
                    }

                    // Retrofit emits a body only for successful responses, so any body counts as
                    // SUCCESS at 100; error responses reach onError.
                    override fun onNext(t: ResponseBody) {
                        val progressInfo = UploadingInfo(NCUploaderStatus.SUCCESS,
                                progress = 100, key = data?.name)
                        subject.onNext(progressInfo)
                    }

                    override fun onError(e: Throwable) {
                        val progressInfo = UploadingInfo(NCUploaderStatus.FAILED, progress = 0, errMessage = e.toString(), key = data?.name)
                        // Sent as an item rather than an error, so the subject is not terminated
                        // and stays open.
                        subject.onNext(progressInfo)
                    }
                })
            }

            override fun onFailed(code: Int, msg: String) {
                // No key is attached because the token request failed before one was obtained.
                val progressInfo = UploadingInfo(NCUploaderStatus.FAILED, progress = 0, errMessage = msg)
                subject.onNext(progressInfo)
            }
        })
        return subject
    }

    /**
     * Same flow as uploadFile, with the stream wrapped in UploadRequestStream and length passed
     * through as its content length.
     */
    fun uploadStream(istream: InputStream, length: Long = 0): Observable<UploadingInfo> {
        val subject: BehaviorSubject<UploadingInfo> = BehaviorSubject.create()
        apiService().getUploadInfo().compose(RxSchedulers.io_work()).subscribe(object : ResponseObserver<UploadKeyModel>() {
            override fun onSubscribe(d: Disposable) {
                subject.onSubscribe(d)
            }

            override fun onSuccess(data: UploadKeyModel?) {
                if (data?.token.isNullOrBlank() || data?.name.isNullOrBlank()) {
                    subject.onError(Exception("token or key is invalid"))
                    return
                }
                qiniuService().qiniuUpload(
                        RequestBody.create(MediaType.parse("text/plain"), data?.token ?: ""),
                        RequestBody.create(MediaType.parse("text/plain"), data?.name ?: ""),
                        UploadRequestStream(istream, length, object : QiniuUploadProgressObserver<ResponseBody>() {
                            override fun onProgress(progress: Int) {
                                val progressInfo = UploadingInfo(NCUploaderStatus.UPLOADING,
                                        progress = progress, key = data?.name)
                                subject.onNext(progressInfo)
                            }
                        })).compose(RxSchedulers.io_work()).subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                        subject.onComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        subject.onSubscribe(d)
                    }

                    override fun onNext(t: ResponseBody) {
                        val progressInfo = UploadingInfo(NCUploaderStatus.SUCCESS,
                                progress = 100, key = data?.name)
                        subject.onNext(progressInfo)
                    }

                    override fun onError(e: Throwable) {
                        val progressInfo = UploadingInfo(NCUploaderStatus.FAILED, progress = 0, errMessage = e.toString(), key = data?.name)
                        // Like uploadFile, a failed upload is an item, not a terminal error.
                        subject.onNext(progressInfo)
                    }
                })
            }

            override fun onFailed(code: Int, msg: String) {
                val progressInfo = UploadingInfo(NCUploaderStatus.FAILED, progress = 0, errMessage = msg)
                // No key is attached because the token request failed.
                subject.onNext(progressInfo)
            }
        })
        return subject
    }
}
