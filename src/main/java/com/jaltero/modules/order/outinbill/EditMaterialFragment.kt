/*
 * Shows the products held by the parent NewBuildOutWorker as an editable list, where each row can
 * change qualified and unqualified quantities or be deleted by long press. The fragment subscribes
 * to the worker's stockProductsObservable and copies each emission into mData, which holds local
 * deletions. Quantity edits are written straight into the shown CartProduct objects. Tapping
 * complete pushes mData back to the worker with replace and leaves the screen, while the
 * navigation button leaves without calling replace.
 */
package com.jaltero.modules.order.outinbill

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.bean.CartProduct
import com.jaltero.modules.order.outinbill.worker.NewBuildOutWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.dialog.MenuDialog
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setDivider
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.fragment.NCFragment
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import java.math.BigDecimal

class EditMaterialFragment : NCFragment() {
    override var mLayoutId = R.layout.fragment_edit_material

    companion object {
        /**
         * Callers must create the fragment here, because onViewCreated reads the "type" argument
         * with a non-null assertion and fails without it.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = EditMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mParentWorker: NewBuildOutWorker
    lateinit var mAdapter : SimpleAdapter<CartProduct>
    /**
     * Stays -1 until onViewCreated reads the argument, so row binding depends on that step having
     * run first.
     */
    var mType = -1
    /**
     * Working copy edited by row deletions. Only the complete menu item sends it back to the
     * worker.
     */
    var mData : MutableList<CartProduct> = mutableListOf()

    /**
     * The host activity must be a WorkerProvider that supplies a NewBuildOutWorker, or
     * mParentWorker stays unset and setupWorker fails on the lateinit field.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is WorkerProvider<*>)
            mParentWorker = (activity as WorkerProvider<*>).provideWorker() as NewBuildOutWorker
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mType = arguments!!["type"] as Int
        // setupViews must run before setupWorker because the subscription calls
        // mAdapter.submitList, which needs the adapter to exist if a value is emitted right away.
        setupViews()
        setupWorker()
    }

    private fun setupWorker() {
        mParentWorker.stockProductsObservable.asObservable()
                .subscribe{
                    // Each emission fully replaces the local copy, so any earlier deletions not
                    // yet completed are dropped.
                    mData.clear()
                    mData.addAll(it)
                    mAdapter.submitList(it)
                }
    }

    private fun setupViews() {
        view!!.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            toolbar.inflateMenu(R.menu.menu_complete)
            toolbar.setNavigationOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.complete -> {
                        mParentWorker.stockProductsObservable.replace(mData)
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
                // Returning false reports the menu click as not handled, even after the complete
                // branch has run.
                false
            }
        }

        mAdapter = SimpleAdapter(R.layout.item_edit_material,
                object : SimpleAdapter.BindViewCallback<CartProduct> {
            override fun bindView(itemView: View, childItem: CartProduct) {
                val resources = activity!!.resources
                itemView.findViewById<TextView>(R.id.productCodeName).let {
                    it.text = "${childItem.code}|${childItem.name}"
                }
                itemView.findViewById<ImageView>(R.id.productIv).let {
                    it.setImage(childItem.imageUrl)
                }
                itemView.findViewById<TextView>(R.id.productAttrs).setAttrsText(childItem.attributes)
                // Stock-out rows show the product's quantity with its unit, and all other types
                // hide that line.
                if (mType == NewBuildOutActivity.TYPE_STOCK_OUT) {
                    itemView.findViewById<TextView>(R.id.qualifiedInventoryCount).let {
                        it.visibility = View.VISIBLE
                        it.text = resources.getString(R.string.qualifield_count,
                                ncFormatDecimal(childItem.quantity), childItem.unit)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.qualifiedInventoryCount).visibility = View.GONE
                }

                itemView.findViewById<NCNumberView>(R.id.qualifiedNumberView).let {
                    // Limits the number of decimal places in the entry to the configured quantity
                    // precision, and the unqualified field below does the same.
                    it.decimalLimit = SystemConfigHelper.lengthOfQuantity
                    // The listener is set again on every bind, so a recycled row writes into the
                    // CartProduct it now shows.
                    it.setOnChangeListener {
                        childItem.selectedQualifiedQuantity = BigDecimal(it)
                    }
                    it.number = childItem.selectedQualifiedQuantity.toDouble()
                }

                itemView.findViewById<NCNumberView>(R.id.unqualifiedNumberView).let {
                    it.decimalLimit = SystemConfigHelper.lengthOfQuantity
                    it.setOnChangeListener {
                        childItem.selectedUnqualifiedQuantity = BigDecimal(it)
                    }
                    it.number = childItem.selectedUnqualifiedQuantity.toDouble()
                }

                // The menu listener ignores which entry was chosen, so choosing the single entry
                // deletes the row.
                itemView.setOnLongClickListener {
                    MenuDialog.Builder(itemView.context).addMenuItem("删除")
                            .setOnMenuClickListener { _, _ ->
                                mData.remove(childItem)
                                // Submits a new copy of mData rather than mData itself, which
                                // later deletions keep changing.
                                mAdapter.submitList(mData.toMutableList())
                            }.show()
                    true
                }
            }
        })

        view!!.findViewById<RecyclerView>(R.id.rv).let {
            it.adapter = mAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.rv).let {
            it.setDivider(1)
        }
    }
}
