/*
 * Uploads a local image file to Qiniu in two chained requests. First it fetches an `UploadInfo`
 * with a token and a name. Then it posts the token, the name and the file, wrapped so that
 * progress is reported. One callback reports every outcome: code 0 with a progress value, code 1
 * with 100 on success, and -1 on failure from either request. Every subscription is added to
 * `disposables`, so `unBind` cancels whichever request is still running.
 */
package com.jaltero.modules.comm.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.QiniuUploadProgressObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.api.UploadRequestBody
import com.jaltero.bean.UploadInfo
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.util.LogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

class UploadWorker(val context: Context) {
    private val disposables = CompositeDisposable()
    fun unBind(){
        disposables.clear()
    }

    fun uploadImage(filePath:String, callback:( code: Int, msg: String?, progress: Int, key: String?, disposable: Disposable?) -> Unit){
        var uploadDisposable: Disposable? = null
        // `key` is set from the info name before the upload starts, so progress and success calls
        // carry it, while failures pass null.
        var key: String? = null
        val uploadObserver = object : QiniuUploadProgressObserver<ResponseBody>() {
            override fun onProgress(progress: Int) {
                callback.invoke(0, null, progress, key, uploadDisposable)
            }

            override fun onSuccess(t: ResponseBody) {
                LogUtil.debug("UploadFile", "上传成功")
                callback.invoke(1, "上传成功", 100, key, uploadDisposable)
            }

            override fun onSubscribe(d: Disposable) {
                uploadDisposable = d
                disposables.add(d)
            }

            override fun onFailed(msg: String?) {
                callback.invoke(-1, msg, 0, null, uploadDisposable)
                LogUtil.error("UploadFile", "上传失败$msg")
            }
        }

        ApiManager.getApiService(context).uploadInfo.compose(RxSchedulers.io_main()).subscribe(
                object : ResponseObserver<UploadInfo>() {
                    // On failure of the info request, the caller is given this request's own
                    // handle, because `uploadDisposable` is not yet assigned.
                    private var uploadInfoDisposable: Disposable? = null

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(-1, msg, 0, null, uploadInfoDisposable)
                    }

                    override fun onSubscribe(d: Disposable) {
                        uploadInfoDisposable = d
                        disposables.add(d)
                    }

                    override fun onSuccess(data: UploadInfo?) {
                        key = data!!.name
                        // `uploadObserver` is used twice: the body wrapper sends it progress while
                        // the file is written, and the upload result is subscribed to it.
                        ApiManager.getQiniuService().uploadImage(
                                                   RequestBody.create(MediaType.parse("text/plain"), data.token),
                                                   RequestBody.create(MediaType.parse("text/plain"), data.name),
                                                   UploadRequestBody(File(filePath), uploadObserver))
                                .compose(RxSchedulers.io_main()).subscribe(uploadObserver)
                    }

                })
    }
}
