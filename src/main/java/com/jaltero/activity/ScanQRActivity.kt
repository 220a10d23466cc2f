package com.jaltero.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.CameraScanActivity
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R

/**
 * 扫码列表界面：扫码区域下方为扫码结果的列表（mRecyclerView），子类设置列表的 adapter 并处理扫到的码
 */
abstract class ScanQRActivity : CameraScanActivity() {

    protected lateinit var mRecyclerView: RecyclerView

    override fun onCreateMainView(): View {
        val view = layoutInflater.inflate(R.layout.view_scan_qr_list, null)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .build())
        return view
    }

    override fun onResume() {
        super.onResume()
        start()
        cameraManager.setFramingRectTop(resources.getDimension(R.dimen.camera_frame_top).toInt())
    }

    protected fun showProgressDialog() {
        ProgressDialog.show(this)
    }

    protected fun hideProgressDialog() {
        ProgressDialog.dismiss()
    }
}
