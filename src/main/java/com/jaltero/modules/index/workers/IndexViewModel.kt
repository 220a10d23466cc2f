/*
 * Builds the flat index menu. It loads menu modules and, on phones only, dashboard entries,
 * filters both against fixed alias lists and turns them into header (type 0) and entry (type 1)
 * rows in indexMenuList. Results go to the observer set by subscribeIndexMenu, which must be set
 * before loadIndexMenu to receive them. The dashboard request runs inside the menu success path,
 * so a dashboard failure still yields a menu without statistics, while a menu failure reports an
 * error and leaves indexMenuList unchanged.
 */
package com.jaltero.modules.index.workers

import com.jaltero.ALIAS_EXCEPTION_HANDLER
import com.jaltero.ALIAS_INVENTORY
import com.jaltero.ALIAS_INVENTORY_TASK
import com.jaltero.ALIAS_MACHINE
import com.jaltero.ALIAS_MATERIAL_RECEIPT
import com.jaltero.ALIAS_NEW_STOCK_IN
import com.jaltero.ALIAS_NEW_STOCK_OUT
import com.jaltero.ALIAS_ORDER
import com.jaltero.ALIAS_ORDER_TASK
import com.jaltero.ALIAS_OUTSOURCE
import com.jaltero.ALIAS_PENDING_DELIVERY
import com.jaltero.ALIAS_PENDING_RECEIVE
import com.jaltero.ALIAS_PENDING_UNQUALIFIED
import com.jaltero.ALIAS_PROCEDURE_TASK
import com.jaltero.ALIAS_PRODUCTION_ORDER
import com.jaltero.ALIAS_PRODUCTS
import com.jaltero.ALIAS_PROCUREMENT_QC
import com.jaltero.ALIAS_PURCHASE
import com.jaltero.ALIAS_PURCHASE_TASK
import com.jaltero.ALIAS_QC_ORDERS
import com.jaltero.ALIAS_QC_TASKS
import com.jaltero.ALIAS_RELEASE_APPLY
import com.jaltero.ALIAS_STATISTIC_EXCEPTION
import com.jaltero.DASHBOARD_ALIAS_DAILY
import com.jaltero.DASHBOARD_ALIAS_INVENTORY
import com.jaltero.DASHBOARD_ALIAS_ORDER
import com.jaltero.DASHBOARD_ALIAS_PRODUCTION
import com.jaltero.DASHBOARD_ALIAS_PURCHASE
import com.jaltero.DASHBOARD_ALIAS_QUALITY
import com.jaltero.modules.index.api.apiService
import com.jaltero.modules.index.entitties.DashboardEntity
import com.jaltero.modules.index.entitties.IndexMenuEntity
import com.jaltero.modules.index.entitties.IndexMenuItemEntity
import com.jaltero.ncbase.PDAHelper.IS_PDA
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.mEndpoint
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import io.reactivex.disposables.Disposable

class IndexViewModel : BaseViewModel() {
    /**
     * Reused across loads: it is cleared and refilled on every build, and this same instance is
     * handed to the observer, so a held reference sees the next rebuild.
     */
    val indexMenuList = mutableListOf<IndexMenuUIModel>()
    private var indexMenuObserver: ((NCResult<List<IndexMenuUIModel>>) -> Unit)? = null

    /**
     * Returns this view model so the call can be chained with loadIndexMenu; only one observer is
     * kept, and a new one replaces the old.
     */
    fun subscribeIndexMenu(observer: ((NCResult<List<IndexMenuUIModel>>) -> Unit)) = apply { indexMenuObserver = observer }

