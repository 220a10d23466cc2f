/*
 * Loads pages of orders from the API for a list screen and runs three order actions: process
 * audit, audit finish and receipt confirmation. Filter, search, customer and sort settings are
 * kept in fields, and every setter stores its value and then reloads from page 0, so each request
 * carries all criteria set so far. Loaded pages go to the callback registered with bind, while the
 * action methods report to a callback passed on each call. Every subscription is collected in one
 * composite, so unBind cancels pending list loads and pending actions alike.
 */
package com.jaltero.modules.order.workers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.OrderItem
import com.jaltero.helper.MultiCurrencyHelper
import com.jaltero.modules.order.entities.Node
import com.jaltero.modules.order.entities.OrderProcessAuditParam
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OrderListWorker(private val context: Context) {

    /**
     * Receives (success, error message, orders) for list loads only. It is null until bind and
     * again after unBind, and while it is null, results are dropped without being formatted.
     */
    private var callback : ((Boolean,String?, List<OrderItem>?)->Unit)? = null
    /**
     * Collects the subscription of every request this worker starts, so that clearing it disposes
     * all pending requests at once.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * JSON text of the status list given to filter, for example "[1,3]". It stays null until
     * filter is called.
     */
    private var filter : String? = null
    private var productionStateFilter : String? = null
    private var sortType = "create_time"
    private var sortOrder = "desc"
    private var customerId : Long? = null
    private var search : String? = null
    private var currencyHelper = MultiCurrencyHelper.getInstance(context)

    fun bind(callback : ((Boolean,String?, List<OrderItem>?)->Unit)){
        this.callback = callback
    }

    /**
     * Clears the disposables before dropping the callback, so no pending response can arrive
     * afterwards. The composite remains usable, so bind followed by another load works again.
     */
    fun unBind(){
        mDisposables.clear()
        this.callback = null
    }

    /**
     * Sends page * PAGE_SIZE and then PAGE_SIZE, so page 2 sends 60 and 30. All of the current
     * filter, search, customer and sort fields go with every request.
     */
    fun loadData(page: Int){
        ApiManager.getApiService(context)
            .orders(customerId,search,filter,productionStateFilter, page * PAGE_SIZE, PAGE_SIZE,sortType,sortOrder)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<List<OrderItem>>(){
                override fun onSuccess(data: List<OrderItem>?) {
                    callback?.also { func->
                        formatListData(data)
                        func(true,null, data)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    callback?.also { func->
                        func(false,msg,null)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Appends display nodes to each order's process: a "完成订单" node always, and a "收货确认" node only
     * when enableReceiptAudit is 1. Both nodes have id and templateId 0 and copy the four enable
     * flags from the last node that came from the server. For example, nodes [A, B] with
     * enableReceiptAudit 1 become [A, B, 完成订单, 收货确认], and both new nodes carry B's flags. Orders
     * with no process or with an empty node list are left as they are. The nodes list must be
     * mutable.
     */
    private fun formatListData(data: List<OrderItem>?) {
        if (data != null) {
            for (orderItem in data) {
                if (orderItem.orderProcess != null) {
                    val nodes = orderItem.orderProcess!!.nodes
                    if (nodes.isNotEmpty()) {
                        val node = nodes[nodes.size - 1]//获取最后一个node
                        nodes.add(Node(name = "完成订单",id = 0,
                            templateId = 0,
                            enablePrint = node.enablePrint,
                            enableAddMrp = node.enableAddMrp,
                            enableOutInventory = node.enableOutInventory,
                            enableInvoice = node.enableInvoice
                        ))

                        if (orderItem.enableReceiptAudit == 1) {
                            // The flags come from node, which was captured before the first
                            // append, so they are B's and not those of the "完成订单" node.
                            nodes.add(Node(name = "收货确认",id = 0,
                                templateId = 0,
                                enablePrint = node.enablePrint,
                                enableAddMrp = node.enableAddMrp,
                                enableOutInventory = node.enableOutInventory,
                                enableInvoice = node.enableInvoice))
                        }
                    }
                }
            }
        }
    }

    fun refresh(){
        loadData(0)
    }

    /**
     * The new search text replaces the old one, and null removes it. The filter, customer and sort
     * settings are kept.
     */
    fun search(search : String?){
        this.search = search
        loadData(0)
    }

    fun filter(list : List<Int>){
        // The TypeToken gives Gson the element type, so the list is written as a JSON array of
        // numbers.
        this.filter = Gson().toJson(list,object : TypeToken<List<Int>>(){}.type)
        loadData(0)
    }

    fun productionStateFilter(states:List<Int>){
        this.productionStateFilter = Gson().toJson(states,object : TypeToken<List<Int>>(){}.type)
        loadData(0)
    }

    /**
     * Passing null removes the customer restriction from later loads.
     */
    fun selectCustomer(customerId : Long?){
        this.customerId = customerId
        loadData(0)
    }

    fun sortDescByCreateTime(){
        sortOrder = "desc"
        sortType = "create_time"
        loadData(0)
    }

    fun sortAscByCreateTime(){
        sortOrder = "asc"
        sortType = "create_time"
        loadData(0)
    }

    fun sortAscByDueDate(){
        sortOrder = "asc"
        sortType = "due_date"
        loadData(0)
    }

    /**
     * Reports through the callback passed here, not the bound one, and sends an empty message on
     * success. The subscription is tracked, so unBind cancels it.
     */
    fun processAudit(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
            .financeOrderProcessAudit(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Follows the same reporting and cancellation rules as processAudit, but calls the
     * orderAuditFinish endpoint.
     */
    fun orderAuditFinish(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
            .orderAuditFinish(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Follows the same reporting and cancellation rules as processAudit, but calls the
     * orderConfirmReceive endpoint.
     */
    fun orderConfirmReceive(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
            .orderConfirmReceive(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }



    companion object {
        /**
         * Page size used for both the offset and the limit in loadData. It can be read from
         * outside but changed only inside this class.
         */
        var PAGE_SIZE = 30
            private set
    }

}
