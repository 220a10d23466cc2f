/*
 * Loads sales-return-in tasks one page at a time and turns each task's records into editable child
 * rows. Each row gets a default quantity and warehouse, placed in the qualified or unqualified
 * slot according to the record type, and the rows go to the callback registered with setCallBack.
 * salesReturnIn reads those rows back, builds one RecordParam per child and posts them together to
 * confirm the return. mCustomLists is cleared and refilled on every successful page, so the list
 * the callback receives is always the same instance. All subscriptions collect in mDisposables.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.CommonResultObserver
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.adapters.SalesReturnInAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.widgets.ProgressDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SalesReturnInWorker(private val context: Context) {

  var mAdapter: SalesReturnInAdapter? = null

  private val mDisposables = CompositeDisposable()
  /**
   * Receives page results. While it is null, results are dropped, so setCallBack must run before
   * getSalesReturnInList.
   */
  private var mGetSalesReturnInListCallBack: ((
    isSuccess: Boolean,
    msg: String?,
    page: Int,
    count: Int?,
    list: List<CustomTaskBean<Record>>?,
    unitMapBean: LinkedHashMap<String, UnitMapBean>?
  ) -> Unit)? =
    null
  private var mCustomLists: MutableList<CustomTaskBean<Record>> = ArrayList<CustomTaskBean<Record>>()

  /**
   * Built on first use, so the dialog is only created once salesReturnIn is called.
   */
  private val mProgressDialog: ProgressDialog by lazy { ProgressDialog(context) }

  fun setCallBack(callback: (
    isSuccess: Boolean,
    msg: String?,
    page: Int,
    count: Int?,
    list: List<CustomTaskBean<Record>>?,
    unitMapBean: LinkedHashMap<String, UnitMapBean>?
  ) -> Unit) {
    mGetSalesReturnInListCallBack = callback
  }

  fun getSalesReturnInList(
    page: Int,
    orderNumber: String?,
    customerIds: String?,
    itemCode: String?
  ) {
    // Page is zero-based with 30 rows per page. For example, page 2 asks for start 60 and length
    // 30.
    ApiManager.getApiService(context).getSalesReturnInTaskList(
      start = page * 30,
      length = 30,
      orderNumber = orderNumber,
      customerIds = customerIds,
      itemCode = itemCode
    ).compose(RxSchedulers.io_main())
      .subscribe(object : CommonResultObserver<StockTaskBean>() {
        override fun onSuccess(data: StockTaskBean?) {
          // A null body sends no callback at all, neither success nor failure.
          data?.let {
            convertDataToCustomBean(it)
            // recordsTotal is the count across all pages, and unitMap comes straight from the
            // response.
            mGetSalesReturnInListCallBack?.invoke(
              true, "", page, it.recordsTotal, mCustomLists,
              it.data?.unitMap
            )
          }
        }

        override fun onFailed(code: Int, msg: String) {
          // On failure the count is 0 and the list and unit map are null, so the caller can tell
          // the two outcomes apart.
          mGetSalesReturnInListCallBack?.invoke(false, msg, page, 0, null, null)
        }

        override fun onSubscribe(d: Disposable) {
          mDisposables.add(d)
        }

        // Success is decided by the body's ret flag. When ret is false, the body goes to onFailed
        // with code 0 and errorMsg, or an empty string if that is null.
        override fun onNext(t: StockTaskBean) {
          if (t.ret) {
            onSuccess(t)
          } else {
            onFailed(0, t.errorMsg ?: "")
          }
        }
      })
  }

  fun salesReturnIn(
    value: CustomTaskBean<Record>,
    comments: String,
    callback: ((isSuccess: Boolean, msg: String?) -> Unit)
  ) {
    mProgressDialog.show()
    // The task's batchId is sent on every record line and again on the outer InventoryParam.
    val taskBatchId = value.task?.batchId
    val param = value.childsList.map { child ->
      val type = child.soreData?.type!!
      val soReturnId = child.soreData?.id
      val itemId = child.soreData?.item?.id
      var qualifiedLotNo = 0L
      var qualifiedQuantity: Double
      var warehouseId: Long?
      var warehouseBinId: Long?
      var returnStockBatches = ArrayList<StockBatchParam>()
      // Type 0 reads the qualified fields and every other type reads the unqualified ones,
      // mirroring convertDataToCustomBean. For example, type 1 with unQualifiedQuantity 5 sends
      // 5.0 together with the unqualified warehouse's id.
      if (type == 0) {
        qualifiedQuantity = child.qualifiedQuantity!!.toDouble()
        warehouseId = child.qualifiedWarehouse?.id
        warehouseBinId = child.qualifiedWarehouse?.selectedWarehouseLocation?.takeIf { true }?.id
        // A stock batch entry is added only when a batch was chosen. It carries the whole line
        // quantity, so each line holds at most one batch.
        child.qualifiedBatch?.let {
          val stockBatch = StockBatchParam().apply {
            quantity = qualifiedQuantity
            stockBatchId = it!!.stockBatchItem.id
            stockBatchNumber = it.stockBatchItem.number
          }
          returnStockBatches.add(stockBatch)
        }
      } else {
        qualifiedQuantity = child.unQualifiedQuantity!!.toDouble()
        warehouseId = child.unQualifiedWarehouse?.id
        warehouseBinId = child.unQualifiedWarehouse?.selectedWarehouseLocation?.takeIf { true }?.id
        child.unQualifiedBatch?.let {
          val stockBatch = StockBatchParam().apply {
            quantity = qualifiedQuantity
            stockBatchId = it!!.stockBatchItem.id
            stockBatchNumber = it.stockBatchItem.number
          }
          returnStockBatches.add(stockBatch)
        }
      }
      // The arguments are positional, so their order must match RecordParam's constructor. The
      // nulls fill the slots this screen does not set.
      RecordParam(
        soReturnId,
        itemId,
        qualifiedQuantity,
        warehouseId,
        taskBatchId,
        type,
        null,
        returnStockBatches,
        null,
        null,
        warehouseBinId
      )
    }
    val returnParam = InventoryParam(
      taskBatchId,
      comments,
      param,
      null,
      null
    )
    ApiManager.getApiService(context).confirmSalesReturnIn(returnParam)
      .compose(RxSchedulers.io_main())
      .subscribe(object : ResultObserver<Any>() {
        override fun onSuccess(data: Any?) {
          // The dialog is dismissed on both outcomes before the caller is told.
          mProgressDialog.dismiss()
          callback(true, null)
        }

        override fun onFailed(code: Int, msg: String) {
          mProgressDialog.dismiss()
          callback(false, msg)
        }

        override fun onSubscribe(d: Disposable) {
          mDisposables.add(d)
        }
      })
  }


  /**
   * Rebuilds mCustomLists from scratch. If the data or its tasks are null, the list is left empty.
   */
  private fun convertDataToCustomBean(data: StockTaskBean) {
    mCustomLists.clear()
    data.data?.tasks?.forEach {
      val customTaskBean = CustomTaskBean<Record>().apply {
        task = it
      }
      it.records.forEach { record ->
        val childBean = TaskChildBean<Record>()
        childBean.soreData = record
        if (record.type == 0) {
          childBean.qualifiedQuantity = record.quantity
          // apply returns the record's own defaultWarehouse object. The default bin is therefore
          // written onto that object and shared with the row, not copied.
          childBean.qualifiedWarehouse = record.item.defaultWarehouse?.apply {
            selectedWarehouseLocation = record.item.defaultWarehouseBin
          }
        } else {
          childBean.unQualifiedQuantity = record.quantity
          childBean.unQualifiedWarehouse = record.item.defaultWarehouse?.apply {
            selectedWarehouseLocation = record.item.defaultWarehouseBin
          }
        }
        customTaskBean.childsList.add(childBean)
      }
      mCustomLists.add(customTaskBean)
    }
  }

}
