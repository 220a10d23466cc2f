/*
 * Hosts the order list screen: it places an OrderListFragment in the container, sets the title
 * from the active state filter and wires the toolbar menu to the search and new-order screens. An
 * optional integer list passed through newIntent under "initialFilter" sets both the first title
 * and the fragment's starting filter. The state filter popup later replaces that filter and title
 * through its callback. The fragment reports load results back, so loadingPage either dismisses or
 * offers a retry that calls beginLoad.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.jaltero.BaseActivity
import com.jaltero.ALIAS_ORDER
import com.jaltero.checkModuleVersion
import com.jaltero.activity.order.NewOrderActivity
import com.jaltero.modules.order.views.OrderStateFilterView
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity: BaseActivity() {

    private lateinit var stateFilterView: OrderStateFilterView

    // Assigned on both branches in onCreate before any callback can fire, so the filter listener,
    // menu and result handler may use it.
    private lateinit var orderListFragment: OrderListFragment

    // Request code that lets onActivityResult recognise the new-order screen's result.
    private val REFRESH_REQUEST = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }

        stateFilterView = OrderStateFilterView(this)

        // An empty state list means no filter. Otherwise the labels are joined with "、" and no
        // separator follows the last one, so ["A","B"] becomes "A、B".
        stateFilterView.onStateSelectListener = { state, statusText ->
            orderListFragment.stateFilter(state)

            val text = StringBuilder()
            if (state.isEmpty()) {
                tvTitle.text = "全部订单"
            } else {
                statusText.forEachIndexed { index, s ->
                    text.append(s)
                    if (index < statusText.size - 1) {
                        text.append("、")
                    }
                }
                tvTitle.text = text
            }
        }


        stateFilter.setOnClickListener {
            stateFilterView.show(toolbar)
        }

        // A missing or empty extra gives an unfiltered fragment.
        val initialFilter = intent.getIntegerArrayListExtra("initialFilter")
        if (initialFilter != null && initialFilter.isNotEmpty()) {
            val text = java.lang.StringBuilder()
            // Each listed code appends its label. An unlisted code appends nothing, but its
            // separator is still added, so [0, 99, 2] yields two separators in a row.
            initialFilter.forEachIndexed { index, state ->
                when (state) {
                    0 -> text.append("待订单审核")
                    1 -> text.append("待我核")
                    2 -> text.append("已审核未发货")
                    3 -> text.append("发货中")
                    10 -> text.append("待完成")
                    4 -> text.append("待确认收货")
                    5 -> text.append("已完成 ")
                    6 -> text.append("已废弃")
                }
                if (index < initialFilter.size - 1) {
                    text.append("、")
                }
            }

            tvTitle.text = text

            orderListFragment = OrderListFragment.newInstance(initialFilter)
        } else {
            orderListFragment = OrderListFragment.newInstance(null)
        }

        // Registered before the transaction commits. On failure, loadingPage shows msg, and its
        // retry restarts loading.
        orderListFragment.onLoadListener = { success, msg, _ ->
            if (success) {
                loadingPage.dismiss()
            } else {
                loadingPage.fail(msg) {
                    orderListFragment.beginLoad()
                }
            }
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, orderListFragment)
                .commit()

        checkModuleVersion(this, ALIAS_ORDER)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_order, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Throws if the framework passes a null item.
        when (item!!.itemId) {
            R.id.search -> startActivity(Intent(this, OrderSearchActivity::class.java))
            R.id.new_order -> {
                // Only the ORDER_CREATE value in authorities opens the new-order screen; without
                // it, only a toast is shown.
                if (!SystemConfigHelper.authorities.contains(PermissionEnum.ORDER_CREATE.value)) {
                    showToast(this, "您没有【新建订单】权限")
                } else {
                    startActivityForResult(Intent(this, NewOrderActivity::class.java), REFRESH_REQUEST)
                }

            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the new-order screen reloads the list.
        if (requestCode == REFRESH_REQUEST && resultCode == Activity.RESULT_OK) {
            orderListFragment.beginLoad()
        }
    }

    companion object {
        fun newIntent(context: Context, initialFilter: ArrayList<Int>? = null): Intent {
            val intent = Intent(context, OrderActivity::class.java)
            // With no list, the extra is left absent, which onCreate treats like an empty list.
            if (initialFilter != null) {
                intent.putIntegerArrayListExtra("initialFilter", initialFilter)
            }
            return intent
        }
    }
}
