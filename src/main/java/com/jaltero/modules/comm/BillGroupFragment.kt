/*
 * Shows a list of Group items with divider lines and tracks one selected group through
 * BillGroupAdapter. The host can set a selected group id before or after the view exists. The id
 * is cached and pushed into the adapter either right away or in onActivityCreated. setData,
 * resetSelect and getSelectGroup act on the adapter directly. setData dereferences the view, so it
 * expects onCreateView to have run.
 */
package com.jaltero.modules.comm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.bean.Group
import com.jaltero.modules.comm.adapters.BillGroupAdapter
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.fragmetn_bill_group.view.*

class BillGroupFragment : Fragment() {
    // Holds the id passed to setSelectGroupId so a call made before the view exists is applied
    // later in onActivityCreated.
    private var selectGroupId: Long? = null
    private val adapter by lazy {
        BillGroupAdapter(context!!)
    }
    var onSelectListener: ((Group) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragmetn_bill_group, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.recycler_view.layoutManager = LinearLayoutManager(context)

        view!!.recycler_view.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.line)
                        .colorResId(R.color.line)
                        .build()
        )

        // The listener is copied once here, so assigning onSelectListener after onActivityCreated
        // does not reach the adapter.
        adapter.onSelectListener = onSelectListener
        view!!.recycler_view.adapter = adapter


        if (selectGroupId != null ){
            adapter.selectGroupId = selectGroupId
            adapter.notifyDataSetChanged()
        }
    }

    // With a null or empty list only the empty text is shown; adapter.setData is not called, so
    // the adapter keeps whatever rows it had.
    fun setData(list: List<Group>?) {

        if (list != null && !list.isEmpty()) {
            view!!.empty_text.visibility = View.GONE
            adapter.setData(list)
        } else {
            view!!.empty_text.visibility = View.VISIBLE
        }
    }

    fun resetSelect(){
        adapter.resetSelect()
    }

    fun setSelectGroupId(groupId: Long?) {
        selectGroupId = groupId
        // Without a view the id is only cached; onActivityCreated hands it to the adapter later.
        if (view != null ){
            adapter.selectGroupId = selectGroupId
            adapter.notifyDataSetChanged()
        }
    }

    fun getSelectGroup(): Group? {
        return adapter.getSelectGroup()
    }
}
