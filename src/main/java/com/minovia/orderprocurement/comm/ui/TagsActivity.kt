/*
 * Shows an editable list of tags for one business item and saves the edits when asked. Callers
 * build the launch intent with newIntent. onCreate reads the id, type and any starting tags and
 * fills the list adapter. Adding from the options menu and removing from a long-press menu each
 * update both TagsViewModel and the adapter. The finish button asks the view model to commit and
 * returns RESULT_OK on success.
 */
package com.minovia.orderprocurement.comm.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.viewmodel.TagsViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.service.model.IdNameModel
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.dialog.MenuDialog
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.dialog.showSimpleEditDialog
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_tags.*
import java.util.ArrayList

class TagsActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context, businessId: Long?, type: Int, tags: List<IdNameModel>?): Intent {
            val intent = Intent(context, TagsActivity::class.java)
            // A null businessId, or a missing extra, is read back in onCreate as 0 by
            // getLongExtra's default.
            intent.putExtra("businessId", businessId)
            intent.putExtra("type", type)
            // The extra is written only for a non-empty list. It is copied into an ArrayList
            // because onCreate reads it back with getParcelableArrayListExtra.
            if (tags != null && tags.isNotEmpty()) {
                intent.putExtra("tags", ArrayList<IdNameModel>().apply { addAll(tags) })
            }
            return intent
        }
    }

    private val mViewModel by lazy { ViewModelProviders.of(this).get(TagsViewModel::class.java) }

    private val mAdapter = SimpleRecyclerAdapter.Builder<IdNameModel>(R.layout.opt_item_tag_text)
            .onBindView { itemView, _, itemValue ->
                val tvText = itemView.findViewById<TextView>(R.id.tvText)
                tvText.text = itemValue.name
            }
            .onInitView { _, itemView, getItemValue ->
                itemView.setOnLongClickListener {
                    // The item is looked up at press time because row views are reused. A null
                    // result makes the menu action do nothing.
                    val current = getItemValue()
                    MenuDialog.Builder(itemView.context)
                            .addMenuItem("删除")
                            .setOnMenuClickListener { _, _ -> current?.let { removeTag(it) } }.show()
                    // Returning true consumes the long click.
                    return@setOnLongClickListener true
                }
            }
            .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_tags)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val businessId = intent.getLongExtra("businessId", 0)
        val type = intent.getIntExtra("type", 0)
        // This is null when newIntent got no tags or an empty list.
        intent.getParcelableArrayListExtra<IdNameModel>("tags")?.let {
            if (it.isNotEmpty())
                mAdapter.addAll(it)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration
                .Builder(this)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build())

        recyclerView.adapter = mAdapter

        btnFinish.setOnClickListener {
            ProgressDialog.show(this)
            // finishEditTags gets only the id and type, so the tag edits it commits come from the
            // addTag and removeTag calls on the view model.
            mViewModel.finishEditTags(businessId, type)
                    .subscribe { result ->
                        ProgressDialog.dismiss()
                        if (result.success) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showToast(result.msg)
                        }
                    }.autoDisposable(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.opt_menu_tags, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.add) {
            showSimpleEditDialog(this, "添加标签", "请输入标签", "确定", {
                // Every tag added here has id -1, and only its name comes from the dialog text.
                addTag(IdNameModel(-1, it))
            })
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The view model and the adapter must change together, or the list shown would differ from
     * what finishEditTags saves.
     */
    private fun addTag(tag: IdNameModel) {
        mViewModel.addTag(tag)
        mAdapter.add(tag)
    }

    private fun removeTag(tag: IdNameModel) {
        mViewModel.removeTag(tag)
        mAdapter.remove(tag)
    }

}
