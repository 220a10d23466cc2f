/*
 * Shows staff grouped under BillGroupStaff entries in an expandable list and tracks which staff
 * are selected. The host can set the staff list, the selected ids and the origin ids at any time.
 * Each setter caches its value and, if the view exists, passes it to the adapter at once.
 * onActivityCreated replays the cached values after wiring the list, so calls made earlier still
 * take effect. BillStaffsAdapter is wrapped by RecyclerViewExpandableItemManager, and the manager
 * is attached to the RecyclerView after the wrapped adapter is set. Selections are reported
 * through onSelectListener or read with getSelectStaffs.
 */
package com.jaltero.modules.comm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.jaltero.bean.Staff
import com.jaltero.modules.comm.adapters.BillStaffsAdapter
import com.jaltero.modules.comm.entities.BillGroupStaff
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.fragment_bill_staffs.view.*

class BillStaffsFragment : Fragment() {
    private var staffsList: List<BillGroupStaff>? = null
    // Created with no saved state, so group expansion is not restored from savedInstanceState.
    private val expandableItemManager = RecyclerViewExpandableItemManager(null)

    // Built lazily because it needs a context; first use while the fragment is detached makes
    // context!! throw.
    private val adapter by lazy {
        BillStaffsAdapter(context!!, expandableItemManager)
    }

    // Cached copies of the last ids passed in, replayed into the adapter when the view is
    // (re)created.
    private var selectStaffIds: List<Long>? = null
    private var originStaffIds: List<Long>? = null
    var onSelectListener: ((List<Staff>) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bill_staffs, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.recycler_view.layoutManager = LinearLayoutManager(context!!)
        adapter.onSelectListener = onSelectListener
        // The RecyclerView holds the manager's wrapper rather than BillStaffsAdapter itself, so
        // the wrapper handles expandable group and child rows.
        view!!.recycler_view.adapter = expandableItemManager.createWrappedAdapter(adapter)
        view!!.recycler_view.itemAnimator = RefactoredDefaultItemAnimator()
        view!!.recycler_view.setHasFixedSize(false)
        expandableItemManager.attachRecyclerView(view!!.recycler_view)


        //init data
        if (staffsList != null) {
            // A non-null but empty list shows the empty text just like a null one.
            if (!staffsList!!.isEmpty()) {
                view!!.empty_text.visibility = View.GONE
                adapter.setData(staffsList!!)
            } else {
                view!!.empty_text.visibility = View.VISIBLE
            }
        } else {
            view!!.empty_text.visibility = View.VISIBLE
        }

        if (selectStaffIds != null) {
            // toMutableList hands the adapter its own copy, so selection changes inside the
            // adapter leave the cached list unchanged. A rebuilt view therefore starts again from
            // the ids last passed in.
            adapter.selectStaffIds = selectStaffIds!!.toMutableList()
            adapter.notifyDataSetChanged()
        }

        if (originStaffIds != null) {
            adapter.originStaffIds = originStaffIds!!.toMutableList()
            adapter.notifyDataSetChanged()
        }
    }

    // Unlike BillGroupFragment, the list is cached even when there is no view yet, so
    // onActivityCreated can show it later.
    fun setData(list: List<BillGroupStaff>?) {
        staffsList = list
        if (view != null) {
            if (list != null && !list.isEmpty()) {
                view!!.empty_text.visibility = View.GONE
                adapter.setData(list)
            } else {
                view!!.empty_text.visibility = View.VISIBLE
            }
        }
    }

    fun resetSelect() {
        adapter.resetSelect()
    }

    fun setSelectedStaffIds(ids: List<Long>) {
        selectStaffIds = ids
        if (view != null) {
            adapter.selectStaffIds = ids.toMutableList()
            adapter.notifyDataSetChanged()
        }
    }

    // Origin ids go to the adapter's originStaffIds, which is kept separate from the current
    // selection in selectStaffIds.
    fun setOriginSelectIds(ids: List<Long>) {
        originStaffIds = ids
        if (view != null) {
            adapter.originStaffIds = ids.toMutableList()
            adapter.notifyDataSetChanged()
        }
    }

    fun getSelectStaffs(): List<Staff> {
        return adapter.getSelectStaffs()
    }
}
