/*
 * Shows one material's details as a single scrolling page whose sections are reached through two
 * tab bars kept in step: an inline bar, and a pinned copy shown once the inline bar scrolls out of
 * view. onCreate reads the material id from the launching intent and wires the attachment view so
 * that an upload commits every file of the same kind through the view model. It then records
 * section offsets and requests data. The view model gets an observer holding this activity before
 * the request goes out, and buildDetailUI fills the header, tags, sections and attachment list
 * from the returned model. Section offsets are captured once on first layout and shared by the
 * scroll listener, the tab listener and the attachment download hook.
 */
package com.minovia.materials.ui

import android.animation.ObjectAnimator
import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.core.widget.NestedScrollView
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

import com.minovia.materials.R
import com.minovia.materials.MaterialSwitch
import com.minovia.materials.MaterialType
import com.minovia.materials.model.MaterialDetailModel
import com.minovia.materials.model.STATUS_DISABLE
import com.minovia.materials.model.STATUS_ENABLE
import com.minovia.materials.viewmodel.MTMaterialDetailViewModel
import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.model.ImageModel
import com.minovia.nccomponents.photoview.SelectPhotosDialog
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.logDebug
import com.jaltero.ncbase.utils.md5
import kotlinx.android.synthetic.main.mt_activity_material_detail.*

class MTMaterialDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Stores materialId under the "id" extra, the key onCreate reads back; a null id is passed
         * through unchanged to getMaterialDetail.
         */
        fun newIntent(context: Context, materialId: String?): Intent {
            val intent = Intent(context, MTMaterialDetailActivity::class.java)
            intent.putExtra("id", materialId)
            return intent
        }
    }

    // Set from the launch intent in onCreate, before initData sends it to the view model.
    internal var id: String? = null

    // Scroll targets per section: the section view's top minus the header tab height, so scrolling
    // to one leaves the section just below a bar of that height. Each stays 0 until its first
    // layout pass records it.
    private var mAttrsViewTop = 0
    private var mProductionPlanViewTop = 0
    private var mInventoryViewTop = 0
    private var mSupplyChainViewTop = 0
    private var mQualityViewTop = 0
    private var mProjectDataViewTop = 0
    private var mAttachmentsTop = 0

    // Request code passed to startActivityForResult for the gallery and matched again in
    // onActivityResult.
    private val GALLERY_REQUEST = 1

    // Created on first access and scoped to this activity through ViewModelProviders, so later
    // accesses return the same instance.
    internal val mDetailViewModel: MTMaterialDetailViewModel by lazy {
        ViewModelProviders.of(this).get(MTMaterialDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mt_activity_material_detail)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.let {
            it.setNavigationOnClickListener {
                finish()
            }
        }
        id = intent.getStringExtra("id")

        // For each upload event, the whole list of files of the event's kind is rebuilt from
        // viewAttachment.filesList and committed, with code 2 for "file" and 1 for "image". For
        // example, with two files and one image held, a "file" event commits the two files under
        // 2. If none of that kind remain, nothing is committed, and other kinds are ignored.
        // onPrepareDownload scrolls the page to the attachment section.
        viewAttachment
                .attachActivity(this, "物料附件", "物料设计图")
                .subscribe { fileInfo, isUploaded ->
                    if (fileInfo.type == "file") {
                        val filesList = arrayListOf<UploadFileInfo>()
                        for (info in viewAttachment.filesList) {
                            if (info.type == "file") {
                                filesList.add(info)
                            }
                        }
                        if (filesList.isNotEmpty()) {
                            mDetailViewModel.commitAttachments(2, filesList)
                        }
                    } else if (fileInfo.type == "image") {
                        val filesList = arrayListOf<UploadFileInfo>()
                        for (info in viewAttachment.filesList) {
                            if (info.type == "image") {
                                filesList.add(info)
                            }
                        }
                        if (filesList.isNotEmpty()) {
                            mDetailViewModel.commitAttachments(1, filesList)
                        }
                    }
                }
                .onPrepareDownload = {
                    scrollView.smoothScrollTo(0, mAttachmentsTop)
                }

        // Tab and layout listeners are registered before data is requested, so offsets are
        // captured on the first layout pass.
        initHeaderTab()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the menu holding the camera item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_camera, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.camera -> {
                // The camera item opens the photo picker dialog, whose result goes to a closure
                // object holding this activity.
                SelectPhotosDialog(this)
                        .subscribe(MTMaterialDetailActivityOnOptionsItemSelectedClosure(this))
                        .show()
            }
        }
        // The superclass result is returned for every item, the camera item included.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            GALLERY_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result for the gallery request is forwarded, together with a
                    // closure holding this activity.
                    MTGalleryActivity.onResult(data, MTMaterialDetailActivityOnActivityResultClosure(this))
                }
            }
        }
    }

    private fun initHeaderTab() {
        headerTab.addOnTabSelectedListener(mOnTabSelected)
        headerTabPin.addOnTabSelectedListener(mOnTabSelected)

        // The dp44 dimension converted to whole pixels; it is subtracted from every section top so
        // targets sit below a bar of that height.
        val headerTabHeight = resources.getDimension(R.dimen.dp44).toInt()

        // Records the inline bar's top once and then removes the listener. Until then
        // mHeaderTabTop stays Int.MAX_VALUE, so the pinned bar cannot appear.
        headerTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                logDebug("MaterialDetail", "HeaderTab Y: ${headerTab.top}")
                mHeaderTabTop = headerTab.top
                headerTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Each section listener runs once and removes itself, so an offset reflects the first
        // layout only, and later height changes leave it as recorded. Example: viewAttrs.top 600
        // px with a 132 px bar gives mAttrsViewTop 468.
        viewAttrs.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mAttrsViewTop = viewAttrs.top - headerTabHeight
                viewAttrs.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewProductionPlan.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mProductionPlanViewTop = viewProductionPlan.top - headerTabHeight
                viewProductionPlan.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewInventory.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mInventoryViewTop = viewInventory.top - headerTabHeight
                viewInventory.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewSupplyChain.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mSupplyChainViewTop = viewSupplyChain.top - headerTabHeight
                viewSupplyChain.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewQualityInspect.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mQualityViewTop = viewQualityInspect.top - headerTabHeight
                viewQualityInspect.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewProjectData.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mProjectDataViewTop = viewProjectData.top - headerTabHeight
                viewProjectData.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        viewAttachment.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mAttachmentsTop = viewAttachment.top - headerTabHeight
                viewAttachment.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Pins the tab bar and fades in the app bar once the header tab scrolls out, and keeps the selected tab in sync
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Fires on every scroll step; it both toggles the pinned bar and picks which tab is
            // marked.
            override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY >= mHeaderTabTop) {
                    headerTabPin.visibility = View.VISIBLE
                    // The alpha checks only skip a new animator once the target alpha has been
                    // reached; while a fade is still running, further scroll events start new
                    // ones.
                    if (llAppbar.alpha != 1f) {
                        val anim1 = ObjectAnimator.ofFloat(llAppbar, "alpha", 1f)
                        anim1.duration = 300
                        anim1.start()
                    }
                } else {
                    headerTabPin.visibility = View.GONE
                    if (llAppbar.alpha != 0f) {
                        val anim2 = ObjectAnimator.ofFloat(llAppbar, "alpha", 0f)
                        anim2.duration = 300
                        anim2.start()
                    }
                }

                // Ranges are tested from the last section upward, and each ends one pixel before
                // the next section's offset. With project data at 2000 and attachments at 2400,
                // scrollY 2100 and 2400 both mark tab 5, because attachments need a value strictly
                // greater. Below mAttrsViewTop no branch matches and the marked tab is left as it
                // was.
                if (scrollY > mAttachmentsTop) {
                    headerTab.setScrollPosition(6, 0f, true)
                    headerTabPin.setScrollPosition(6, 0f, true)
                } else if (mProjectDataViewTop <= scrollY && mAttachmentsTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(5, 0f, true)
                    headerTabPin.setScrollPosition(5, 0f, true)
                } else if (mQualityViewTop <= scrollY && mProjectDataViewTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(4, 0f, true)
                    headerTabPin.setScrollPosition(4, 0f, true)
                } else if (mSupplyChainViewTop <= scrollY && mQualityViewTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(3, 0f, true)
                    headerTabPin.setScrollPosition(3, 0f, true)
                } else if (mInventoryViewTop <= scrollY && mSupplyChainViewTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(2, 0f, true)
                    headerTabPin.setScrollPosition(2, 0f, true)
                } else if (mProductionPlanViewTop <= scrollY && mInventoryViewTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(1, 0f, true)
                    headerTabPin.setScrollPosition(1, 0f, true)
                } else if (mAttrsViewTop <= scrollY && mProductionPlanViewTop - 1 >= scrollY) {
                    headerTab.setScrollPosition(0, 0f, true)
                    headerTabPin.setScrollPosition(0, 0f, true)
                }
            }
        })
    }

    private fun initData() {
        // The observer is assigned before the request, so the result has a receiver when it
        // arrives.
        mDetailViewModel.materialDetailObserver = MTMaterialDetailActivityInitDataClosure(this)
        mDetailViewModel.getMaterialDetail(id)
    }

    // Called with the loaded model; every section view and the attachment list are filled from it.
    internal fun buildDetailUI(detail: MaterialDetailModel) {
        // Images are shown only when the system config flag is on; otherwise, or with an empty
        // album, the app bar shows the placeholder.
        if (SystemConfigHelper.showImageUrl) {
            val imageList = arrayListOf<ImageModel>()
            detail.album?.forEach {
                imageList.add(ImageModel(it.type, it.name, it.url))
            }

            // Tapping the thumbnail opens the gallery with the full image list, awaiting a result
            // under GALLERY_REQUEST.
            ivThumbnail
                    .setImages(imageList) { images, index ->
                        startActivityForResult(MTGalleryActivity.newIntent(this, images), GALLERY_REQUEST)
                    }

            if (imageList.isNotEmpty()) {
                ivAppbar.setThumbnail(Uri.parse(imageList[0].url))
            } else {
                ivAppbar.setImageResource(R.mipmap.ic_placeholder_big)
            }
        } else {
            ivAppbar.setImageResource(R.mipmap.ic_placeholder_big)
        }

        tvCode.text = detail.code
        tvTitle.text = detail.name
        tvAppbar.text = detail.name

        // The tags are only ever made visible here, each when its flag equals 1; a tag shown
        // earlier is never hidden again.
        if (detail.allowSale == 1) {
            tvSaleTag.visibility = View.VISIBLE
        }
        if (detail.allowPurchase == 1) {
            tvPurchaseTag.visibility = View.VISIBLE
        }
        if (detail.allowProduction == 1) {
            tvProductionTag.visibility = View.VISIBLE
        }
        tvAttrs.text = "${MaterialType[detail.type]}  ${detail.category?.name}"
        tvUnit.text = detail.unit
        tvStatus.text = MaterialSwitch[detail.status]

        // Enabled and disabled statuses get one fixed color each; any other status keeps the
        // current text color.
        if (detail.status == STATUS_ENABLE) {
            tvStatus.setTextColor(0xFF52C41A.toInt())
        } else if (detail.status == STATUS_DISABLE) {
            tvStatus.setTextColor(0xFFFF3B30.toInt())
        }

        viewAttrs.setData(detail.itemSpecifications)
        viewProductionPlan.setData(detail)
        viewInventory.setData(detail)
        viewSupplyChain.setData(detail)
        viewQualityInspect.setData(detail.qualityInspectionParam)
        viewProjectData.setData(detail.projectDataParam)

        // Cleared first so a repeated delivery of the detail does not add the same attachments
        // twice.
        viewAttachment.clear()
        detail.attachmentInfoParam?.attachment?.let {
            it.forEach { model ->
                var size = 0L
                var sizeText: String? = null
                // size arrives either as a number or as preformatted text
                val modelSize = model.size ?: 0

                // A numeric size arrives as a Double and is truncated: 2048.0 gives size 2048 with
                // no text. A String is kept as sizeText with size 0, and null becomes Int 0, which
                // matches neither branch and also leaves size 0.
                if (modelSize is Double) {
                    size = modelSize.toLong()
                } else if (modelSize is String) {
                    sizeText = modelSize
                }
                // Overwrites the model's size with the Long that was worked out, so afterwards the
                // field holds a number even if text came in.
                model.size = size
                // Each entry is keyed by the md5 of its url, with an empty string hashed when the
                // url is null, and tagged "file" so upload events for this kind commit with code
                // 2.
                viewAttachment.initialFile(model.name, (model.url
                        ?: "").md5(), model.url, "file",
                        model.type, sizeText, size, model.user, model.time)
            }
        }
        // Blueprints go through the same size handling but are tagged "image", which ties them to
        // commit code 1 in onCreate.
        detail.attachmentInfoParam?.blueprint?.let {
            it.forEach { model ->
                var size = 0L
                var sizeText: String? = null
                val modelSize = model.size ?: 0

                if (modelSize is Double) {
                    size = modelSize.toLong()
                } else if (modelSize is String) {
                    sizeText = modelSize
                }
                model.size = size
                viewAttachment.initialFile(model.name, (model.url
                        ?: "").md5(), model.url, "image",
                        model.type, sizeText, size, model.user, model.time)
            }
        }
    }

    // Int.MAX_VALUE keeps scrollY >= mHeaderTabTop false, and the pinned bar hidden, until the
    // inline bar's real top is recorded.
    private var mHeaderTabTop = Int.MAX_VALUE

    // One listener serves both bars, so selecting tab n in either scrolls to the same offset as
    // the scroll listener's range for n.
    private val mOnTabSelected = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A zero-velocity fling is issued first to replace any fling in progress before the
            // smooth scroll to the tab's section starts.
            scrollView.fling(0)
            when (tab?.position) {
                0 -> scrollView.smoothScrollTo(0, mAttrsViewTop)
                1 -> scrollView.smoothScrollTo(0, mProductionPlanViewTop)
                2 -> scrollView.smoothScrollTo(0, mInventoryViewTop)
                3 -> scrollView.smoothScrollTo(0, mSupplyChainViewTop)
                4 -> scrollView.smoothScrollTo(0, mQualityViewTop)
                5 -> scrollView.smoothScrollTo(0, mProjectDataViewTop)
                6 -> scrollView.smoothScrollTo(0, mAttachmentsTop)
            }
        }
    }
}
