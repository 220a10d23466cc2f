package com.jaltero.widgets.IndexSection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.newcore.R
import com.jaltero.util.PinYinUtil

/**
 * A-Z list: the items sorted by the pinyin of their names, each letter group under a section header.
 * Names that do not start with a letter go to the section "#" at the end.
 */
abstract class IndexSectionAdapter<V, VH : RecyclerView.ViewHolder>(protected val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class IndexItem {
        var name: String = ""
        var value: Any? = null
        internal var letter: String = ""
    }

    interface OnDataChangedListener {
        fun onLettersChanged(letters: List<String>)
    }

    private val items = mutableListOf<IndexItem>()
    // adapter rows: a String is a section header, an IndexItem an item
    private val rows = mutableListOf<Any>()
    private var dataChangedListener: OnDataChangedListener? = null

    abstract fun getIndexItem(v: V): IndexItem

    abstract fun onCreateItemViewHolder(parent: ViewGroup): VH

    abstract fun onBindItemViewHolder(holder: VH, data: V)

    fun addData(list: List<V>) {
        list.forEach {
            val item = getIndexItem(it)
            val first = PinYinUtil.getPinyin(item.name).firstOrNull()
            // Only A-Z from the first pinyin character becomes a section, with lower case folded
            // to upper. Digits, symbols and empty names go to "#".
            item.letter = if (first != null && first in 'A'..'Z') first.toString() else
                if (first != null && first in 'a'..'z') first.uppercaseChar().toString() else SECTION_OTHER
            // Items accumulate across calls and only clear() empties them, so adding the same data
            // twice lists it twice.
            items.add(item)
        }
        rebuild()
    }

    fun clear() {
        items.clear()
        rebuild()
    }

    /**
     * Taken from the header rows, so only letters that have items, in display order.
     */
    fun letters(): List<String> = rows.filterIsInstance<String>()

    /** Adapter position of the header of the letter's section, -1 if the section is empty. */
    fun positionOfSection(letter: String): Int = rows.indexOf(letter)

    fun setDataChangedListener(listener: OnDataChangedListener) {
        dataChangedListener = listener
    }

    private fun rebuild() {
        // false sorts before true, so "#" comes after every letter. Within a section, items are
        // ordered by their full pinyin.
        val sorted = items.sortedWith(compareBy<IndexItem>({ it.letter == SECTION_OTHER }, { it.letter },
            { PinYinUtil.getPinyin(it.name) }))
        rows.clear()
        var letter: String? = null
        sorted.forEach {
            // The sort groups each letter together, so exactly one header goes before its first
            // item.
            if (it.letter != letter) {
                letter = it.letter
                rows.add(it.letter)
            }
            rows.add(it)
        }
        // Any add can shift every row, so the whole list is redrawn.
        notifyDataSetChanged()
        // The listener gets the non-empty section letters, e.g. for an IndexSideBar.
        dataChangedListener?.onLettersChanged(letters())
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int =
        if (rows[position] is String) VIEW_TYPE_SECTION else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SECTION) {
            SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.index_section_header, parent, false))
        } else {
            onCreateItemViewHolder(parent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is SectionViewHolder) {
            holder.title.text = row as String
        } else {
            // value is whatever getIndexItem stored, cast back to V unchecked, so it must hold the
            // source element.
            onBindItemViewHolder(holder as VH, (row as IndexItem).value as V)
        }
    }

    class SectionViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<TextView>(R.id.section_title)!!
    }

    companion object {
        const val SECTION_OTHER = "#"
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_ITEM = 2
    }
}
