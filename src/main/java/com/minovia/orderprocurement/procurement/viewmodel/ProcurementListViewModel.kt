/*
 * Holds the query state for a paged procurement order list and turns it into list requests, plus
 * one-off calls for suppliers, audits, material analysis and extended fields. search,
 * searchProduct, filter and sort each update the stored criteria and then reload from page 0,
 * while loadProcurements fetches any page with the criteria as they stand. Every list result goes
 * to the single callback registered by subscribe. The other request methods instead return an
 * Observable per call, backed by a BehaviorSubject. Every network subscription is passed to
 * addDisposable as soon as it starts.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.orderprocurement.api.procurementApiService
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementAuditParams
import com.minovia.orderprocurement.procurement.model.ProcurementListModel
import com.minovia.orderprocurement.procurement.model.ProcurementStockMaterialModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.NCPublicApis
import com.jaltero.ncbase.service.model.CustomerModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date

class ProcurementListViewModel : BaseViewModel() {
    /**
     * Only one list callback is kept: a later subscribe replaces it, and results that arrive while
     * it is null are dropped.
     */
    private var mObserver: ((data: NCResult<List<ProcurementListModel>>) -> Unit)? = null

    /**
     * Free-text search and code-or-name search; search and searchProduct each clear the other, so
     * at most one is set after either runs.
     */
    private var mSearch: String? = null
    private var mSearchCodeOrName: String? = null
    /**
     * Holds the supplier ids as the JSON array string sent to the server, e.g. "[42]"; only the
     * supplier overload of filter changes it.
     */
    private var mSupplierIds: String? = null
    private var mStatus: List<Int>? = null
    private var mProcurementType: Int? = null
    /**
     * Sort column and direction start as newest-created first and are changed only by sort.
     */
    private var mSortType = "create_time"
    private var mSortOrder = "desc"
    private var mDateFilterType: Int? = null
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    private var mFields: String? = null

    /**
     * Returns this so registration can be chained onto construction.
     */
    fun subscribe(observer: (data: NCResult<List<ProcurementListModel>>) -> Unit): ProcurementListViewModel {
        this.mObserver = observer
        return this
    }

    // 拉取采购订单列表
    private fun getProcurements(page: Int) {
        // status 数组转 String
        var statusStr: String? = null
        // A null or empty status list means no status filter, so null is sent rather than "[]";
        // e.g. listOf(1, 3) becomes "[1,3]".
        if (mStatus != null && mStatus!!.isNotEmpty()) {
            statusStr = Gson().toJson(mStatus, object : TypeToken<List<Int>>(){}.type)
        }

        // Only the day part of each bound is sent, formatted with the device's default time zone
        // and locale; a null bound is sent as null.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val dateFrom = if (mStartDate != null) {
            sdf.format(mStartDate!!)
        } else {
            null
        }
        val dateTo = if (mEndDate != null) {
            sdf.format(mEndDate!!)
        } else {
            null
        }

        // Pages are fixed at 30 rows and the offset is page * 30, so page 2 requests rows 60 to
        // 89.
        procurementApiService().procurements(mSearch, mSearchCodeOrName, mSupplierIds, statusStr, mProcurementType, mSortType, mSortOrder, mDateFilterType, dateFrom, dateTo, mFields, page * 30, 30)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ProcurementListModel>>() {
                    override fun onSuccess(data: List<ProcurementListModel>?) {
                        // A null data list is still delivered as a successful result.
                        mObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mObserver?.invoke(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * Uses whatever criteria are currently stored and does not reset to page 0, so callers pass
     * the next page number for paging.
     */
    fun loadProcurements(page: Int) {
        getProcurements(page)
    }

    fun search(search: String?) {
        this.mSearch = search
        // Clearing the other field keeps the two search modes from being combined in one request.
        this.mSearchCodeOrName = null
        getProcurements(0)
    }
    fun searchProduct(search: String?) {
        this.mSearchCodeOrName = search
        this.mSearch = null
        getProcurements(0)
    }

    /**
     * 进行筛选
     * @param status
     * @param type
     * @param dateFilterType
     * @param startDate 起始日期
     * @param endDate 结束日期
     */
    fun filter(status: List<Int>? = null, type: Int? = null, dateFilterType: Int? = null, startDate: Date? = null, endDate: Date? = null, fields: String? = null) {
        // This overload replaces every criterion except the supplier filter, so a supplier set
        // earlier through the other overload stays in effect; any omitted argument clears its
        // criterion to null.
        mStatus = status
        mProcurementType = type
        mDateFilterType = dateFilterType
        mStartDate = startDate
        mEndDate = endDate
        mFields = fields
        getProcurements(0)
    }

    fun filter(status: List<Int>? = null, type: Int? = null, supplierId: Long? = null, dateFilterType: Int? = null, startDate: Date? = null, endDate: Date? = null, fields: String? = null) {
        mStatus = status
        mProcurementType = type
        // A single supplier id is wrapped in a one-element list so the server gets the same array
        // form, e.g. 42 becomes "[42]"; null clears the supplier filter.
        mSupplierIds = if (supplierId == null)  {
            null
        } else {
            Gson().toJson(arrayListOf(supplierId))
        }
        mDateFilterType = dateFilterType
        mStartDate = startDate
        mEndDate = endDate
        mFields = fields
        getProcurements(0)
    }

    /**
     * 进行排序
     * @param type 1 交货日期  2 创建日期
     * @param isDesc true 降序(desc)，false 升序(asc)
     */
    fun sort(type: Int, isDesc: Boolean) {
        // Any type other than 1 or 2 keeps the previous column, but the direction is still applied
        // and the list reloaded from page 0.
        when (type) {
            1 -> mSortType = "due_date"
            2 -> mSortType = "create_time"
        }
        mSortOrder = if (isDesc) {
            "desc"
        } else {
            "asc"
        }
        getProcurements(0)
    }

    fun getSuppliers(page: Int, search: String? = null): Observable<NCResult<List<CustomerModel>>> {
        // Supplier pages are also 30 items, but the page number is passed as from unchanged rather
        // than multiplied as in getProcurements.
        return NCPublicApis.getSupplier(search = search, from = page, size = 30)
    }

    /**
     *  审核流程单据
     *  @param procurementId 采购订单Id
     */
    fun finishProcurementAudit(procurementId: Long): Observable<NCResult<Any>> {
        // A BehaviorSubject replays its latest value, so a caller that subscribes after the
        // response has arrived still receives the result.
        val result: BehaviorSubject<NCResult<Any>> = BehaviorSubject.create()
        procurementApiService()
                .finishProcurementAudit(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // The response body is discarded; callers only learn success, or the
                        // failure message through onFailed.
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return result;
    }
    /**
     * 获取用料分析列表
     * @param itemIds List<String> 商品id列表
     */
    fun getProcurementStockMaterial(itemIds: List<String>): Observable<NCResult<List<ProcurementStockMaterialModel>>> {
        val result:BehaviorSubject<NCResult<List<ProcurementStockMaterialModel>>> = BehaviorSubject.create()
        // Item ids are sent as one JSON array string, e.g. listOf("a", "b") becomes ["a","b"].
        procurementApiService().getProcurementStockMaterial(Gson().toJson(itemIds, object:TypeToken<List<String>>(){}.type))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ProcurementStockMaterialModel>>() {
                    override fun onSuccess(data: List<ProcurementStockMaterialModel>?) {
                        // Success and failure each push exactly one NCResult into the subject,
                        // carrying the data list or the message.
                        result.onNext(NCResult(true, data = data))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg))
                    }
                })
        return result;
    }
    /**
     * 采购订单操作
     * @param orderId Long 采购订单id
     * @param nodeId Long 节点id
     * @param approvalType Int 审核类型
     * @param auditMsg String 审核意见
     */
    fun procurementProcessAudit(orderId: Long,
                                nodeId: Long?,
                                approvalType: Int,
                                abandonRecords: Boolean = false,
                                auditMsg: String? = null
    ): Observable<NCResult<Any>> {
        val result: BehaviorSubject<NCResult<Any>> = BehaviorSubject.create()
        // All arguments are packed into one ProcurementAuditParams body; when omitted,
        // abandonRecords is sent as false and auditMsg as null.
        procurementApiService().procurementProcessAudit(ProcurementAuditParams(orderId, nodeId, approvalType, abandonRecords, auditMsg))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return result;
    }

    /**
     * 拉取拓展字段
     */
    fun getExtendFields(): Observable<NCResult<List<ExtendedFieldModel>>> {
        val result: BehaviorSubject<NCResult<List<ExtendedFieldModel>>> = BehaviorSubject.create()
        procurementApiService().getExtraField(1)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ArrayList<ExtendedFieldModel>>() {
                    // The response arrives as an ArrayList, which is passed on unchanged as the
                    // List exposed by the subject.
                    override fun onSuccess(data: ArrayList<ExtendedFieldModel>?) {
                        result.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return result
    }
}
