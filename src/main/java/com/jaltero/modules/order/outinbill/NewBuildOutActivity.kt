/*
 * Builds a stock-in or stock-out bill on one screen: the type passed in the launching intent fixes
 * labels, options and validation, while NewBuildOutWorker holds the chosen type, warehouse,
 * product list and attachments as observables. User actions go through the inner Callback, which
 * writes picker results into the worker either directly or through the separate closure classes.
 * setupWorker subscribes to each worker stream and redraws the matching section, so views change
 * only in response to emissions. Album, camera and file picks come back through onActivityResult,
 * while warehouse, product and batch picks use observeStartActivityResult. The toolbar confirm
 * item validates the state and asks the worker to submit, and the screen closes when the worker
 * reports success.
 */
package com.jaltero.modules.order.outinbill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.activity.customer.OrderAddProductActivity
import com.jaltero.api.Status
import com.jaltero.bean.CartProduct
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.modules.order.outinbill.entities.AttachmentInfo
import com.jaltero.modules.order.outinbill.worker.NewBuildOutWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_ACTIVITY_DESTROYED
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.dialog.SelectorDialog
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_new_build_out.*
import kotlinx.android.synthetic.main.item_selected_product.view.*

import java.io.File

/**
 * The warehouse and product codes are used with observeStartActivityResult and are not matched in
 * onActivityResult; the image, picture and file codes are matched there.
 */
const val REQUEST_CODE_SELECT_WAREHOUSE = 10001
const val REQUEST_CODE_ADD_PRODUCT = 11001
const val REQUEST_CODE_SELECT_IMAGE = 20001
const val REQUEST_CODE_TAKE_PICTURE = 23390
const val REQUEST_CODE_SELECT_FILE = 23891
/**
 * Query projection for album picks; onActivityResult reads it by position, so index 0 is the file
 * path, 1 the size, 2 the display name and 3 the MIME type, and reordering this array changes
 * which value lands in each AttachmentInfo field.
 */
val IMAGE_COLUMN = arrayOf(MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE)
/**
 * One fixed file on external storage that every camera capture writes to; the
 * REQUEST_CODE_TAKE_PICTURE branch reads its name, path, length and extension at result time, so
 * each capture reuses the same path.
 */
val TAKE_PICTURE_TEMP_FILE: File = File(Environment.getExternalStorageDirectory(), "newcoretemp.jpg")

class NewBuildOutActivity : BaseActivity(), WorkerProvider<NewBuildOutWorker> {

