/*
 * Hosts one inventory task fragment, chosen by the type extra, under a shared toolbar and a
 * right-side filter drawer. onCreate maps the type to a fragment, a title and a filter position,
 * then adds the fragment. If the fragment is a StockTaskFragment, it connects the fragment's
 * confirm callback to the drawer. The options menu, with its filter item, exists only when a
 * position was set. Fragments can hide or show that item through onFilterEnable.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_inventory_host.*

@Route(path = "/app/InventoryHostActivity")
class InventoryHostActivity : AppCompatActivity(),FilterEnabledCallback {

    var mType:Int = 0
    // -1 means no filter drawer setup and no options menu. Each known type replaces it with the
    // position the drawer expects, which does not always equal the type (WIP_OUT 8 maps to 17,
    // WIP_INT 10 maps to 8).
    var mPosition:Int = -1

    // Does nothing until onCreateOptionsMenu has found the filter item.
    override fun onFilterEnable(enable: Boolean) {
        mFilterMenuItem?.apply {
            isVisible = enable
        }
    }

    // Created on first use, which is when it is handed to the filter drawer in onCreate.
    private val mInventoryWorker:InventoryTaskWorker by lazy { InventoryTaskWorker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_host)
        var fragment:Fragment? = null
        var fragmentArguments: Bundle? = null
        if(intent != null ) {
            // A missing type extra defaults to 0, which matches no branch below.
            mType = intent.getIntExtra(EXTRA_FRAGMENT_TYPE,0)
            fragmentArguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS)
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        filterDrawer.mInventoryWorker = mInventoryWorker

        // The type must be one of the nine constants; otherwise fragment stays null and the !!
        // below throws.
        when(mType) {
            PURCHASE_IN -> {
                fragment = PurchaseIntoFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.purchase_in))
                mPosition = 1
            }
            PRODUCTION_IN -> {
                fragment = ProductionInFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.produce_in))
                mPosition = 2
            }
            MATERIAL_PREPARE_OUT -> {
                fragment = MaterialPrepareOutFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.prepare_material_out))
                mPosition = 3
            }
            MATERIAL_RETURN -> {
                fragment = MaterialReturnFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.return_assemble))
                mPosition = 4
            }
            SALES_RETURN -> {
                fragment = SalesReturnInFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.sale_cancel_order_in))
                mPosition = 5
            }
            PURCHASE_RETURN_OUT -> {
                fragment = PurchaseReturnOutFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.purchase_cancel_order_out))
                mPosition = 6
            }
            WIP_OUT -> {
                fragment = WipOutFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.stock_wip))
                mPosition = 17
            }
            WIP_RETURN -> {
                fragment = WipReturnFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.return_wip))
                mPosition = 18
            }
            WIP_INT -> {
                fragment = WipInFragment.newInstance()
                supportActionBar?.setTitle(getString(R.string.wip_in))
                mPosition = 8
            }
        }
        // Arguments from the launching Intent are passed through unchanged; a null bundle leaves
        // the fragment's arguments unset.
        if (fragmentArguments != null) fragment!!.arguments = fragmentArguments
        // commitNow runs the transaction synchronously, so the fragment is already added before
        // the drawer is configured below.
        supportFragmentManager.beginTransaction().add(R.id.container,fragment!!,"child_fragment").show(fragment).commitNow()
        // Only StockTaskFragment hosts supply a confirm callback to the filter drawer.
        if(fragment is StockTaskFragment) {
            if(mPosition != -1) {
                val filterViewConfirmCallBack = fragment.getFilterViewConfirmCallBack()
                filterDrawer.updateFilterView(mPosition, filterViewConfirmCallBack)
            }
        }
    }

    private var mFilterMenuItem:MenuItem?=null
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true shows the menu even when nothing was inflated.
        if (mPosition != -1) {
            menuInflater.inflate(R.menu.menu_inventory_task, menu)
            mFilterMenuItem = menu?.findItem(R.id.filter)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> { finish();true }
            R.id.filter -> {
                // The filter item toggles the end drawer; filter data is requested only when
                // opening it.
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END)
                } else {
                    drawerLayout.openDrawer(GravityCompat.END)
                    filterDrawer.requestFilterData(null)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    companion object {
        const val EXTRA_FRAGMENT_TYPE= "fragment_type"
        const val EXTRA_FRAGMENT_ARGUMENTS = "fragment_arguments"

        const val PURCHASE_IN = 1//采购入库
        const val PRODUCTION_IN = 2//生产入库
        const val MATERIAL_PREPARE_OUT = 3//备料出库
        const val MATERIAL_RETURN = 4//生产退料
        const val SALES_RETURN = 5//销售退货
        const val PURCHASE_RETURN_OUT = 6//采购退货
        /**
         * Values 7 is not used, so the types are not a contiguous range.
         */
        const val WIP_OUT = 8 //领用出库
        const val WIP_RETURN = 9
        const val WIP_INT = 10

        /**
         * args may be null; the host then gives the fragment no arguments.
         */
        fun startInventoryHostActivity(activity: Activity,type:Int, args: Bundle? = null) {
            val intent = Intent(activity, InventoryHostActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT_TYPE, type)
                putExtra(EXTRA_FRAGMENT_ARGUMENTS, args)
            }
            activity.startActivity(intent)
        }
    }
}
