/*
 * A view model loads one material's detail and posts attachment, blueprint and album lists back
 * against it. getMaterialDetail caches the loaded model in materialDetail and reports to a single
 * callback. Both commit methods read rootItemId from that cache, so they can only send a request
 * after a detail load has returned data. The commit methods hand back a BehaviorSubject, so a
 * caller that subscribes after the request finishes still receives its latest result. Every
 * request subscription is passed to the base class's addDisposable.
 */
package com.minovia.materials.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.materials.api.materialApiService
import com.minovia.materials.model.MaterialDetailModel
import com.minovia.materials.parambean.AttachmentParam
import com.minovia.materials.ui.MTGalleryActivity
import com.minovia.nccomponents.model.AttachmentModel
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class MTMaterialDetailViewModel : BaseViewModel() {

    /**
     * This holds the last successfully loaded model. It is assigned only in onSuccess, so a failed
     * reload keeps the previous value.
     */
    var materialDetail: MaterialDetailModel? = null
        private set
    /**
     * There is a single listener: a later assignment replaces the earlier one, and results that
     * arrive while none is set are dropped.
     */
    var materialDetailObserver: ((NCResult<MaterialDetailModel>) -> Unit)? = null

    fun getMaterialDetail(id: String?) {
        // A null id is sent as an empty string rather than skipping the request.
        materialApiService().getMaterialDetail(id ?: "")
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<MaterialDetailModel>() {
                    override fun onSuccess(data: MaterialDetailModel?) {
                        materialDetail = data
                        materialDetailObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        materialDetailObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    fun commitAttachments(type: Int, files: List<UploadFileInfo>): Observable<NCResult<Any>> {
        // A BehaviorSubject replays its latest value to new subscribers, so the early failure
        // below is still seen although it is emitted before anyone subscribes. No onComplete is
        // ever sent.
        val result = BehaviorSubject.create<NCResult<Any>>()
        if (materialDetail?.rootItemId == null) {
            result.onNext(NCResult(false, msg = "rootItemId is null"));
            return result
        }

        val param = AttachmentParam(materialDetail?.rootItemId!!, type)
        val attachments = ArrayList<AttachmentModel>()
        // Each uploaded file becomes an AttachmentModel. Its key is used when non-empty; otherwise
        // the file's uri string is sent as the reference.
        files.forEach { file ->
            attachments.add(AttachmentModel(file.name, file.length,
                    file.mimeType, if (file.key.isNotEmpty()) file.key else file.uri.toString(),
                    file.people, file.uploadedDate))
        }
        // Type 2 fills the attachment field and type 1 the blueprint field. Any other type sends
        // the param with neither field set.
        when (type) {
            // The TypeToken keeps the List element type, so Gson serializes the list as a typed
            // JSON array.
            2 -> param.attachment = Gson().toJson(attachments, object : TypeToken<List<AttachmentModel>>() {}.type)
            1 -> param.blueprint = Gson().toJson(attachments, object : TypeToken<List<AttachmentModel>>() {}.type)
        }

        materialApiService().commitAttachment(param)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })

        return result
    }

    fun commitAlbum(images: List<MTGalleryActivity.GalleryItem>): Observable<NCResult<Any>> {
        val result = BehaviorSubject.create<NCResult<Any>>()
        if (materialDetail?.rootItemId == null) {
            result.onNext(NCResult(false, msg = "rootItemId is null"));
            return result
        }

        val attachments = ArrayList<AttachmentModel>()
        images.forEach { img ->
            attachments.add(AttachmentModel(img.name, null, img.type, img.key))
        }

        // Album commits always use type 4, and the size is passed as null because gallery items
        // carry no length.
        val param = AttachmentParam(materialDetail?.rootItemId!!, 4)
        param.album = Gson().toJson(attachments, object : TypeToken<List<AttachmentModel>>() {}.type)

        materialApiService().commitAttachment(param)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })

        return result
    }
}