    companion object {
        const val EXTRA_NEW_BUILD_TYPE = "extra_new_build_type"
        const val TYPE_STOCK_IN = 2
        const val TYPE_STOCK_OUT = 1

        /**
         * type should be TYPE_STOCK_IN or TYPE_STOCK_OUT, because setupViews, updateProducts and
         * chooseOutType treat anything not equal to TYPE_STOCK_IN as stock-out, while
         * setupWorker's toasts treat anything not equal to TYPE_STOCK_OUT as stock-in.
         */
        fun startNewBuildStockActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, NewBuildOutActivity::class.java)
            intent.putExtra(EXTRA_NEW_BUILD_TYPE, type)
            activity.startActivity(intent)
        }
    }

    private val mCallback = Callback()
    // Created on first access and kept for the activity's life; the closure classes in other files
    // reach it through Callback.activity, which private visibility would not allow.
    internal val mWorker by lazy { NewBuildOutWorker(this) }
    // Defaults to stock-out and is overwritten in onCreate only when the intent carries
    // EXTRA_NEW_BUILD_TYPE; it must be set before setupViews and setupWorker, which both read it.
    internal var mType: Int = TYPE_STOCK_OUT
    override fun provideWorker(): NewBuildOutWorker = mWorker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRxStartActivityResultEnable(true)
        setAutoCloseImeEnable(true)
        // The layout has to be set before setupViews, because the synthetic view properties used
        // there resolve against it.
        setContentView(R.layout.activity_new_build_out)
        if (intent != null && intent.hasExtra(EXTRA_NEW_BUILD_TYPE)) {
            mType = intent.getIntExtra(EXTRA_NEW_BUILD_TYPE, TYPE_STOCK_OUT)
        }
        setupViews()
        setupWorker()
    }

    // Applies the type-specific title and labels once. The batch section is visible only for
    // stock-in with inventory batches enabled, and stock-out hides it regardless of that setting.
    // Every clickable row routes to the same Callback, which dispatches on view id.
    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (mType == TYPE_STOCK_IN) {
            //入库单
            supportActionBar?.title = "新建入库单"
            typeLabel.text = "入库类型"
            warehouseLabel.text = "入库仓库"
            if (SystemConfigHelper.useInventoryBatch) {
                batchSection.visibility = View.VISIBLE
            } else {
                batchSection.visibility = View.GONE
            }
        } else {
            //出库单
            supportActionBar?.title = "新建出库单"
            typeLabel.text = "出库类型"
            warehouseLabel.text = "出库仓库"
            batchSection.visibility = View.GONE
        }
        itemStockType.setOnClickListener(mCallback)
        itemWarehouse.setOnClickListener(mCallback)
        addProductBtn.setOnClickListener(mCallback)
        editProducts.setOnClickListener(mCallback)
        uploadAttachments.setOnClickListener(mCallback)
        clearProducts.setOnClickListener(mCallback)
    }

    // The confirm stream maps LOADING to the progress dialog and both ERROR and SUCCESS to
    // dismissing it. An error shows the worker's message or a type-specific default and keeps the
    // screen open, while success toasts and finishes. The subscriptions that follow are disposed
    // when the activity is destroyed.
    private fun setupWorker() {
        mWorker.confirmBuildStockBillObservable.subscribe {
            when (it.status) {
                Status.ERROR -> {
                    ProgressDialog.dismiss()
                    if (mType == TYPE_STOCK_OUT){
                        showToast(baseContext,it.message ?: "新建出库单失败")
                        return@subscribe
                    }
                    showToast(baseContext, it.message ?: "新建入库单失败")
                }
                Status.SUCCESS -> {
                    ProgressDialog.dismiss()
                    if (mType == TYPE_STOCK_OUT){
                        showToast(baseContext,"新建出库单成功")
                        finish()
                        return@subscribe
                    }
                    showToast(baseContext, "新建入库单成功")
                    finish()
                }
                Status.LOADING -> ProgressDialog.show(this)
            }
        }
        mWorker.stockTypeObservable.subscribe {
            selectedType.text = it
        }.autoDisposable(this, DISPOSABLE_ACTIVITY_DESTROYED)
        mWorker.stockWarehouseObservable.subscribe {
            // With a location chosen the row reads as warehouse name, a middle dot, then location
            // name; otherwise it shows just the warehouse name.
            if (it?.selectedWarehouseLocation != null) {
                selectedWarehouse.text = it.name + "·" + it.selectedWarehouseLocation.name
            } else {
                selectedWarehouse.text = it?.name.toString()
            }
        }.autoDisposable(this, DISPOSABLE_ACTIVITY_DESTROYED)
        mWorker.stockProductsObservable.asObservable().subscribe {
            // Edit and clear are offered only while at least one product is selected; the rows are
            // refilled on every emission, including an empty one.
            if (it.isNotEmpty()) {
                editProducts.visibility = View.VISIBLE
                clearProducts.visibility = View.VISIBLE
            } else {
                editProducts.visibility = View.GONE
                clearProducts.visibility = View.GONE
            }
            updateProducts(it)
        }.autoDisposable(this, DISPOSABLE_ACTIVITY_DESTROYED)
        mWorker.imageAttachmentObservable.asObservable().subscribe {
            updateImageAttachments(it)
        }.autoDisposable(this, DISPOSABLE_ACTIVITY_DESTROYED)
        mWorker.fileAttachmentObservable.asObservable().subscribe {
            updateFileAttachments(it)
        }.autoDisposable(this, DISPOSABLE_ACTIVITY_DESTROYED)
    }

    // Asks productList for products.size appended rows of item_selected_product and fills row i
    // from product i, so rows follow list order. Stock-in hides the available quantity and shows a
    // batch picker per row only with inventory batches enabled; stock-out shows the available
    // qualified quantity and no batch row. Both types then show the selected qualified and
    // defective quantities with the product unit.
    private fun updateProducts(products: List<CartProduct>) {
        productList.addAppendChildren(R.layout.item_selected_product, products.size)
        products.forEachIndexed { index, product ->
            productList.findAppendedChild<View?>(index)?.apply {
                findViewById<TextView?>(R.id.productCodeName)?.text =
                        "${product.code}|${product.name}"
                findViewById<ImageView?>(R.id.productIv)?.setImage(product.imageUrl)
                findViewById<TextView?>(R.id.productAttrs)?.setAttrsText(product.attributes)

                if (mType == TYPE_STOCK_IN) {
                    qualifiedInventoryCount.visibility = View.GONE
                    if (SystemConfigHelper.useInventoryBatch) {
                        batchLayout.visibility = View.VISIBLE
                        // The handler gets this row and this product, so a chosen batch is written
                        // into that CartProduct and shown in this row only.
                        batchLayout.setOnClickListener(NewBuildOutActivityUpdateProductsInlinedForEachIndexedLambda1(this, product, this@NewBuildOutActivity))
                    } else {
                        batchLayout.visibility = View.GONE
                    }
                }else{
                    qualifiedInventoryCount.visibility = View.VISIBLE
                    qualifiedInventoryCount?.text = "合格品数量${ncFormatDecimal(product.quantity)}${product.unit}"
                    batchLayout.visibility = View.GONE
                }

                qualifiedQuantity?.text = "合格品${ncFormatDecimal(product.selectedQualifiedQuantity)}${product.unit}"
                unqualifiedQuantity?.text = "次品${ncFormatDecimal(product.selectedUnqualifiedQuantity)}${product.unit}"
            }
        }
    }

    // Hides the section when there are no images, then keeps one item_attachment row per image in
    // list order. Because this runs on every emission of the image list, only entries whose
    // progress is negative start an upload here; the others are only redrawn.
    private fun updateImageAttachments(images: List<AttachmentInfo>) {
        if (images.isEmpty()) {
            imageSection.visibility = View.GONE
        } else {
            imageSection.visibility = View.VISIBLE
        }
        imageSection.addAppendChildren(R.layout.item_attachment, images.size)
        images.forEachIndexed { index, attachmentInfo ->
            val view = imageSection.findAppendedChild<View?>(index)
            view?.apply {
                findViewById<TextView?>(R.id.attachmentTitle)!!.text = attachmentInfo.name
                // The 40 by 40 thumbnail is decoded on an io thread so file reading stays off the
                // UI thread, and is applied on the main thread, where Android requires view
                // changes.
                Observable.just(attachmentInfo.path)
                        .subscribeOn(Schedulers.io())
                        .map(NewBuildOutActivityUpdateImageAttachmentsClosure1x1x1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewBuildOutActivityUpdateImageAttachmentsClosure1x1x2(this))
                // Integer division by 1024 truncates, so a 1500-byte image shows 1kb and anything
                // under 1024 bytes shows 0kb.
                findViewById<TextView>(R.id.attachmentInfo).text = "${attachmentInfo.size / 1024}kb"
            }
            // Upload status callbacks are switched to the main thread before they touch the row
            // views.
            if (attachmentInfo.progress < 0) {
                mWorker.uploadAttachment(attachmentInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewBuildOutActivityUpdateImageAttachmentsInlinedForEachIndexedLambda1(
                                view,
                                attachmentInfo,
                                this))
            }
        }
    }

    // Same row handling as images, but with a fixed file icon and no thumbnail; uploads again
    // start only for entries with negative progress.
    private fun updateFileAttachments(files: List<AttachmentInfo>) {
        if (files.isEmpty()) {
            fileSection.visibility = View.GONE
        } else {
            fileSection.visibility = View.VISIBLE
        }
        fileSection.addAppendChildren(R.layout.item_attachment, files.size)
        files.forEachIndexed { index, attachmentInfo ->
            val view = fileSection.findAppendedChild<View?>(index)
            view?.apply {
                findViewById<TextView?>(R.id.attachmentTitle)!!.text = attachmentInfo.name
                findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_file)
                findViewById<TextView>(R.id.attachmentInfo).text = "${attachmentInfo.size / 1024}kb"
            }
            if (attachmentInfo.progress < 0) {
                mWorker.uploadAttachment(attachmentInfo)
                        .subscribe(NewBuildOutActivityUpdateFileAttachmentsInlinedForEachIndexedLambda1(
                                view,
                                attachmentInfo,
                                this))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return true
    }

    // The confirm item runs Callback.confirm's validation; the home arrow closes the screen
    // without calling the worker.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.confirm) {
            mCallback.confirm()
            return true
        } else if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Single click handler for every row set up in setupViews. The activity property lets the
    // closure classes reach mWorker and observeStartActivityResult from outside this class.
    inner class Callback : View.OnClickListener {
        val activity get() = this@NewBuildOutActivity

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.itemStockType -> {
                    chooseOutType()
                }
                R.id.itemWarehouse -> {
                    chooseWarehouse()
                }
                R.id.addProductBtn -> {
                    addProduct()
                }
                R.id.editProducts -> {
                    editMaterialInfo()
                }
                R.id.clearProducts -> {
                    clearProducts()
                }
                R.id.uploadAttachments -> {
                    uploadAttachments()
                }
            }
        }

        /**
         * Each of the three choices dismisses the sheet and launches its picker, whose result
         * arrives in onActivityResult under REQUEST_CODE_SELECT_FILE, REQUEST_CODE_SELECT_IMAGE or
         * REQUEST_CODE_TAKE_PICTURE.
         */
        private fun uploadAttachments() {
            val contentView = LayoutInflater.from(baseContext)
                    .inflate(R.layout.layout_choose_attachments, null, false)
            val dialog = showBottomDialog(this@NewBuildOutActivity, contentView)
            contentView.findViewById<TextView>(R.id.localFile)
                    .setOnClickListener(NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda1(this, dialog))
            contentView.findViewById<TextView>(R.id.localImage)
                    .setOnClickListener(NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda2(this, dialog))
            contentView.findViewById<TextView>(R.id.captureImage)
                    .setOnClickListener(NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda3(this, dialog))
        }

        /**
         * The option list follows mType, each string is its own label, and the chosen string is
         * pushed into stockTypeObservable, which updates selectedType through the subscription in
         * setupWorker.
         */
        private fun chooseOutType() {
            SelectorDialog.Builder<String>(this@NewBuildOutActivity)
                    .setData(if (mType == TYPE_STOCK_IN) NewBuildOutWorker.TYPE_STOCK_IN_LIST else NewBuildOutWorker.TYPE_STOCK_OUT_LIST)
                    .setOnGetItemLabel(NewBuildOutActivityCallbackChooseOutTypeClosure)
                    .setOnSelectListener(NewBuildOutActivityCallbackChooseOutTypeClosure2(this))
                    .show()
        }

        /**
         * The result is handled by the subscriber, not onActivityResult; a cancelled pick leaves
         * the previous warehouse in place.
         */
        private fun chooseWarehouse() {
            val intent = Intent(this@NewBuildOutActivity,SelectWarehouseActivity::class.java)

            observeStartActivityResult(REQUEST_CODE_SELECT_WAREHOUSE, intent)
                    .subscribe(NewBuildOutActivityCallbackChooseWarehouseClosure(this))
        }

        /**
         * Needs at least one product; the fragment is added over R.id.container and put on the
         * back stack, so Back removes it and returns to this form.
         */
        private fun editMaterialInfo() {
            if (mWorker.stockProductsObservable.isEmpty()) {
                showToast(baseContext, "未选择任何产品")
                return
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, EditMaterialFragment.newInstance(mType))
                    .addToBackStack("edit_material")
                    .commit()
        }

        /**
         * Sends the item_id of every product already in the list under productIds; returned
         * products are appended to the list with addAll.
         */
        private fun addProduct() {
            val intent = Intent(this@NewBuildOutActivity, OrderAddProductActivity::class.java)
            intent.putExtra("from", "order")
            intent.putExtra("from_new_build_stock_in_out", true)
            intent.putStringArrayListExtra("productIds",
                    ArrayList(mWorker.stockProductsObservable
                            .map { it.item_id }))
            observeStartActivityResult(REQUEST_CODE_ADD_PRODUCT, intent)
                    .subscribe(NewBuildOutActivityCallbackAddProductClosure(this))
        }

        private fun clearProducts() {
            mWorker.stockProductsObservable.clear()
        }

        /**
         * Checks type, warehouse, then products, stopping at the first missing one with a toast;
         * an empty type string counts as unselected. For stock-in with inventory batches, a blank
         * bill-level batch is allowed only when every product has its own batch number: with the
         * field empty, products numbered B1 and null are refused, while typing any batch lets the
         * bill through without checking products.
         */
        fun confirm() {
            if (mWorker.stockTypeObservable.value.isNullOrEmpty()) {
                showToast(this@NewBuildOutActivity, "未选择出入库类型")
                return
            }
            if (mWorker.stockWarehouseObservable.value == null) {
                showToast(this@NewBuildOutActivity, "未选择出入库仓库")
                return
            }
            if (mWorker.stockProductsObservable.isEmpty()) {
                showToast(this@NewBuildOutActivity, "未选择出入库产品")
                return
            }
            if (SystemConfigHelper.useInventoryBatch && mType == TYPE_STOCK_IN){
                val batchStr = batchEt.text.toString()
                if (batchStr.isEmpty()) {
                    val batchEmptyProduct = mWorker.stockProductsObservable.firstOrNull{
                        it.selectedBatchNumber.isNullOrEmpty()
                    }
                    if (batchEmptyProduct != null){
                        showToast(this@NewBuildOutActivity.applicationContext,
                                "产品未设置批次,可填充批次!")
                        return
                    }
                }
                // The bill-level batch text may be empty here when every product carries its own;
                // stock-out, or stock-in without batches, uses the overload without a batch.
                mWorker.confirmBuildStockBill(mType,commentEdit.inputText.toString(),batchStr)
            }else{
                mWorker.confirmBuildStockBill(mType,commentEdit.inputText.toString())
            }
        }
    }

    // Handles only the three attachment pickers; every other request code, including the
    // warehouse, product and batch codes, is passed to BaseActivity. Each branch ignores results
    // other than RESULT_OK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            //相册图片
            REQUEST_CODE_SELECT_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null cursor ends the handling with nothing added; the data Intent is
                    // assumed present on RESULT_OK.
                    val cursor = contentResolver
                            .query(data!!.data, IMAGE_COLUMN, null, null, null) ?: return
                    try {
                    // No row or no DATA column means no usable path, so nothing is added; the
                    // finally block still closes the cursor on this early return.
                    if (!cursor.moveToFirst() || cursor.getColumnIndex(IMAGE_COLUMN[0]) < 0) return
                    val path = cursor.getString(
                            cursor.getColumnIndex(IMAGE_COLUMN[0]))
                    val name = cursor.getString(
                            cursor.getColumnIndex(IMAGE_COLUMN[2]))
                    val size = cursor.getLong(
                            cursor.getColumnIndex(IMAGE_COLUMN[1]))
                    val type = cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN[3]))
                    // AttachmentInfo takes name, path, size and type, an order different from
                    // IMAGE_COLUMN, so each value is read by its own column index.
                    mWorker.imageAttachmentObservable.add(
                            AttachmentInfo(
                                    name,
                                    path,
                                    size,
                                    type
                            )
                    )
                    } finally {
                        cursor.close()
                    }
                }
            }
            //拍照
            REQUEST_CODE_TAKE_PICTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has written TAKE_PICTURE_TEMP_FILE, so its current length and
                    // extension describe the new picture.
                    mWorker.imageAttachmentObservable.add(
                            AttachmentInfo(
                                    TAKE_PICTURE_TEMP_FILE.name,
                                    TAKE_PICTURE_TEMP_FILE.path,
                                    TAKE_PICTURE_TEMP_FILE.length(),
                                    TAKE_PICTURE_TEMP_FILE.extension
                            )
                    )
                }
            }
            //本地文件
            REQUEST_CODE_SELECT_FILE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    // Only file-scheme URIs are accepted, compared without regard to case; a
                    // content URI or a null data Intent adds nothing.
                    if ("file".equals(uri?.scheme, true)) {
                        val file = File(uri!!.path)
                        mWorker.fileAttachmentObservable.add(
                                AttachmentInfo(
                                        file.name,
                                        uri.path,
                                        file.length(),
                                        file.extension
                                )
                        )
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
