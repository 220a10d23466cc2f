/*
 * Holds the state of a new stock-in or stock-out bill as subjects that the screen fills in: type
 * label, warehouse, products, and image and file attachments. confirmBuildStockBill turns that
 * state into JSON and submits it. uploadAttachment first asks the upload-info endpoint for a name
 * and token, then sends the file to the Qiniu service. It reports progress through the subject it
 * returns and stores the key on the AttachmentInfo. confirmBuildStockBill reads each attachment's
 * key, so uploads should finish before it is called, and its result arrives on
 * confirmBuildStockBillObservable as loading, then success or error.
 */
package com.jaltero.modules.order.outinbill.worker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.QiniuUploadProgressObserver
import com.jaltero.api.Resource
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResponseObserver
import com.jaltero.api.UploadRequestBody
import com.jaltero.bean.CartProduct
import com.jaltero.bean.UploadInfo
import com.jaltero.bean.Warehouse
import com.jaltero.modules.order.outinbill.NewBuildOutActivity
import com.jaltero.modules.order.outinbill.entities.AttachmentInfo
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.SubjectList
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class NewBuildOutWorker(val context: Context) {

    companion object {
        /**
         * The position of each label in this list is the type code sent on submit, because
         * confirmBuildStockBill maps a chosen label back with indexOf, so reordering entries
         * changes the codes.
         */
        val TYPE_STOCK_ALL_LIST = listOf(
            "",
            "",
            "销售出库",
            "采购入库",
            "",
            "生产入库",
            "备料出库",
            "还料入库",
            "其他出库",
            "其他入库"
        )

        /**
         * Picker subsets are taken by index from the full list so the labels stay identical and
         * indexOf on submit finds them; for example, the label at index 6 submits as 6.
         */
        val TYPE_STOCK_OUT_LIST = listOf(
            TYPE_STOCK_ALL_LIST[6],
            TYPE_STOCK_ALL_LIST[2],
            TYPE_STOCK_ALL_LIST[8]
        )

        val TYPE_STOCK_IN_LIST = listOf(
            TYPE_STOCK_ALL_LIST[5],
            TYPE_STOCK_ALL_LIST[3],
            TYPE_STOCK_ALL_LIST[7],
            TYPE_STOCK_ALL_LIST[9]
        )
    }

    /**
     * 出/入库类型
     */
    val stockTypeObservable: BehaviorSubject<String> = BehaviorSubject.create<String>()

    /**
     * 仓库
     */
    val stockWarehouseObservable: BehaviorSubject<Warehouse> = BehaviorSubject.create<Warehouse>()

    /**
     * 入/出库物料
     */
    val stockProductsObservable = SubjectList.create<CartProduct>()

    /**
     * 图片附件
     */
    val imageAttachmentObservable = SubjectList.create<AttachmentInfo>()

    /**
     * 文件附件
     */
    val fileAttachmentObservable = SubjectList.create<AttachmentInfo>()

    /**
     * type selects stock-in handling of batch fields, and defaultBatchNumber fills in for products
     * with no chosen batch when batches are enabled.
     */
    fun confirmBuildStockBill(
        type: Int,
        comments: String? = null,
        defaultBatchNumber: String? = null
    ) {
        confirmBuildStockBillObservable.onNext(Resource.loading("loading"))

        // Gives -1 when no type was chosen; indexOf also yields -1 for a label not in the full
        // list.
        val buildType = if (stockTypeObservable.value == null) -1 else TYPE_STOCK_ALL_LIST.indexOf(
            stockTypeObservable.value!!)

        val dataList = JSONArray()
        stockProductsObservable.forEach {
            val item = JSONObject()
            item.put("item_id", it.item_id)
            item.put("qualified_number", it.selectedQualifiedQuantity)
            item.put("unqualified_number", it.selectedUnqualifiedQuantity)
            // A warehouse must be selected before calling when any product is listed, since
            // value!! is read for each row; every row gets the same warehouse and optional bin.
            item.put("warehouse_id", stockWarehouseObservable.value!!.id)
            item.put("warehouseBinId", stockWarehouseObservable.value!!.selectedWarehouseLocation?.id)
            if (type == NewBuildOutActivity.TYPE_STOCK_IN) {
                if (SystemConfigHelper.useInventoryBatch) {
                    // Products without a chosen batch get defaultBatchNumber and no stockBatchId,
                    // while the others send both their batch id and number; stock-out rows carry
                    // no batch fields.
                    if (it.selectedBatchNumber.isNullOrEmpty()) {
                        item.put("batchNumber", defaultBatchNumber)
                    } else {
                        item.put("stockBatchId", it.selectedBatchId)
                        item.put("batchNumber", it.selectedBatchNumber)
                    }
                }
            }
            dataList.put(item)
        }

        val imageList = JSONArray()
        (imageAttachmentObservable + fileAttachmentObservable).forEach {
            val attachment = JSONObject()
            attachment.put("size", it.size)
            attachment.put("name", it.name)
            attachment.put("type", it.type)
            val response = JSONObject()
            response.put("key", it.key)
            attachment.put("response", response)
            imageList.put(attachment)
        }

        // Success needs both isSuccess and data equal to "success"; anything else is published as
        // an error carrying errMsg.
        Repository.confirmBuildStockOutBill(
            context,
            buildType,
            dataList.toString(),
            imageList.toString(),
            comments
        ).subscribe { it: ApiResponse<String> ->
            if (it.isSuccess && it.data == "success")
                confirmBuildStockBillObservable.onNext(Resource.success("success"))
            else {
                confirmBuildStockBillObservable.onNext(
                    Resource.error(
                        it.errMsg,
                        "fail"
                    )
                )
            }
        }
    }

    /**
     * A BehaviorSubject lets an observer that subscribes late still get the latest submit state.
     */
    val confirmBuildStockBillObservable =
        BehaviorSubject.create<Resource<String>>()


    /**
     * Each call gets its own subject. It emits loading with progress 1 first, then one loading per
     * delivered progress message, and ends with success at progress 100 or error at progress -1.
     */
    fun uploadAttachment(attachmentInfo: AttachmentInfo): Observable<Resource<AttachmentInfo>> {
        val subject = BehaviorSubject.create<Resource<AttachmentInfo>>()
        var disposable: Disposable? = null
        attachmentInfo.progress = 1

        // The hash serves as the Message what, so this upload reacts only to its own messages on
        // the shared main looper, and its loading emissions happen on the main thread.
        val hash = attachmentInfo.hashCode()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (msg != null && msg.what == hash) {
                    subject.onNext(Resource.loading(attachmentInfo))
                }
            }
        }

        subject.onNext(Resource.loading(attachmentInfo))

        val mQiniuObserver = object : QiniuUploadProgressObserver<ResponseBody>() {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onSuccess(t: ResponseBody) {
                // 上传成功
                attachmentInfo.progress = 100
                subject.onNext(Resource.success(attachmentInfo))
                disposable?.dispose()
                // Removing queued messages prevents a loading emission from arriving after
                // success.
                handler.removeMessages(hash)
            }

            override fun onProgress(progress: Int) {
                // 上传进度
                attachmentInfo.progress = progress
                // Dropping any pending message before sending keeps at most one queued, so fast
                // progress callbacks collapse into a single loading emission carrying the latest
                // value.
                if (handler.hasMessages(hash)) handler.removeMessages(hash)
                handler.sendEmptyMessage(hash)
            }

            override fun onFailed(msg: String?) {
                // 上传失败
                attachmentInfo.progress = -1
                // Messages are cleared before the error so no stale loading follows it.
                handler.removeMessages(hash)
                subject.onNext(Resource.error(msg ?: "上传失败", attachmentInfo))
                disposable?.dispose()
            }
        }

        ApiManager.getApiService(context).uploadInfo
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleResponseObserver<UploadInfo>() {
                override fun onChanged(response: ApiResponse<UploadInfo>) {
                    if (response.isSuccess && response.data != null) {
                        // The server-supplied name becomes both the upload key and the key later
                        // sent with the bill.
                        attachmentInfo.key = response.data!!.name
                        val qiniuService = ApiManager.getQiniuService()
                        val body = RequestBody.create(MediaType.parse("text/plain"), response.data!!.token)
                        val keyRequestBody = RequestBody.create(MediaType.parse("text/plain"), response.data!!.name)
                        val file = File(attachmentInfo.path)
                        // The same observer is passed to the request body and to the subscription,
                        // so progress and completion reach one set of callbacks.
                        val requestBody = UploadRequestBody(file, mQiniuObserver)
                        qiniuService
                            .uploadImage(
                                body,
                                keyRequestBody,
                                requestBody
                            )
                            .compose(RxSchedulers.io_main())
                            .subscribe(mQiniuObserver)
                    } else {
                        // Without upload info no file is sent, so the attachment is marked failed
                        // and the error is emitted.
                        attachmentInfo.progress = -1
                        subject.onNext(
                            Resource.error(
                                response.errMsg ?: "上传失败",
                                attachmentInfo
                            )
                        )
                    }
                }
            })

        return subject
    }
}
