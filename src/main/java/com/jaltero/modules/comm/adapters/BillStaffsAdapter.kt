/*
 * Shows staff in expandable groups with a checkbox on every group and every staff row, and keeps
 * the chosen staff ids in selectStaffIds. A tap on a child row toggles one id through
 * updateSelectStaffId. A tap on a group checkbox adds or removes every id of that group. After
 * each change notifyListener passes the resolved Staff list to onSelectListener, and
 * notifyDataSetChanged redraws every row, so group counts and checkboxes follow child changes. Ids
 * in originStaffIds are drawn checked and locked, and unchecking a group never removes them.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Staff
import com.jaltero.modules.comm.entities.BillGroupStaff
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.bill_staff_child_view.view.*
import kotlinx.android.synthetic.main.bill_staff_group_view.view.*

class BillStaffsAdapter(
        val context: Context,
        val expandManager: RecyclerViewExpandableItemManager) : AbstractExpandableItemAdapter<BillStaffsAdapter.GroupViewHolder, BillStaffsAdapter.ChildViewHolder>() {

    // Groups in display order; every group and child position passed in by the list manager
    // indexes into this list.
    private val listData = mutableListOf<BillGroupStaff>()

    // Called with the resolved staff list after a selection change, but only while selectStaffIds
    // is non-null.
    var onSelectListener: ((List<Staff>) -> Unit)? = null

    // Null means no selection has started yet. updateSelectStaffId and selectAllStaffs create it
    // on first use, and resetSelect sets it back to null.
    var selectStaffIds: MutableList<Long>? = null

    // Ids drawn checked and disabled. They are not added to selectStaffIds by this class, and
    // unselectAllStaffs never removes them.
    var originStaffIds: MutableList<Long>? = null

    init {
        // Stable ids come from getGroupId and getChildId below.
        setHasStableIds(true)
    }

    fun addAll(list: List<BillGroupStaff>) {
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun setData(list: List<BillGroupStaff>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        listData.clear()
    }

    // Once the selection is null, every group checkbox draws unchecked, because isAllStaffSelect
    // returns false, and notifyListener stays silent until a new selection starts.
    fun resetSelect() {
        selectStaffIds?.clear()
        selectStaffIds = null
        notifyDataSetChanged()
    }

    // Needs a non-null selection. Results follow selection order, not list order: with selection
    // [7, 3], where group A holds 3 and group B holds 7, the result is [7, 3]. Each id takes the
    // first group staff that matches it, and ids found in no group are dropped.
    fun getSelectStaffs(): List<Staff> {
        val result = mutableListOf<Staff>()
        selectStaffIds!!.forEach {
            val staffId = it
            for (group in listData) {
                if (group.staffs != null && group.staffs!!.isNotEmpty()) {
                    // The flag lets the outer group loop stop as soon as the inner loop has
                    // matched this id.
                    var found = false
                    for (staff in group.staffs!!) {
                        if (staff.id == staffId) {
                            result.add(Staff(staff.id, staff.name))
                            found = true
                            break
                        }
                    }
                    if (found) {
                        break
                    }
                }
            }
        }

        return result
    }

    override fun getGroupCount(): Int {
        return listData.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        // A group whose staffs are null shows no children, so onBindChildViewHolder never reaches
        // its staffs!!.
        return listData[groupPosition].staffs?.size ?: 0
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): BillStaffsAdapter.GroupViewHolder {
        return GroupViewHolder(parent)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): BillStaffsAdapter.ChildViewHolder {
        return ChildViewHolder(parent)
    }

    // Child id is the group position followed by the child position, as digits
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // For example, group 2 and child 5 give "25", which becomes 25.
        return (groupPosition.toString() + childPosition.toString()).toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun onBindGroupViewHolder(holder: GroupViewHolder, groupPosition: Int, viewType: Int) {
        holder.update(groupPosition)
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        holder.update(listData[groupPosition].staffs!![childPosition])
    }

    // Any touch on a group header may expand or collapse it.
    override fun onCheckCanExpandOrCollapseGroup(holder: GroupViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean {
        return true
    }

    private fun notifyListener() {
        onSelectListener?.let {
            if (selectStaffIds != null) {
                it.invoke(getSelectStaffs())
            }
        }
    }

    // Header row for one group, holding a title, a selected-count label and an all-select
    // checkbox.
    inner class GroupViewHolder(parent: ViewGroup) : AbstractExpandableItemViewHolder(
            LayoutInflater.from(context)
                    .inflate(
                            R.layout.bill_staff_group_view,
                            parent, false)) {

        init {
            // The checkbox has already toggled when this runs, so a newly checked box selects the
            // whole group and an unchecked one clears it.
            itemView.group_check.setOnClickListener {
                val checkbox = itemView.group_check as CheckBox
                if (checkbox.isChecked) {
                    selectAllStaffs()
                } else {
                    unselectAllStaffs()
                }
            }
        }

        /**
         * Set on each bind so the click handlers act on the group this holder currently shows.
         */
        private var itemPosition: Int = 0
        fun update(groupPosition: Int) {
            itemPosition = groupPosition
            val groupEntity = listData[groupPosition]
            itemView.group_title.text = groupEntity.name
            // The selected state mirrors whether the group is expanded, so the layout can style
            // open headers.
            itemView.isSelected = expandManager.isGroupExpanded(groupPosition)

            val checkbox = itemView.group_check as CheckBox
            checkbox.isChecked = isAllStaffSelect()

            // Counts only group staff found in selectStaffIds. For example, a group of 3 with 2
            // selected shows "2 人".
            var count = 0
            if (groupEntity.staffs != null && groupEntity.staffs!!.isNotEmpty()) {
                groupEntity.staffs!!.forEach {
                    val staffId = it.id
                    if (selectStaffIds?.contains(staffId) == true) {
                        count++
                    }
                }
            }
            itemView.group_number.text = "$count 人"
        }

        /**
         * A null selection gives false. A group with no staff gives true once any selection
         * exists.
         */
        private fun isAllStaffSelect(): Boolean {
            val selectIds = selectStaffIds ?: return false
            val staffs = listData[itemPosition].staffs
            if (staffs != null && staffs.isNotEmpty()) {
                staffs.forEach {
                    if (!selectIds.contains(it.id)) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Adds only the ids that are missing, so the list gets no duplicates. A group with no
         * staff changes nothing and notifies no one.
         */
        internal fun selectAllStaffs() {
            val staffs = listData[itemPosition].staffs
            if (staffs != null && staffs.isNotEmpty()) {
                if (selectStaffIds == null) {
                    selectStaffIds = mutableListOf()
                }

                val selectIds = selectStaffIds!!
                staffs.filter {
                            !selectIds.contains(it.id)
                        }
                        .forEach {
                            selectIds.add(it.id)
                        }

                notifyListener()

                notifyDataSetChanged()
            }
        }

        /**
         * Removes this group's ids except those in originStaffIds. A null selection returns
         * without notifying.
         */
        internal fun unselectAllStaffs() {
            if (selectStaffIds == null) {
                return
            }

            val staffs = listData[itemPosition].staffs
            if (staffs != null && staffs.isNotEmpty()) {
                staffs.filter {
                    // A null originStaffIds protects no ids.
                    !(originStaffIds?.contains(it.id) ?: false)
                }
                        .filter {
                            selectStaffIds!!.contains(it.id)
                        }
                        .forEach {
                            selectStaffIds!!.remove(it.id)
                        }

                notifyListener()

                notifyDataSetChanged()
            }
        }
    }

    // Row for one staff member. A click toggles that staff's id in the shared selection.
    inner class ChildViewHolder(parent: ViewGroup) : AbstractExpandableItemViewHolder(
            LayoutInflater.from(context)
                    .inflate(
                            R.layout.bill_staff_child_view,
                            parent, false)) {

        init {
            // itemValue is set by update when the row is bound, before any click on it can arrive.
            RxView.clicks(itemView).subscribe {
                updateSelectStaffId(itemValue!!.id)
            }
        }

        private var itemValue: Staff? = null
        fun update(value: Staff) {
            itemValue = value
            itemView.child_title.text = value.name

            val checkbox = itemView.child_check as CheckBox
            checkbox.isChecked = selectStaffIds?.contains(value.id) == true

            // Locked staff always show checked, whatever selectStaffIds holds, and their row and
            // checkbox are disabled.
            if (originStaffIds?.contains(value.id) == true) {
                itemView.isEnabled = false
                checkbox.isChecked = true
                checkbox.isEnabled = false
            } else {
                itemView.isEnabled = true
                checkbox.isEnabled = true
            }
        }
    }

    // Toggles the id: it is added if absent and removed if present. A full redraw follows so the
    // group's count and checkbox update too.
    internal fun updateSelectStaffId(staffId: Long) {
        if (selectStaffIds == null) {
            selectStaffIds = mutableListOf()
        }

        val selectIds = selectStaffIds!!
        if (!selectIds.contains(staffId)) {
            selectIds.add(staffId)
        } else {
            selectIds.remove(staffId)
        }
        notifyListener()
        notifyDataSetChanged()
    }
}
