/*
 * Shows the serial numbers that were passed in and lets the user delete some before confirming
 * them. onCreate reads an item id and a list of QRItemParam from the launching intent, shows the
 * count, and binds the list to a RecyclerView. Each row's delete button removes its entry from
 * that same list, which the adapter also reads, then refreshes the count and every row. The
 * confirm menu action sends the edited list and the unchanged item id back as RESULT_OK and closes
 * the screen.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.QRItemParam
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.md_inventory_activity_scaned_sn.*

class ScannedSNActivity : AppCompatActivity() {

    // Stored only so it can be handed back unchanged in the result intent.
    private var mItemId: String? = null

    // The only copy of the list: adapter rows, delete clicks and the confirm result all read and
    // change this instance.
    private var mQRItems: ArrayList<QRItemParam>? = null

    private var mAdapter: ItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_scaned_sn)

        supportActionBar!!.setTitle("扫码更新")

        toolbar.setNavigationOnClickListener { finish() }

        mItemId = intent.getStringExtra("itemId")

        // If the extra is missing, the list becomes empty, so the count shows 0 and the list has
        // no rows.
        mQRItems = intent.getParcelableArrayListExtra("qrItems") ?: arrayListOf()

        if (mQRItems != null) {
            total_sn.text = mQRItems!!.size.toString()
        }

        mAdapter = ItemAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build())
        recycler_view.adapter = mAdapter
    }


    //加载菜单
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other menu items do nothing here but are still reported as handled.
        if (item.itemId == R.id.confirm) {
            val intent = Intent()
            // Sends back the list after any deletions, so the caller gets only the serials that
            // are left.
            intent.putParcelableArrayListExtra("qrItems", mQRItems)
            intent.putExtra("itemId", mItemId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        return true
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = layoutInflater.inflate(R.layout.md_inventory_item_scanned_sn, parent, false)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Keeps the bound QRItemParam in the holder so a later delete click removes the right
            // entry.
            holder.update(mQRItems!![position])
        }

        override fun getItemCount(): Int {
            return if (mQRItems == null) {
                0
            } else mQRItems!!.size
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mValue: QRItemParam? = null

        init {
            // The listener is set once per holder; it acts on whatever value the last update call
            // bound.
            itemView.findViewById<ImageView>(R.id.item_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val list = mQRItems!!
                    // Removes the first entry equal to the bound value and leaves the list
                    // unchanged if none matches.
                    list.remove(mValue)
                    // Because ItemHolder is an inner class, this findViewById runs on the activity
                    // and updates the total above the list.
                    findViewById<TextView>(R.id.total_sn).text = mQRItems!!.size.toString()
                    // Rebinds every row, so positions and the bound values stay in line with the
                    // shorter list.
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }

        fun update(value: QRItemParam) {
            mValue = value
            itemView.findViewById<TextView>(R.id.item_title).text = value.sn
        }
    }
}
