/*
 * Lets the user pick a warehouse and, where needed, one of its locations from a two-pane list,
 * then returns the choice to the calling screen. onCreate reads the launch extras, builds both
 * lists and starts a worker whose warehouse stream fills the left list. Tapping a warehouse
 * highlights it and builds a fresh location adapter for the right list, which it also hands to the
 * search watcher so typed text hides rows that do not match. Confirm checks the selection and
 * returns RESULT_OK with the warehouse and the values passed in at launch; cancel returns
 * RESULT_CANCELED. The two selection fields are shared by the click handlers and the confirm
 * check.
 */
package com.jaltero.modules.inventory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltero.api.Resource
import com.jaltero.api.Status
import com.jaltero.bean.Warehouse
import com.jaltero.bean.WarehouseLocation
import com.jaltero.modules.inventory.entities.StockTaskListItemBean
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.adapters.TextWatcherAdapter
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import java.math.BigDecimal

@SuppressLint("CheckResult")
class SelectWarehouseActivity : BaseActivity() {

    /**
     * Request codes matched in onActivityResult: the first two finish this screen whatever the
     * result, passing RESULT_OK on, while the last two finish it only on RESULT_OK.
     */
    private val SELECT_INOUT_SINGLE_WAREHOUSE_REQUEST = 1222
    val MOVE_STOCK_REQUEST = 12343
    val SELECT_INOUT_REQUEST = 1
    val SELECT_INOUT_REQUEST2 = 11111

    private lateinit var mWarehouseAdapter: SimpleAdapter<Warehouse>
    /**
     * Warehouse highlighted in the left list; its ischecked flag stays true while it is held here
     * and is cleared when another row is tapped, so only one row is highlighted.
     */
    private var mSelectedWarehouse: Warehouse? = null

    /**
     * Location chosen in the right list; reset to null on every warehouse tap because the right
     * list is then replaced.
     */
    private var mSelectedWarehouseLocation: CheckableData<WarehouseLocation>? = null
    /**
     * When true, confirm demands a location for any warehouse whose bins are open.
     */
    private var checkWarehouseBin: Boolean = false
    private var productionId: Long? = null
    private var selectedTask: StockTaskListItemBean? = null
    private var productionItemId: String? = null
    private var isQualified: Boolean = true
    private var taskType: Int = 0
    private var quantity: BigDecimal = BigDecimal(0)
    /**
     * Both stay -1 when the launch intent has no "taskIndex" or "childIndex" extra, and are
     * returned as groupIndex and childIndex.
     */
    private var groupIndex: Int = -1
    private var childIndex: Int = -1
    /**
     * The initial true is overwritten by getParam in onCreate, whose default is false, before the
     * warehouse list is filtered.
     */
    private var mFilterQcWarehouse: Boolean = true

