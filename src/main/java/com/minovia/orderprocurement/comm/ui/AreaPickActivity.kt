/*
 * Lets the user drill down a hierarchy of areas, one screen per level. Each instance loads the
 * children of one area id through AddressViewModel and lists their names. Tapping an item at the
 * country or province level starts a new instance for that child, one level lower, and waits for
 * its result. Tapping at the city level, or loading an area with no children, ends the chain with
 * a result intent. As that result passes back up, onActivityResult prepends each screen's area
 * name to "address" and adds its id, and callers unpack the final intent with onResult.
 */
package com.minovia.orderprocurement.comm.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AreaModel
import com.minovia.orderprocurement.comm.viewmodel.AddressViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.utils.showToast

class AreaPickActivity : AppCompatActivity() {
    private val mViewModel by lazy { ViewModelProviders.of(this).get(AddressViewModel::class.java) }
    private lateinit var mAdapter: TextAdapter
    /**
     * Id of the area whose children this screen lists; it is 1 when the starting intent has no
     * "areaId".
     */
    private var mAreaId: Long? = null
    /**
     * Last successful load. The adapter reads its child list, and its id and name go into results,
     * so the non-null assertions below rely on a load having finished first.
     */
    var mData: AreaModel? = null
    /**
     * Level of this screen; it decides what tapping an item does and which id onActivityResult
     * adds.
     */
    var mLevel = 0

    companion object {
        var LEVEL_PROVINCE = 0
        var LEVEL_CITY = 1
        var LEVEL_DISTRICT = 2
        var LEVEL_COUNTRY = 3
        var ADDRESS_REQUEST = 1
        fun newIntent(context: Context): Intent {
            return Intent(context, AreaPickActivity::class.java)
        }

        // Hands the picked ids (-1 when missing) and the address from a result intent to the callback
        fun onResult(data: Intent?, result: (countryId: Long?, provinceId: Long?, cityId: Long?, districtId: Long?, address: String?) -> Unit) {
            // When data itself is null, every argument is null. For example, if a province-level
            // screen loads an area with no children, the chain ends with cityId and address only,
            // and the country screen then adds countryId, so provinceId and districtId arrive as
            // -1.
            result(data?.getLongExtra("countryId", -1),
                    data?.getLongExtra("provinceId", -1),
                    data?.getLongExtra("cityId", -1),
                    data?.getLongExtra("districtId", -1),
                    data?.getStringExtra("address"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_area_picker)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        mAreaId = intent.getLongExtra("areaId", 1)
        val areaName = intent.getStringExtra("areaName")
        // A missing "level" means the top of the chain, which is the case for intents built by
        // newIntent; lower screens receive the level and the area name from their parent.
        mLevel = intent.getIntExtra("level", LEVEL_COUNTRY)
        if (mLevel == LEVEL_COUNTRY) {
            supportActionBar?.title = "\u9009\u62e9\u57ce\u5e02"
        } else {
            supportActionBar?.title = areaName
        }
        mAdapter = TextAdapter()
        // Pull-to-refresh reloads the same area id.
        findViewById<NCListView>(R.id.ncListView).setOnRefresh {
            loadData()
        }
        findViewById<NCListView>(R.id.ncListView).setAdapter(mAdapter)
        // Dismissed in loadData's callback.
        ProgressDialog.show(this)
        loadData()
    }

    inner class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder only ever creates a bare TextView.
         */
        var itemText: TextView = itemView as TextView
        init {
            // Layout params are set here because the view is created without a parent.
            itemText.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            val padding = resources.getDimension(R.dimen.dp16).toInt()
            itemText.setPadding(padding, padding, padding, padding)
            itemText.textSize = 18F
            itemText.setTextColor(ContextCompat.getColor(this@AreaPickActivity, R.color.primary_text))
        }
    }

    inner class TextAdapter : RecyclerView.Adapter<TextHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
            val itemView = TextView(this@AreaPickActivity)
            return TextHolder(itemView)
        }

        override fun onBindViewHolder(holder: TextHolder, position: Int) {
            // mData is non-null here, since getItemCount returns 0 until a load succeeds.
            val model = mData!!.child?.get(position)
            holder.itemText.text = model?.name
            holder.itemView.setOnClickListener {
                // Tapping an item on a screen at any other level does nothing.
                when (mLevel) {
                    LEVEL_COUNTRY -> {
                        val intent = Intent(this@AreaPickActivity, AreaPickActivity::class.java)
                        intent.putExtra("areaId", model?.id)
                        intent.putExtra("level", LEVEL_PROVINCE)
                        intent.putExtra("areaName", model?.name)
                        startActivityForResult(intent, ADDRESS_REQUEST)
                    }
                    LEVEL_PROVINCE -> {
                        val intent = Intent(this@AreaPickActivity, AreaPickActivity::class.java)
                        intent.putExtra("areaId", model?.id)
                        intent.putExtra("level", LEVEL_CITY)
                        intent.putExtra("areaName", model?.name)
                        startActivityForResult(intent, ADDRESS_REQUEST)
                    }
                    LEVEL_CITY -> {
                        // This ends the chain. districtId is the tapped child, cityId is this
                        // screen's area, and the two names are joined with no separator, e.g. "C"
                        // + "D" gives "CD".
                        val intent = Intent()
                        intent.putExtra("districtId", model?.id)
                        intent.putExtra("cityId", mData!!.id)
                        intent.putExtra("address", mData!!.name + model?.name)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // Empty while nothing has loaded or the loaded area has a null child list.
            return if (mData == null) 0 else mData!!.child?.size ?: 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child, for example after Back, leaves this screen open so another item can
        // be picked.
        if (requestCode == ADDRESS_REQUEST && resultCode == RESULT_OK) {
            if (mLevel == LEVEL_PROVINCE) {
                // Prepends this province's name, so "CD" from the city screen becomes "PCD" when
                // the province is named "P".
                data?.putExtra("address", mData!!.name.plus(data?.getStringExtra("address")))
                data?.putExtra("provinceId", mData!!.id)
                setResult(RESULT_OK, data)
                finish()
            } else if (mLevel == LEVEL_COUNTRY) {
                // The top screen adds the country's name and id in the same way before handing the
                // intent to its own caller.
                data?.putExtra("address", mData!!.name.plus(data?.getStringExtra("address")))
                data?.putExtra("countryId", mData!!.id)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    private fun loadData() {
        mViewModel.getArea(mAreaId).subscribe({
            result ->
            run {
                // Both loading indicators are stopped before the success check, so they also stop
                // when the request fails.
                ProgressDialog.dismiss()
                findViewById<NCListView>(R.id.ncListView).endRefreshing()
                if (result.success) {
                    mData = result.data
                    // A null child list fails this check and shows an empty list instead of
                    // finishing.
                    if (mData?.child?.isEmpty() == true) {
                        // A leaf area is returned as the city, with its own name as the whole
                        // address and no districtId; parent screens then prefix their names.
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("cityId", mData!!.id)
                            putExtra("address", mData!!.name)
                        })
                        finish()
                        return@run
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // On failure, mData keeps its previous value and the list is not refreshed.
                    showToast(this@AreaPickActivity, result.msg)
                }
            }
        }).autoDisposable(this)
    }
}
