/*
 * Scans a QR code or lets the user pick a lot from a list, and hands the chosen lot code back to
 * the caller as the "content" extra with RESULT_OK before finishing. onCreate reads the launch
 * extras and asks the view model for the lot list. The subscribed callback fills the adapter,
 * which is shown in a RecyclerView inside a bottom sheet built in getContentView. A decoded code
 * and a tapped row both end in setResult followed by finish.
 */
package com.jaltero.newcore.c2.flutter.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.zxing.client.android.CaptureActivity
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.screenHeight
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.c2.R
import com.jaltero.newcore.c2.flutter.support.model.LotUIItem
import com.jaltero.newcore.c2.flutter.support.viewmodel.LotsScanViewModel
import java.text.SimpleDateFormat
import java.util.Date

class LotScanActivity : CaptureActivity() {
    private var mSelectLot: LotUIItem? = null

    companion object {
        fun newIntent(context: Context, activityId: Long?, byProduct: Boolean, itemId: String?): Intent {
            val intent = Intent(context, LotScanActivity::class.java)
            intent.putExtra("activityId", activityId)
            intent.putExtra("byProduct", byProduct)
            intent.putExtra("itemId", itemId)
            return intent
        }
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // A missing "activityId" extra comes back as 0, never null, so initData always receives a
        // number here.
        val activityId = intent.getLongExtra("activityId",0)
        val byProduct = intent.getBooleanExtra("byProduct",false)
        val itemId= intent.getStringExtra("itemId")
        initData(activityId,itemId,byProduct)
    }

    private val mViewModel: LotsScanViewModel by lazy {
            ViewModelProviders.of(this).get(LotsScanViewModel::class.java)
    }

    private fun initData(activityId: Long?,itemId:String?, byProduct: Boolean = false) {
        // On success the adapter's contents are replaced by the new data, not appended to, and a
        // failure only shows the message as a toast.
        mViewModel.subscribe {
            if (it.success) {
                mLotsAdapter.clear()
                mLotsAdapter.addAll(it.data)
            } else {
                showToast(it.msg)
            }
        }
        mViewModel.loadLotsList(activityId,itemId,byProduct)
    }

    private lateinit var mBottomSheet: BottomSheetBehavior<View>
    private val mLotsAdapter = SimpleRecyclerAdapter.Builder<LotUIItem>(R.layout.item_lot_scan)
            .onInitView { adapterInstance: SimpleRecyclerAdapter<LotUIItem>, itemView: View, getItemValue: () -> LotUIItem? ->
                itemView.setOnClickListener {
                    // A tap records the lot, redraws the list so its check mark shows, returns its
                    // lotCode as "content" and closes the screen.
                    mSelectLot = getItemValue()
                    adapterInstance.notifyDataSetChanged()
                    setResult(Activity.RESULT_OK, Intent().putExtra("content", mSelectLot?.lotCode))
                    finish()
                }
            }
            .onBindView { itemView: View, i: Int, lot: LotUIItem ->
                if (mSelectLot == lot) {
                    itemView.findViewById<ImageView>(R.id.icDone).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.icDone).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.tvTitle).text = lot.lotCode
                // A null createTime is formatted as epoch 0, and a null itemUnit adds nothing, so
                // the text reads like "<date> 生产<quantity>" with the unit left out.
                itemView.findViewById<TextView>(R.id.tvInfo).text = "${SimpleDateFormat("MM.dd HH:mm").format(Date(lot.createTime
                        ?: 0L))} 生产${ncFormatDecimal(lot.quantity)}${lot.itemUnit ?: ""}"
            }
            .build()

    override fun onResume() {
        super.onResume()
        // start() here is matched by stop() in onPause.
        start()
        //重新设置取景框的顶部位置
        cameraManager.framingRectTop = screenHeight(this)/2 - resources.getDimension(R.dimen.camera_frame_top).toInt()
    }

    override fun onPause() {
        super.onPause()
        stop()
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        // A code is accepted only if splitting on "|" yields at least 7 fields, and then the last
        // field is the lot code, so "a|b|c|d|e|f|L01" returns "L01". Null content counts as 0
        // fields.
        val codes = content?.split("|")
        if ((codes?.size ?: 0) >= 7) setResult(Activity.RESULT_OK, Intent().putExtra("content", codes!![codes.size -1]))
        else showToast("不支持的二维码")
        // finish runs in both branches, so an unsupported code closes the screen without calling
        // setResult.
        finish()
    }

    override fun getContentView(): View {
        // Built here rather than from a layout id so the toolbar, bottom sheet and list can be
        // wired to this activity before the view is returned.
        val v = layoutInflater.inflate(R.layout.activity_lot_scan,null)
        setSupportActionBar(v.findViewById<Toolbar>(R.id.toolbar))
        // The toolbar's back button closes the screen without calling setResult.
        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        mBottomSheet = BottomSheetBehavior.from(v.findViewById(R.id.bottomSheetLayout))
        mBottomSheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset > screenHeight(this@LotScanActivity) / 2) {
                    v.findViewById<ImageView>(R.id.icDrawer).setImageResource(R.mipmap.ic_drawer_open)
                } else v.findViewById<ImageView>(R.id.icDrawer).setImageResource(R.mipmap.ic_drawer_close)
            }
            // The drawer icon shows "open" only in STATE_EXPANDED and "close" in every other
            // state.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    v.findViewById<ImageView>(R.id.icDrawer).setImageResource(R.mipmap.ic_drawer_open)
                } else v.findViewById<ImageView>(R.id.icDrawer).setImageResource(R.mipmap.ic_drawer_close)
            }
        })

        v.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        v.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider).build())
        v.findViewById<RecyclerView>(R.id.recyclerView).adapter = mLotsAdapter
        return v
    }
}