    /**
     * getParam must run before setupWorker so the filter flag is known when warehouses arrive, and
     * setupViews must too, because the subscription submits to the lateinit mWarehouseAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoCloseImeEnable(true)
        setContentView(R.layout.activity_choose_warehouse)
        getParam()
        setupViews()
        setupWorker()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            selectWarehouse()
        }
        findViewById<RecyclerView>(R.id.leftList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.leftList).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        findViewById<RecyclerView>(R.id.rightList).layoutManager = LinearLayoutManager(this)
        // The watcher does nothing until a warehouse tap gives it an adapter, because
        // afterTextChanged returns early while it has none.
        findViewById<EditText>(R.id.searchView).addTextChangedListener(mTextWatcher)

        mWarehouseAdapter = SimpleAdapter<Warehouse>(R.layout.item_warehouse,
            @SuppressLint("SetTextI18n") object :
                SimpleAdapter.BindViewCallback<Warehouse> {
                override fun bindView(view: View, warehouse: Warehouse) {
                    view.findViewById<TextView>(R.id.warehouseName).text = warehouse.name
                    // The checked warehouse gets blue text on the gap colour; every other row is
                    // reset to black on white, as rows are recycled.
                    if (warehouse.ischecked) {
                        view.findViewById<TextView>(R.id.warehouseName)
                            .setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.blue
                                )
                            )
                        view.setBackgroundColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.gap_color
                            )
                        )
                    } else {
                        view.findViewById<TextView>(R.id.warehouseName)
                            .setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.black_text
                                )
                            )
                        view.setBackgroundColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.background_white
                            )
                        )
                    }

                    view.setOnClickListener {
                        // show right
                        findViewById<ConstraintLayout>(R.id.rightTopBar).visibility =
                            View.VISIBLE

                        // A warehouse with no locations hides the search box and shows its name, a
                        // marker and the no-position image in the right pane; otherwise search is
                        // shown and those three are hidden.
                        if (warehouse.warehouseLocations.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.searchContainer).visibility =
                                View.GONE

                            findViewById<TextView>(R.id.warehouseName).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.selectedWarehouseIv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.warehouseName).text = warehouse.name
                            findViewById<ImageView>(R.id.noWarehousePosition).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.searchContainer).visibility =
                                View.VISIBLE

                            findViewById<TextView>(R.id.warehouseName).visibility = View.GONE
                            findViewById<ImageView>(R.id.selectedWarehouseIv).visibility = View.GONE
                            findViewById<ImageView>(R.id.noWarehousePosition).visibility = View.GONE
                        }

                        // The previous warehouse is unchecked before the new one is checked, and
                        // the full redraw below repaints both rows.
                        mSelectedWarehouse?.ischecked = false

                        mSelectedWarehouse = warehouse
                        warehouse.ischecked = true

                        // show warehouse
                        mSelectedWarehouseLocation = null
                        mWarehouseAdapter.notifyDataSetChanged()

                        val rightList = findViewById<RecyclerView>(R.id.rightList)

                        // A new adapter is built on each tap, so location selections from an
                        // earlier warehouse never carry over.
                        val adapter = CheckableAdapter<WarehouseLocation>(R.layout.item_warehouse_location2,
                            @SuppressLint("SetTextI18n") object :
                                SimpleAdapter.BindViewCallback<CheckableData<WarehouseLocation>> {
                                override fun bindView(view: View, warehouseLocation: CheckableData<WarehouseLocation>) {
                                    // Rows filtered out by search collapse to zero height instead
                                    // of being removed, so adapter positions stay the same for
                                    // updateItemsVisibility.
                                    if (!warehouseLocation.visible) {
                                        view.layoutParams.height = 0
                                    } else {
                                        view.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.dimen45)
                                    }
                                    view.findViewById<TextView>(R.id.warehouseLocationName).text =
                                        warehouseLocation.backend.name
                                    if (warehouseLocation.selected) {
                                        view.findViewById<ImageView>(R.id.selectedIv).visibility =
                                            View.VISIBLE
                                    } else {
                                        view.findViewById<ImageView>(R.id.selectedIv).visibility =
                                            View.GONE
                                    }

                                    // Single selection: the old location is unmarked before the
                                    // tapped one is marked, then the right list is redrawn.
                                    view.setOnClickListener {
                                        mSelectedWarehouseLocation?.selected = false

                                        mSelectedWarehouseLocation = warehouseLocation
                                        mSelectedWarehouseLocation!!.selected = true

                                        findViewById<RecyclerView>(R.id.rightList).adapter?.notifyDataSetChanged()
                                    }
                                }
                            })
                        // The watcher gets the adapter before the list is shown, so later typing
                        // filters this warehouse's locations.
                        mTextWatcher.updateAdapter(adapter)
                        adapter.submitUnWrapperList(false, warehouse.warehouseLocations)
                        rightList.adapter = adapter
                    }
                }
            })
        findViewById<RecyclerView>(R.id.leftList).adapter = mWarehouseAdapter
    }

    private fun selectWarehouse() {
        val selectedWarehouse = mSelectedWarehouse
        // With no warehouse chosen, confirm behaves exactly like cancel.
        if (null == selectedWarehouse) {
            findViewById<TextView>(R.id.cancel).callOnClick()
            return
        }
        // A warehouse with open bins and no chosen location keeps the screen open and only shows a
        // toast.
        if (checkWarehouseBin && selectedWarehouse.isWarehouseBinOpened!! && mSelectedWarehouseLocation == null) {
            showToast(baseContext, "请选择仓库下相应库位")
            return
        }
        // The chosen location, or null if none, is set on the warehouse object itself, so the
        // caller reads it from the returned warehouse.
        selectedWarehouse.selectedWarehouseLocation = mSelectedWarehouseLocation?.backend
        finishOrNext(selectedWarehouse)
    }

    private lateinit var worker: InventoryTaskWorker
    private fun setupWorker() {
        worker = InventoryTaskWorker(this)
        // Only SUCCESS is handled; other statuses leave the current list unchanged.
        worker.warehousesObservable.subscribe { resource: Resource<List<Warehouse>> ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val data = resource.data
                        // With the flag true only warehouse_type 3 is kept, with it false every
                        // other type is kept; for types [1, 3, 2] that gives [3] or [1, 2]. A null
                        // data gives a null list.
                        val warehouses = data?.filter {
                            (!mFilterQcWarehouse && it.warehouse_type != 3) || (mFilterQcWarehouse && it.warehouse_type == 3)
                        }
                    mWarehouseAdapter.submitList(warehouses)
                }
                else -> {}
            }
        }
        worker.fetchWarehouses(2)
    }

    companion object {
        /**
         * Builds the launch intent; its extra keys are the ones getParam reads, and
         * filterQcWarehouse defaults to false.
         */
        fun newIntent(
            context: Context,
            checkWarehouseBin: Boolean,
            filterQcWarehouse: Boolean = false
        ): Intent {
            return Intent(context, SelectWarehouseActivity::class.java).apply {
                putExtra("checkWarehouseBin", checkWarehouseBin)
                putExtra("filterQcWarehouse", filterQcWarehouse)
            }
        }

