/*
 * Lets the user pick a warehouse and, when that warehouse has bins enabled, one of its bins, then
 * either returns the choice to the caller or passes it on to SelectInoutActivity along with a
 * product list. The companion builds the launch intents and reads the result extras back. onCreate
 * reads the extras, builds the views and then starts the worker, whose successful warehouse list
 * is filtered and shown in the left list. Both confirm paths read the mSelectedWarehouse and
 * mSelectedWarehouseLocation fields. The text watcher filters bins only in an adapter handed to it
 * through updateAdapter, and it delays non-empty queries.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.Status
import com.jaltero.inventory.manage.model.InventoryDetailData
import com.jaltero.inventory.manage.model.InventoryUnit
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.model.WarehouseModel
import com.jaltero.inventory.manage.worker.InventoryTaskWorker
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.adapters.TextWatcherAdapter
import com.jaltero.ncui.utils.showToast
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal

class SelectWarehouseActivity : BaseActivity() {
    companion object {
        /**
         * This value is sent under the "from" extra, and an equal mFrom makes the confirm button
         * forward to SelectInoutActivity instead of returning a result.
         */
        const val FROM_NEW_MANAGE_IN_OUT_STOCK = 1222
        /**
         * This is the message code for delayed bin queries; a pending one is removed before a new
         * one is sent, so at most one waits at a time.
         */
        const val MSG_DELAY_QUERY = 1111
        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only an
         * ArrayList.
         */
        fun newIntentFromInout(context: Context, infos: List<ProductInventoryInfo>): Intent {
            return Intent(context,SelectWarehouseActivity::class.java).apply {
                val temporaryList = arrayListOf<ProductInventoryInfo>()
                temporaryList.addAll(infos)
                putExtra("from", FROM_NEW_MANAGE_IN_OUT_STOCK)
                putParcelableArrayListExtra("values", temporaryList)
            }
        }
        /**
         * Wraps one detail in a one-element list; the unit is rebuilt with a null first argument,
         * and only when detail.inventoryUnit is non-null, otherwise inventoryUnit stays null.
         */
        fun newIntent(context: Context,detail: InventoryDetailData): Intent{
            return Intent(context,SelectWarehouseActivity::class.java).apply {
                val temporaryList = arrayListOf<ProductInventoryInfo>()
                val inoutUnit = detail.inventoryUnit?.let { InventoryUnit(null, it.unitName,it.qualifiedQuantity,
                    it.unQualifiedQuantity) }
                temporaryList.add(ProductInventoryInfo(
                    detail.qualifiedQuantity,
                    detail.unQualifiedQuantity,
                    product = detail.product, inventoryUnit = inoutUnit
                ))
                putParcelableArrayListExtra("values", temporaryList)
                putExtra("from", FROM_NEW_MANAGE_IN_OUT_STOCK)
            }
        }

        /**
         * No "from" extra is put, so mFrom stays -1 and confirm returns the result directly; with
         * the default filterQc of true, type-3 warehouses are hidden.
         */
        fun newSelectIntent(context: Context, filterQc: Boolean = true) : Intent{
            return Intent(context,SelectWarehouseActivity::class.java).apply {
                putExtra("filterQc", filterQc)
            }
        }

        /**
         * Missing extras come back as 0 or null; for example, a warehouse without bins gets no bin
         * extras from onConfirm, so the callback receives warehouseBinId 0 and a null bin name.
         */
        fun onConfirmResult(data: Intent, callback: (warehouseId: Long, warehouseName: String?, warehouseBinId: Long, warehouseBinName: String?) -> Unit){
            val warehouseId = data.getLongExtra("warehouseId",0)
            val warehouseName = data.getStringExtra("warehouseName")
            val warehouseBinId = data.getLongExtra("warehouseBinId",0)
            val warehouseBinName = data.getStringExtra("warehouseBinName")
            callback(warehouseId, warehouseName, warehouseBinId, warehouseBinName)
        }
    }

    /**
     * Request codes checked in onActivityResult; only SELECT_INOUT_REQUEST2 is used by a start
     * call in this class.
     */
    val MOVE_STOCK_REQUEST = 12343
    val SELECT_INOUT_REQUEST = 1
    val SELECT_INOUT_REQUEST2 = 11111

    private val SELECT_INOUT_SINGLE_WAREHOUSE_REQUEST = 1222
    private var productionId: Long? = null
    private var checkWarehouseBin = false
    private var taskType = 0
    /**
     * Stays 0 unless a serializable "quantity" extra is given.
     */
    private var quantity = BigDecimal(0)
    private var isQualified = true
    private var groupIndex = -1
    private var childIndex = -1
    private var productionItemId: String? = null
    private var destinationList: List<ProductInventoryInfo>? = null

    /**
     * -1 means the activity was not launched through the in/out intent builders.
     */
    private var mFrom: Int = -1
    protected var mRequestDisposables = CompositeDisposable()

    private lateinit var worker: InventoryTaskWorker

    private var mFilterQc = true;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoCloseImeEnable(true)
        setContentView(R.layout.md_inventory_activity_choose_warehouse)
        // mFrom has to be set before setupViews, because it decides the confirm label and click
        // path.
        mFrom = intent?.getIntExtra("from", -1)?: -1;
        mFilterQc = getIntent().getBooleanExtra("filterQc", true)
        // This is null when the launcher sent no "values" extra, as with newSelectIntent.
        destinationList = intent.getParcelableArrayListExtra("values")
        getParam()
        setupViews()
        // The worker starts last because its success handler submits to mWarehouseAdapter, a
        // lateinit that setupViews creates; an earlier submit would throw
        // UninitializedPropertyAccessException.
        setupWorker()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED);
            finish()
        }

        if (mFrom === FROM_NEW_MANAGE_IN_OUT_STOCK) {
            findViewById<TextView>(R.id.confirm).apply {
                text = "下一步"
            }
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (mFrom !== FROM_NEW_MANAGE_IN_OUT_STOCK) {
                onConfirm()
            } else {
                fromNewInventoryManageStockInOut()
            }
        }

        findViewById<RecyclerView>(R.id.leftList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.leftList).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rightList).layoutManager = LinearLayoutManager(this)
        // Registering the watcher has no effect until updateAdapter supplies a bin adapter, since
        // afterTextChanged returns early while backendAdapter is null.
        findViewById<EditText>(R.id.searchView).addTextChangedListener(mTextWatcher)

        mWarehouseAdapter = SimpleAdapter(R.layout.md_inventory_item_warehouse, WarehouseBindViewCallback(this))
        findViewById<RecyclerView>(R.id.leftList).adapter = mWarehouseAdapter
    }

    internal val mTextWatcher = InnerTextWatcher()

    // 点击完成进行确认
    private fun onConfirm() {

        if (mSelectedWarehouse === null) {
            showToast(baseContext, "请选择仓库")
            return
        }

        // A bin is required only when warehouseBinOpened is true; a null pojo or a false flag lets
        // the warehouse be confirmed alone.
        if (mSelectedWarehouse?.pojo?.warehouseBinOpened == true && mSelectedWarehouseLocation === null) {
            showToast(baseContext, "请选择仓库下相应库位")
            return
        }

        // Stores the chosen bin on the warehouse model; this is null when no bin was checked.
        mSelectedWarehouse?.selectedLocation = mSelectedWarehouseLocation?.backend
        // This intent is never started; it only carries the extras handed to setResult.
        val data = Intent(this, SelectInoutActivity::class.java)
        data!!.putExtra("warehouseId", mSelectedWarehouse?.pojo?.id)
        data!!.putExtra("warehouseName", mSelectedWarehouse?.pojo?.name)

        // Bin extras are added only for bin-enabled warehouses, which is why onConfirmResult can
        // report 0 and null.
        if (mSelectedWarehouse?.pojo?.warehouseBinOpened == true) {
            data!!.putExtra("warehouseBinId", mSelectedWarehouse?.selectedLocation?.id)
            data!!.putExtra("warehouseBinName", mSelectedWarehouse?.selectedLocation?.name)
        }
        setResult(Activity.RESULT_OK, data);
        finish()
    }

    /**
     * Applies the same checks as onConfirm, then opens SelectInoutActivity and waits for its
     * result under SELECT_INOUT_REQUEST2 instead of finishing.
     */
    private fun fromNewInventoryManageStockInOut() {
        if (mSelectedWarehouse === null) {
            showToast(baseContext, "请选择仓库")
            return
        }

        if (mSelectedWarehouse?.pojo?.warehouseBinOpened == true && mSelectedWarehouseLocation === null) {
            showToast(baseContext, "请选择仓库下相应库位")
            return
        }

        mSelectedWarehouse?.selectedLocation = mSelectedWarehouseLocation?.backend
        val intent = Intent(this, SelectInoutActivity::class.java).also {
            it.putExtra("warehouseId", mSelectedWarehouse?.pojo?.id)
            // The product list is forwarded only when it is non-empty, copied into an ArrayList
            // for the extra.
            if (destinationList !== null && destinationList!!.isNotEmpty()) {
                val temporaryList = arrayListOf<ProductInventoryInfo>()
                temporaryList.addAll(destinationList!!)
                it.putParcelableArrayListExtra("values", temporaryList)
            }
            if (mSelectedWarehouse?.pojo?.warehouseBinOpened == true) {
                it.putExtra("warehouseBinId", mSelectedWarehouse?.selectedLocation?.id)
            }
        }
        startActivityForResult(intent, SELECT_INOUT_REQUEST2)
    }

    // 初始化数据获取的worker
    private fun setupWorker() {
        worker = InventoryTaskWorker(this)
        // Only SUCCESS updates the list; any other status leaves whatever is already shown.
        worker.warehousesObservable.subscribe {
            when (it.status) {
                Status.SUCCESS -> {
                    // With mFilterQc true, a warehouse whose warehouse_type is 3 is dropped; with
                    // it false, all are kept; null data submits a null list.
                    val list = it.data?.filter { warehouse ->
                        !(mFilterQc && warehouse.pojo?.warehouse_type == 3)
                    }
                    mWarehouseAdapter.submitList(list)
                }
                else -> {}
            }
        }
        worker.fetchWarehouses()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For these codes the activity always finishes, passing RESULT_OK upward only when the
        // child returned it.
        if (requestCode == MOVE_STOCK_REQUEST || requestCode === SELECT_INOUT_SINGLE_WAREHOUSE_REQUEST) {
            if (resultCode === Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        } else if (requestCode == SELECT_INOUT_REQUEST || requestCode === SELECT_INOUT_REQUEST2) {
            if (resultCode === Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Each optional extra falls back to a default, and the index extras fall back to -1.
     */
    private fun getParam() {
        checkWarehouseBin = intent?.getBooleanExtra("checkWarehouseBin", false) ?: false

        productionItemId = intent.getStringExtra("itemId")
        productionId = intent.getLongExtra("productionId", 0)
        taskType = intent.getIntExtra("taskType", 0)
        // The null check keeps a missing extra from being cast to BigDecimal.
        if (intent.getSerializableExtra("quantity") != null) {
            quantity = intent.getSerializableExtra("quantity") as BigDecimal
        }
        isQualified = intent.getBooleanExtra("isQualified", true)
        groupIndex = intent.getIntExtra("taskIndex", -1)
        childIndex = intent.getIntExtra("childIndex", -1)
    }

    private lateinit var mWarehouseAdapter: SimpleAdapter<WarehouseModel>
    /**
     * Holds the checked bin wrapper, and its backend is the WarehouseLocation that gets confirmed.
     */
    var mSelectedWarehouseLocation: CheckableData<WarehouseLocation>? = null
    var mSelectedWarehouse: WarehouseModel? = null;

    inner class InnerTextWatcher() : TextWatcherAdapter() {
        private var backendAdapter: CheckableAdapter<WarehouseLocation>? = null
        /**
         * The handler receives this watcher, and delayed queries are posted to it under
         * MSG_DELAY_QUERY.
         */
        private val mDelayQueryHandler = DelayQueryHandler(this)

        /**
         * Filtering works only after this has been called; until then every text change is
         * ignored.
         */
        fun updateAdapter(adapter: CheckableAdapter<WarehouseLocation>) {
            backendAdapter = adapter
        }

        /**
         * Uses a case-insensitive substring match, and a null or empty query shows every bin. For
         * example, the query "a1" keeps "A1-03" and hides "B2-01". Only rows whose visibility
         * actually flips get notifyItemChanged, and each bin name must be non-null here because of
         * the !! on it.
         */
        fun updateItemsVisibility(query: String?) {
            backendAdapter?.apply {
                val count = itemCount
                for (i in 0 until count) {
                    // Rows with no wrapper item are skipped.
                    val item = getWrapperItem(i) ?: continue
                    if (!query.isNullOrEmpty() && !item.backend.name!!.toLowerCase().contains(query!!.toLowerCase())) {
                        if (item.visible) {
                            item.visible = false
                            notifyItemChanged(i)
                        }
                    } else {
                        if (!item.visible) {
                            item.visible = true
                            notifyItemChanged(i)
                        }
                    }
                }
            }
        }

        /**
         * Empty text restores every bin at once, while non-empty text is posted to
         * mDelayQueryHandler after 500 ms. Typing "a" and then "ab" within that window leaves only
         * "ab" pending.
         */
        override fun afterTextChanged(newText: Editable?) {
            if (backendAdapter === null) return
            if (newText === null || newText.isEmpty()) {
                updateItemsVisibility("")
                return
            }

            if (mDelayQueryHandler.hasMessages(MSG_DELAY_QUERY)) {
                mDelayQueryHandler.removeMessages(MSG_DELAY_QUERY)
            }
            val msg = Message.obtain(mDelayQueryHandler, MSG_DELAY_QUERY, newText.toString())
            mDelayQueryHandler.sendMessageDelayed(msg, 500)
        }
    }
}
