/*
 * Shows a list of MachineBean entries as numbered board slots and lets the user reorder them by
 * drag and drop. setData or addData fill mListData, and onBindViewHolder calls update, which draws
 * the slot and attaches click, long-click and drag handlers. A long press reports the slot to
 * mOnLongClickListener and records it in onLongpostion. The drop handler on the target slot reads
 * the start index from the drag's clip data, reports both beans to mOnSwapItemListener, swaps them
 * in mListData and redraws every row. Each listener is optional and is called only if it has been
 * set.
 */
package com.jaltero.modules.procedure.adapters

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.modules.procedure.entities.MachineBean
import com.jaltero.newcore.R

import java.util.Collections

class DeviceBoardAdapter(val context: Context) : RecyclerView.Adapter<DeviceBoardAdapter.DeviceBoardAdapterViewHolder>() {

    private var mOnclickMoveListener: ((Int, MachineBean) -> Unit)? = null
    private var mOnSwapItemListener: ((MachineBean, MachineBean, Int, Int) -> Unit)? = null
    private var mOnLongClickListener: ((position: Int, view: View) -> Unit)? = null
    private val mListData: MutableList<MachineBean> = mutableListOf()

    /**
     * A null list is ignored and the current items stay; otherwise the given items replace the
     * contents of mListData and every row is redrawn.
     */
    fun setData(list: List<MachineBean>?) {
        if (list == null) return
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing items rather than replacing them.
     */
    fun addData(list: List<MachineBean>) {
        mListData.addAll(list)
        notifyDataSetChanged()

    }

    fun setMoveListener(x: (Int, MachineBean) -> Unit) {
        mOnclickMoveListener = x
    }

    fun setSwapListener(x: (MachineBean, MachineBean, Int, Int) -> Unit) {
        mOnSwapItemListener = x
    }

    fun setOnLongClickListener(x: (position: Int, view: View) -> Unit) {
        mOnLongClickListener = x
    }

    /**
     * Nothing is notified here, so the rows on screen stay until a later notify call or setData.
     */
    fun clear() {
        mListData.clear()
    }

    inner class DeviceBoardAdapterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_board, parent, false)) {
       // 长按项的位置
       private var onLongpostion:Int=0
        fun update(position: Int) {
            val bean = mListData[position]
            itemView.findViewById<TextView>(R.id.tv_postion).text = (position + 1).toString()
            // An id of 0 marks an empty slot: it shows the dashed marker, no name, a grey
            // background and no move button.
            if (bean.id == 0) {
                itemView.findViewById<ImageView>(R.id.iv_dash).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_device_name).text = ""
                itemView.findViewById<TextView>(R.id.tv_device_name).setBackgroundColor(Color.parseColor("#FFF5F5F5"))
                itemView.findViewById<ImageView>(R.id.iv_move).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_move).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_dash).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_line).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_device_name).text = bean.machineName
                itemView.findViewById<TextView>(R.id.tv_device_name).setBackgroundColor(Color.WHITE)
            }
            // Reports a 1-based position, so the third row gives 3, together with the bean bound
            // at bind time.
            itemView.findViewById<ImageView>(R.id.iv_move).setOnClickListener {
                mOnclickMoveListener?.invoke(adapterPosition + 1, bean)
            }
            // The listener runs before onLongpostion is updated, and returning true consumes the
            // long click.
            itemView.findViewById<FrameLayout>(R.id.fl_borad).setOnLongClickListener {
                mOnLongClickListener?.invoke(adapterPosition, itemView.findViewById(R.id.fl_borad))
                onLongpostion=adapterPosition
                true
            }
            // The drag handler keeps the position from bind time until the row is bound again.
            dragListener(adapterPosition)
        }


        private fun dragListener(position: Int){
            itemView.findViewById<FrameLayout>(R.id.fl_borad).run {
                setOnDragListener(object : View.OnDragListener {
                    override fun onDrag(v: View?, event: DragEvent?): Boolean {
                        val action = event?.action
                        when (action) {
                            DragEvent.ACTION_DRAG_LOCATION -> { //拖动操作继续在View范围内, event.getX, event.getY方法可以获取拖动的位置
                                // Only the slot recorded by this holder's long press shows the
                                // mask while the drag moves over it.
                                if (onLongpostion == position) {
                                    itemView.findViewById<FrameLayout>(R.id.fl_mask).visibility = View.VISIBLE
                                }
                            }
                            DragEvent.ACTION_DROP -> { //拖动阴影在这个View释放

                                // The start index must arrive as decimal text in the first clip
                                // item, for example "1" for the second row; text that is not a
                                // number throws here.
                                var startPos = event!!.clipData.getItemAt(0).text.toString()
                                // Both beans and the 1-based target and start positions are sent
                                // before the swap, so the listener sees the old order; dragging
                                // row 2 onto row 5 passes the row 2 bean, the row 5 bean, 5 and 2.
                                mOnSwapItemListener?.invoke(mListData[startPos.toInt()], mListData[position], position + 1, startPos.toInt() + 1)
                                Collections.swap(mListData, startPos.toInt(), position) //交换起始位置和释放位置的group
                                // Every row is redrawn so that each number and handler is rebound
                                // to the new order.
                                notifyDataSetChanged()
                            }
                            DragEvent.ACTION_DRAG_EXITED -> { //拖动阴影离开View的范围


                            }
                            DragEvent.ACTION_DRAG_ENDED -> { //拖动结束
                                // The long-pressed slot gets its normal look back when any drag
                                // ends, whether or not a drop happened.
                                if (onLongpostion == position) {
                                    itemView.findViewById<FrameLayout>(R.id.fl_mask).visibility = View.GONE
                                    itemView.findViewById<ImageView>(R.id.iv_line)
                                        .setImageResource(R.drawable.shape_line_2)
                                    itemView.findViewById<TextView>(R.id.tv_device_name).setTextColor(Color.parseColor("#FF666666"))
                                   itemView.findViewById<TextView>(R.id.tv_device_name).setBackgroundColor(Color.WHITE)
                                }
                            }
                        }
                        // Returning true for every event, ACTION_DRAG_STARTED included, keeps this
                        // view receiving the rest of the drag's events.
                        return true
                    }
                })
            }
        }
    }





    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceBoardAdapterViewHolder {
        return DeviceBoardAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: DeviceBoardAdapterViewHolder, position: Int) {
        holder.update(position)
    }
}