        /**
         * what value of the messages the search watcher posts to its delay handler.
         */
        const val MSG_DELAY_QUERY = 1111
    }

    /**
     * For the last two request codes a result other than RESULT_OK leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MOVE_STOCK_REQUEST || requestCode == SELECT_INOUT_SINGLE_WAREHOUSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            finish()
            return
        }

        if (requestCode == SELECT_INOUT_REQUEST || requestCode == SELECT_INOUT_REQUEST2) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun getParam() {
        // Missing extras fall back to false, "" none, 0, true or -1, so a bare intent from
        // newIntent still works.
        checkWarehouseBin = intent?.getBooleanExtra("checkWarehouseBin", false) ?: false
        mFilterQcWarehouse = getIntent().getBooleanExtra("filterQcWarehouse", false)

        selectedTask = intent?.getParcelableExtra("selectedTask")
        productionItemId = intent.getStringExtra("rootItemId")
        taskType = intent.getIntExtra("taskType", 0)
        // The cast accepts a null extra, which then becomes zero.
        quantity = intent.getSerializableExtra("quantity") as BigDecimal? ?: BigDecimal(0)
        isQualified = intent.getBooleanExtra("isQualified", true)
        groupIndex = intent.getIntExtra("taskIndex", -1)
        childIndex = intent.getIntExtra("childIndex", -1)
    }

    /**
     * Puts the warehouse and the values read from the launch intent into the result, so the caller
     * can tell which task and indices the choice belongs to.
     */
    private fun finishOrNext(w: Warehouse) {
        val intent = Intent()
        intent.putExtra("warehouse", w)
        intent.putExtra("rootItemId", productionItemId)
        intent.putExtra("productionId", productionId)
        intent.putExtra("selectedTask", selectedTask)
        intent.putExtra("isQualified", isQualified)
        intent.putExtra("groupIndex", groupIndex)
        intent.putExtra("childIndex", childIndex)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * One watcher lasts for the whole screen; only its adapter is swapped on each warehouse tap.
     */
    private val mTextWatcher = InnerTextWatcher()

    inner class InnerTextWatcher : TextWatcherAdapter() {

        private var backendAdapter: CheckableAdapter<WarehouseLocation>? = null
        // Created with the no-argument Handler constructor while the activity is built, so delayed
        // queries run on the thread that builds the activity.
        private val mDelayQueryHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DELAY_QUERY) {
                    updateItemsVisibility(msg.obj as String)
                }
            }
        }

        fun updateAdapter(adapter: CheckableAdapter<WarehouseLocation>) {
            backendAdapter = adapter
        }

        // Shows items whose name contains the query, ignoring case, and hides the rest; an empty
        // query shows all. For query "a", "Bay A" stays visible and "Shelf 2" is hidden. Only rows
        // whose visibility actually changes are redrawn.
        internal fun updateItemsVisibility(query: String) {
            backendAdapter ?: return
            for (i in 0 until backendAdapter!!.itemCount) {
                // Positions with no wrapper item are skipped.
                val item = backendAdapter!!.getWrapperItem(i) ?: continue

                // match by name
                if (query.isEmpty() || item.backend.name.toLowerCase().contains(query.toLowerCase())) {
                    if (!item.visible) {
                        item.visible = true
                        backendAdapter!!.notifyItemChanged(i)
                    }
                } else {
                    if (item.visible) {
                        item.visible = false
                        backendAdapter!!.notifyItemChanged(i)
                    }
                }
            }
        }

        // Debounces typing: each edit cancels any pending query and posts a new one 500 ms later,
        // so typing "ab" quickly filters once, for "ab". Clearing the text shows all rows at once.
        override fun afterTextChanged(newText: Editable?) {
            backendAdapter ?: return
            if (newText.isNullOrEmpty()) {
                // drop a pending delayed query so it cannot re-filter after clearing
                mDelayQueryHandler.removeMessages(MSG_DELAY_QUERY)
                updateItemsVisibility("")
                return
            }
            if (mDelayQueryHandler.hasMessages(MSG_DELAY_QUERY)) {
                mDelayQueryHandler.removeMessages(MSG_DELAY_QUERY)
            }
            mDelayQueryHandler.sendMessageDelayed(
                Message.obtain(
                    mDelayQueryHandler,
                    MSG_DELAY_QUERY,
                    newText.toString()
                ),
                500
            )
        }
    }
}
