package com.jaltero.modules.procedure.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.newcore.R

/**
 * 设备列表：名称、工序、设备/审核/连接状态，点击进入详情，可编辑、删除
 */
class DeviceListAdapter(val context: Context) : RecyclerView.Adapter<DeviceListAdapter.DeviceListAdapterViewHolder>() {
    private val mListData = mutableListOf<DeviceEntity>()
    private var mOnItemClickLs: ((DeviceEntity) -> Unit)? = null
    private var mOnItemDeleteLs: ((DeviceEntity) -> Unit)? = null
    private var mOnItemEditLs: ((DeviceEntity) -> Unit)? = null

    fun setOnDeviceListItemClickLs(ls: (DeviceEntity) -> Unit) {
        mOnItemClickLs = ls
    }

    fun setOnDeviceListItemDeleteLs(ls: (DeviceEntity) -> Unit) {
        mOnItemDeleteLs = ls
    }

    fun setOnDeviceListItemEditLs(ls: (DeviceEntity) -> Unit) {
        mOnItemEditLs = ls
    }

    /**
     * addData appends rather than replaces, so reloading means calling clear first. clear does not
     * notify, so pair it with addData, which does.
     */
    fun addData(list: List<DeviceEntity>) {
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mListData.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListAdapterViewHolder {
        return DeviceListAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: DeviceListAdapterViewHolder, position: Int) {
        holder.update(position)
    }

    inner class DeviceListAdapterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false)) {
        private lateinit var itemValue: DeviceEntity

        /**
         * Listeners are attached once per holder and read itemValue when clicked. They therefore
         * act on whichever row the holder was last bound to.
         */
        init {
            itemView.setOnClickListener { mOnItemClickLs?.invoke(itemValue) }
            itemView.findViewById<View>(R.id.btnEdit).setOnClickListener { mOnItemEditLs?.invoke(itemValue) }
            itemView.findViewById<View>(R.id.btnDelete).setOnClickListener {
                // The device is captured when the dialog opens. If the holder is rebound while the
                // dialog is showing, confirming still deletes this device.
                val device = itemValue
                AlertDialog.Builder(context)
                        .setMessage("确定删除该设备？")
                        .setPositiveButton("确定") { _, _ -> mOnItemDeleteLs?.invoke(device) }
                        .setNegativeButton("取消", null)
                        .show()
            }
        }

        fun update(position: Int) {
            itemValue = mListData[position]
            itemView.findViewById<TextView>(R.id.tvName).text = itemValue.name
            // Procedure names are joined with "；". A null or empty list shows "无".
            itemView.findViewById<TextView>(R.id.tvProcedure).text =
                    itemValue.procedures?.takeIf { it.isNotEmpty() }?.joinToString("；") { it.name } ?: "无"

            // Any machine status other than 1, 2 or 3 shows empty text.
            itemView.findViewById<TextView>(R.id.tvMachineStatus).text = when (itemValue.machineStatus) {
                1 -> "启用"
                2 -> "停用"
                3 -> "报废"
                else -> ""
            }

            // 审核状态与列表筛选的取值一致：1 待审核，3 待修改，4 审核通过
            val auditView = itemView.findViewById<TextView>(R.id.tvAuditStatus)
            // Every branch sets visibility, so a recycled row never keeps the previous row's
            // label. Status 4 falls under else and hides the label.
            when (itemValue.auditStatus) {
                1 -> {
                    auditView.visibility = View.VISIBLE
                    auditView.text = "待审核"
                    // The ARGB literal is a Long. toInt keeps the bits, which gives the negative
                    // Int that setTextColor expects.
                    auditView.setTextColor(0xFFFAAD14.toInt())
                }
                3 -> {
                    auditView.visibility = View.VISIBLE
                    auditView.text = "待修改"
                    auditView.setTextColor(0xFFF5222D.toInt())
                }
                else -> auditView.visibility = View.GONE
            }

            // 连接状态：0 未启用，1 连接失败，2 连接成功
            val connectView = itemView.findViewById<TextView>(R.id.tvConnectStatus)
            // Each branch sets the text, color and background, so recycled rows carry no old style
            // over. Any unknown value shows as not enabled.
            when (itemValue.moduleConnectStatus) {
                2 -> {
                    connectView.text = "连接成功"
                    connectView.setTextColor(0xFF52C41A.toInt())
                    connectView.setBackgroundResource(R.drawable.device_label_green_drawable)
                }
                1 -> {
                    connectView.text = "连接失败"
                    connectView.setTextColor(0xFFF5222D.toInt())
                    connectView.setBackgroundResource(R.drawable.device_label_red_drawable)
                }
                else -> {
                    connectView.text = "未启用"
                    connectView.setTextColor(0xFFBFBFBF.toInt())
                    connectView.setBackgroundResource(R.drawable.device_label_grey_drawable)
                }
            }
        }
    }
}