    /**
     * 首页构建
     */
    private fun buildIndexUIData(dashboardData: List<DashboardEntity>?, moduleData: List<IndexMenuEntity>?) {
        // Clearing first makes each build replace the previous rows instead of appending to them.
        indexMenuList.clear()
        // The statistics section appears only for non-null, non-empty dashboard data; PDA builds
        // and dashboard failures pass null and skip it.
        if (dashboardData?.isEmpty() == false) {
            indexMenuList.add(IndexMenuUIModel(type = 0, name = "统计模块"))
            dashboardData.forEach {
                indexMenuList.add(IndexMenuUIModel(type = 1, name = it.name, alias = it.alias, url = it.url))
            }

            moduleData?.forEach {
                // At most one exception-statistics entry per module (the first match) is added
                // under the statistics header, and only when that header exists.
                val exceptionItem = it.list?.firstOrNull { it.alias == ALIAS_STATISTIC_EXCEPTION }
                if (exceptionItem != null) {
                    indexMenuList.add(IndexMenuUIModel(type = 1, name = exceptionItem.name, alias = ALIAS_STATISTIC_EXCEPTION))
                }
            }
        }

        //循环
        moduleData?.forEach {
            // Keeps only items whose alias is in the fixed list below, in their original order;
            // items with any other alias are dropped.
            val item = it.let {
                val itemList = ArrayList<IndexMenuItemEntity>()
                it.list?.forEach {
                    if (it.alias == ALIAS_PRODUCTS ||
                            it.alias == ALIAS_PRODUCTION_ORDER ||
                            it.alias == ALIAS_OUTSOURCE ||
                            it.alias == ALIAS_PROCEDURE_TASK ||
                            it.alias == ALIAS_MACHINE ||
                            it.alias == ALIAS_ORDER ||
                            it.alias == ALIAS_ORDER_TASK ||
                            it.alias == ALIAS_PENDING_DELIVERY ||
                            it.alias == ALIAS_PURCHASE ||
                            it.alias == ALIAS_PURCHASE_TASK ||
                            it.alias == ALIAS_PENDING_RECEIVE ||
                            it.alias == ALIAS_INVENTORY ||
                            it.alias == ALIAS_INVENTORY_TASK ||
                            it.alias == ALIAS_NEW_STOCK_IN ||
                            it.alias == ALIAS_NEW_STOCK_OUT ||
                            it.alias == ALIAS_MATERIAL_RECEIPT ||
                            it.alias == ALIAS_QC_TASKS ||
                            it.alias == ALIAS_PROCUREMENT_QC ||
                            it.alias == ALIAS_QC_ORDERS ||
                            it.alias == ALIAS_PENDING_UNQUALIFIED ||
                            it.alias == ALIAS_RELEASE_APPLY ||
                            it.alias == ALIAS_EXCEPTION_HANDLER
                    ) {
                        itemList.add(it)
                    }
                }
                // Writing the filtered list back mutates the response entity, so a later build
                // from the same moduleData starts from the already filtered items.
                it.list = itemList
                itemList
            }

            // A module gets a header only if at least one item survives. For example, a module
            // holding an ALIAS_ORDER item and an unlisted item yields one header and one entry.
            if (item.isNotEmpty()) {
                indexMenuList.add(IndexMenuUIModel(type = 0, name = it.moduleName))
                item.forEach {
                    // mappingVersion falls back to "0" when missing, matching the model default
                    // that dashboard rows keep.
                    indexMenuList.add(IndexMenuUIModel(type = 1, name = it.name, alias = it.alias, mappingVersion = it.mappingVersion
                            ?: "0"))
                }
            }
        }

        // Success is reported even when both inputs are null, with an empty list.
        indexMenuObserver?.invoke(NCResult(true, data = indexMenuList))
    }

    fun loadIndexMenu() {
        //加载系统配置
        SystemConfigHelper.loadConfig()
        apiService().indexMenu()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<IndexMenuEntity>>() {
                    override fun onSuccess(menuData: List<IndexMenuEntity>?) {
                        // PDA builds skip the dashboard request and show modules only.
                        if (IS_PDA) {
                            //pda
                            buildIndexUIData(dashboardData = null, moduleData = menuData)
                        } else {
                            //phone
                            apiService().getDashboardModules()
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(object : ResponseObserver<List<DashboardEntity>>() {
                                        override fun onSuccess(dashboardData: List<DashboardEntity>?) {
                                            //统计
                                            val dashboardList = arrayListOf<DashboardEntity>()
                                            // The endpoint is copied into a local variable and a
                                            // trailing slash is trimmed before joining: "base/"
                                            // plus uri "/x" gives "base/x". A null endpoint
                                            // becomes empty, so url equals the bare uri.
                                            var mEndpoint = mEndpoint ?: ""
                                            if (mEndpoint.endsWith("/")) {
                                                mEndpoint = mEndpoint.removeSuffix("/")
                                            }
                                            dashboardData?.forEach {
                                                // Entries with a null or empty uri keep whatever url
                                                // they already had.
                                                if (!it.uri.isNullOrEmpty()) {
                                                    it.url = mEndpoint + it.uri
                                                }
                                            }
                                            dashboardData?.forEach {
                                                // Only the six known dashboard aliases are kept, in
                                                // server order.
                                                if (it.alias == DASHBOARD_ALIAS_ORDER ||
                                                        it.alias == DASHBOARD_ALIAS_PRODUCTION ||
                                                        it.alias == DASHBOARD_ALIAS_PURCHASE ||
                                                        it.alias == DASHBOARD_ALIAS_DAILY ||
                                                        it.alias == DASHBOARD_ALIAS_QUALITY ||
                                                        it.alias == DASHBOARD_ALIAS_INVENTORY) {
                                                    dashboardList.add(it)
                                                }
                                            }

                                            buildIndexUIData(dashboardData = dashboardList, moduleData = menuData)
                                        }

                                        override fun onFailed(code: Int, msg: String) {
                                            // A dashboard failure degrades to a modules-only menu
                                            // instead of reporting an error.
                                            buildIndexUIData(dashboardData = null, moduleData = menuData)
                                        }

                                        override fun onSubscribe(d: Disposable) {
                                            addDisposable(d)
                                        }
                                    })
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // The failure passes only the message on; indexMenuList keeps its previous
                        // rows.
                        indexMenuObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
