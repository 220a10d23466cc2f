/*
 * Shows one machine page (group) as a four-column grid fed by DeviceBoardWorker, and lets the user
 * rename it, delete it and swap machine slots by dragging. onActivityCreated reads the title, id
 * and status arguments, wires the views and adapter, then calls loadData, which fetches only once
 * the view is set up and the page is visible. A successful fetch refills dataList and hands it to
 * the adapter; an empty result is replaced by 24 placeholder slots. Swaps are sent as a JSON list
 * of SwapBody, then the page reloads. Moves to other pages and deletion are passed to the host
 * activity through OnMovePageConfirmListener.
 */
package com.jaltero.modules.procedure

import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.jaltero.modules.procedure.adapters.DeviceBoardAdapter
import com.jaltero.modules.procedure.entities.MachineBean
import com.jaltero.modules.procedure.workers.DeviceBoardWorker
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil

/**
 * Build it through newInstance so the title, id and status arguments exist, and host it in an
 * activity that implements OnMovePageConfirmListener, or onAttach throws.
 */
class DeviceBoardFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_board, container, false)
    }

    /**
     * This flag and isVisibleToUser together gate loadData, so the list is fetched only when the
     * view exists and the page is shown.
     */
    private var isViewInitiated = false
    /**
     * Null until onActivityCreated reads the "id" argument; a Bundle without that key yields 0.
     */
    var groupId: Int? = null
    private var isVisibleToUser = false
    /**
     * The one list the adapter shows; each successful initData clears and refills it in place, and
     * moveInPageIndex indexes into it by display position.
     */
    private var dataList = ArrayList<MachineBean>()
    private var listener: OnMovePageConfirmListener? = null

    /**
     * Lazy, so it needs an attached activity at first use.
     */
    private val adapter: DeviceBoardAdapter by lazy { DeviceBoardAdapter(activity!!) }

    internal val mWorker: DeviceBoardWorker by lazy { DeviceBoardWorker(activity!!) }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, id: Int, status: Int) = DeviceBoardFragment().apply {
            this.arguments = Bundle().apply {
                putString("title", title)
                putInt("id", id)
                putInt("status", status)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMovePageConfirmListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnMovePageConfirmListener")
        }
    }
    
    /**
     * isViewInitiated is set before loadData runs so the gate can pass, and the views are wired
     * before data arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewInitiated = true
        view!!.findViewById<TextView>(R.id.tv_page_name).text = this.arguments?.getString("title")
        this.groupId = this.arguments?.getInt("id")
        initView()
        initRecycleView()
        loadData()
    }

    /**
     * This can run before the view exists; loadData then does nothing, and onActivityCreated loads
     * later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            loadData()
        }
    }

    private fun loadData() {
        if (isViewInitiated && isVisibleToUser) {
            initData()
        }
    }


    private fun initView() {
        // status 1 hides the edit button
        view!!.findViewById<ImageView>(R.id.iv_edit).visibility = if (this.arguments?.getInt("status") == 1) View.GONE else View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_edit).setOnClickListener { editDialog() }
        // tvDPage is shown only while the page holds placeholders (see initData).
        view!!.findViewById<TextView>(R.id.tvDPage).setOnClickListener(DeviceBoardFragmentInitViewClosure2(this))
    }

    var dialogView: View? = null

    /**
     * On success the host gets this fragment and groupId so it can drop the page; on failure only
     * the server message is shown.
     */
    fun deletePage() {
        mWorker.deleteMachineGroup(groupId) { success, message ->
            if (success) {
                ToastUtil.show(activity, "删除成功")
                listener?.onDeletePage(this, groupId)
            } else {
                ToastUtil.show(activity, message)
            }
        }
    }

    /**
     * The dialog closes before the rename request; the title changes only on success, reading the
     * EditText text again.
     */
    private fun editDialog() {
        dialogView = View.inflate(activity, R.layout.layout_edit_page_name, null)
        dialogView?.findViewById<TextView>(R.id.tv_title)?.text = "编辑页面名字"
        dialogView?.findViewById<EditText>(R.id.et_page_name)?.hint = "请输入名字"
        val alertDialog = AlertDialog.Builder(activity!!).setView(dialogView).create()
        dialogView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            alertDialog.dismiss()
        }
        dialogView?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            alertDialog.dismiss()

            mWorker.modificationDeviceName(groupId, dialogView?.findViewById<EditText>(R.id.et_page_name)?.editableText.toString()) {
                success, _, message ->

                if (success) {
                    view!!.findViewById<TextView>(R.id.tv_page_name).text = dialogView?.findViewById<EditText>(R.id.et_page_name)?.editableText.toString()
                } else {
                    ToastUtil.show(activity, message)
                }
            }

        }

        alertDialog.show()
    }

    // 监听移动页的回调
    interface OnMovePageConfirmListener {
        fun onMoveDialog(currentFragment: DeviceBoardFragment, oldGroup: Int, oldNumber: Int, machineBean: MachineBean)
        fun onDeletePage(currentFragment: DeviceBoardFragment, id: Int?)
    }

    /**
     * The worker is cancelled before the view is torn down, because its callbacks here reach the
     * view through view!!.
     */
    override fun onDestroyView() {
        mWorker.cancel()
        super.onDestroyView()
    }

    /**
     * On success, null data leaves the list empty, an empty list becomes 24 placeholders with
     * tvDPage shown, and anything else is shown as is with tvDPage hidden. On failure the old list
     * stays and a toast shows the message.
     */
    fun initData() {
        mWorker.getMachineList(groupId) { success, data, message ->
            if (success) {
                dataList.clear()
                data?.let {
                    if (it.size == 0) {
                        view!!.findViewById<TextView>(R.id.tvDPage).visibility = View.VISIBLE
                        dataList.addAll(create24Date())
                    } else {
                        view!!.findViewById<TextView>(R.id.tvDPage).visibility = View.GONE
                        dataList.addAll(it)
                    }
                }
                adapter.setData(dataList)
            } else {
                ToastUtil.show(activity!!, message)
            }

        }
    }

    /**
     * 创建显示是24个 占位的数据
     */
    private fun create24Date(): ArrayList<MachineBean> {
        val dataList = arrayListOf<MachineBean>()
        // Each slot gets i from 1 to 24 and the page's groupId, or 0 when it is null; moveInPage
        // treats an id of 0 as an empty slot.
        for (i in 1..24) {
            val machineBean = MachineBean(0, i, groupId
                    ?: 0, "", "0")
            dataList.add(machineBean)
        }
        return dataList
    }

    private fun initRecycleView() {
        // Four columns, so the 24 placeholders fill six rows.
        val mLayoutManager = GridLayoutManager(activity, 4)
        view!!.findViewById<RecyclerView>(R.id.rc_device).layoutManager = mLayoutManager
        val divider = DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL)
        val divider2 = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        divider.setDrawable(this.resources.getDrawable(R.drawable.shape_h_divider_14))
        divider2.setDrawable(this.resources.getDrawable(R.drawable.shape_v_divider_10))
        // Moving to another page is left to the host, with groupId falling back to 0.
        adapter.setMoveListener { _, machineBean ->
            listener?.onMoveDialog(this, groupId ?: 0, machineBean.id, machineBean)
        }

        // A long press starts a drag from that item, passing its adapter position.
        adapter.setOnLongClickListener { i, v ->
            viewStartDrag(v, i)
        }
        // Swaps within the page pass refresh false, so a success toast is shown before the reload.
        adapter.setSwapListener { beginMachineBean, endMachineBean, _, _ ->
            moveInPage(beginMachineBean, endMachineBean, false)
        }

        view!!.findViewById<RecyclerView>(R.id.rc_device).addItemDecoration(divider)
        view!!.findViewById<RecyclerView>(R.id.rc_device).addItemDecoration(divider2)
        view!!.findViewById<RecyclerView>(R.id.rc_device).adapter = adapter

    }

    /**
     * endIndex 是当前显示的下标 并不是设备的真实位置
     */
    fun moveInPageIndex(beginMachineBean: MachineBean, endIndex: Int, refresh: Boolean) {
        // Throws if endIndex is outside dataList, for example if the list changed since the drag
        // began.
        moveInPage(beginMachineBean, dataList[endIndex], refresh)
    }

    private fun moveInPage(beginMachineBean: MachineBean, endMachineBean: MachineBean, refresh: Boolean) {
        // Two empty slots have nothing to move, so no request is sent.
        if (beginMachineBean.id == 0 && endMachineBean.id == 0) {
            ToastUtil.show(activity!!, "两空占位不可交换")
            return
        }
        // Example: begin id 5 at number 3, end id 9 at number 7 gives [{id 5, number 7}, {id 9,
        // number 3}]. If the end slot is empty, only begin's body is sent. If the begin slot is
        // empty, only end's body is sent, carrying begin's number.
        val arr = arrayListOf<DeviceBoardWorker.SwapBody>().apply {

            // 如果当前放下的位置是占位的数据，说明前面绑定的有占位数据需要更新
            if (endMachineBean.id == 0) {
                add(beginBody(beginMachineBean, endMachineBean))
            }
            // 如果当前放下的位置是有数据需要把占位的更新为前面有原有的数据集

            else if (beginMachineBean.id == 0) {
                add(endBody(endMachineBean, beginMachineBean))
            } else {
                val endBody = endBody(endMachineBean, beginMachineBean)
                val beginBody = beginBody(beginMachineBean, endMachineBean)
                add(beginBody)
                add(endBody)
            }
        }

        // The page reloads in every outcome, even after failure, so the grid shows server state;
        // refresh only suppresses the success toast.
        mWorker.moveLocationInGroup(Gson().toJson(arr)) { success, _, message ->
            if (success) {
                if (refresh)
                    initData()
                else {
                    ToastUtil.show(activity, "交换成功")
                    initData()
                }
            } else {
                ToastUtil.show(activity, message)
                initData()
            }
        }
    }

    /**
     * Keeps the end bean's id and groupId but gives it the begin bean's number, moving it into the
     * begin slot.
     */
    private fun endBody( endMachineBean: MachineBean,beginMachineBean: MachineBean):DeviceBoardWorker.SwapBody {
        val endBody = DeviceBoardWorker.SwapBody()
        endBody.apply {
            id = endMachineBean.id
            groupId = endMachineBean.groupId
            number = beginMachineBean.number
        }
        return endBody
    }

    /**
     * Mirror of endBody: the begin bean takes the end bean's number.
     */
    private fun beginBody(beginMachineBean: MachineBean,endMachineBean: MachineBean):DeviceBoardWorker.SwapBody {
        val beginBody = DeviceBoardWorker.SwapBody()
        beginBody.apply {
            id = beginMachineBean.id
            groupId = beginMachineBean.groupId
            number = endMachineBean.number
        }
        return beginBody
    }


    /**
     * Assumes the item view is a FrameLayout with iv_line and tv_device_name children, else the
     * cast or lookups fail. Those two views are restyled to mark the dragged item.
     */
    private fun viewStartDrag(view: View, i: Int) {
        // 开启拖动
        val frameLayout = view as FrameLayout
        frameLayout.findViewById<ImageView>(R.id.iv_line).setImageResource(R.drawable.shape_blue_line_2)
        frameLayout.findViewById<TextView>(R.id.tv_device_name).setBackgroundColor(Color.parseColor("#FFE5F0FF"))
        frameLayout.findViewById<TextView>(R.id.tv_device_name).setTextColor(Color.parseColor("#FF006FFF"))
        // The clip carries the position i as plain text; no local state is passed and the flags
        // are 0.
        view.startDrag(ClipData.newPlainText("postion", "$i"), View.DragShadowBuilder(view), null, 0)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so host callbacks after detach, called through ?., do nothing.
        listener = null
    }
}
