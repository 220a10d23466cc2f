/*
 * Recycler adapter that lists message items and, in edit mode, lets the user tick them. The list
 * and each item's isSelect flag are the shared state. The view holder's click toggles the flag,
 * selectAll and resetEditable set every flag, and getSelectMessages reads the ticked entities
 * back. Clicks and long presses go to mOnSelectListener, which is set only when the context passed
 * in implements OnMessageSelectListener. Every change calls notifyDataSetChanged, so the whole
 * list rebinds.
 */
package com.jaltero.modules.index.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.modules.index.entitties.MessageItemData
import com.jaltero.newcore.R

class MessageAdapter(val context: Context) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
    private val mListData: MutableList<MessageItemData> = mutableListOf()

    internal var mOnSelectListener: OnMessageSelectListener? = null

    /**
     * Setting it rebinds all rows so the select icons show or hide; it does not clear selections,
     * which resetEditable does.
     */
    var isEditable: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Appends rather than replaces, so call clear first to reload; a null list is ignored.
     */
    fun addData(list: List<MessageItemData>?) {
        if (list == null) {
            return
        }
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mListData.clear()
        notifyDataSetChanged()
    }

    fun resetEditable() {
        mListData.forEach { msg -> msg.isSelect = false }
        notifyDataSetChanged()
    }

    fun selectAll() {
        mListData.forEach { msg -> msg.isSelect = true }
        notifyDataSetChanged()
    }

    /**
     * Keeps list order, and throws if a selected item has a null messageItem.
     */
    fun getSelectMessages(): MutableList<MessageEntity> {
        val list = mutableListOf<MessageEntity>()
        mListData
                .filter { data -> data.isSelect }
                .map { data -> data.messageItem!! }
                .mapTo(list) { it }
        return list
    }

    init {
        if (context is OnMessageSelectListener){
            mOnSelectListener = context
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.update(position)
    }

    inner class MessageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_item, parent, false)) {
        /**
         * Set by update on each bind, so the listeners registered once in init act on the row
         * currently shown.
         */
        private var itemValue: MessageItemData? = null

        init {
            itemView.setOnClickListener {
                if (isEditable) {
                    // Toggles the flag in the shared data as well as the view state, so it
                    // survives rebinding and is seen by getSelectMessages.
                    itemValue!!.isSelect = !itemValue!!.isSelect
                    itemView.isSelected = itemValue!!.isSelect
                    mOnSelectListener?.onMessageSelect(itemValue!!.isSelect, itemValue!!.messageItem!!)
                } else {
                    mOnSelectListener?.onItemClick(itemValue!!.messageItem!!)
                }
            }
            itemView.setOnLongClickListener {
                mOnSelectListener?.onItemLongClick(itemValue!!.messageItem!!, itemView)
                true
            }
        }

        fun update(position: Int) {
            val data = mListData[position]
            val value = data.messageItem!!
            itemValue = data
            itemView.findViewById<TextView>(R.id.nameTv).text = value.title
            itemView.findViewById<TextView>(R.id.infoTv).text = value.content
            itemView.findViewById<TextView>(R.id.timeTv).text = value.create_time
            if (isEditable) {
                itemView.findViewById<ImageView>(R.id.selectIcon).visibility = View.VISIBLE
                itemView.isSelected = data.isSelect
            } else {
                itemView.findViewById<ImageView>(R.id.selectIcon).visibility = View.GONE
            }
            val stauts = value.status
            // A status that converts to 1 shows the read icon; null or any other number, e.g. 0,
            // shows the unread icon.
            if (stauts == null || stauts!!.toInt() != 1) {
                itemView.findViewById<ImageView>(R.id.msgIcon).setImageResource(R.mipmap.ic_message_unread)
            } else {
                itemView.findViewById<ImageView>(R.id.msgIcon).setImageResource(R.mipmap.ic_message_read)
            }
        }
    }

    interface OnMessageSelectListener {
        fun onItemClick(value: MessageEntity)
        fun onItemLongClick(value: MessageEntity, view: View)
        fun onMessageSelect(select: Boolean, value: MessageEntity)
    }
}
