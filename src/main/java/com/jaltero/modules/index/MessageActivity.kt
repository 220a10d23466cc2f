/*
 * Shows a paged message list that can be refreshed, loaded page by page, opened in a detail
 * screen, and switched into a multi-select edit mode for marking messages read or deleting them.
 * MessageWorker fetches data and reports each page through mMessageListCb, which fills
 * MessageAdapter. The adapter reports clicks and selection changes back through
 * OnMessageSelectListener. Edit mode is kept in mAdapter.isEditable alongside the toolbar title,
 * the menu items and the read/delete action bar; onOptionsItemSelected enters it and
 * cancelEditModel leaves it.
 */
package com.jaltero.modules.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jaltero.BaseActivity
import com.jaltero.modules.index.adapters.MessageAdapter
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.modules.index.entitties.MessageItemData
import com.jaltero.modules.index.views.MessageBottomSheet
import com.jaltero.modules.index.workers.MessageWorker
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 消息
 */
class MessageActivity : BaseActivity(), MessageAdapter.OnMessageSelectListener {

    // Request code for the detail screen; onActivityResult refreshes whenever it comes back.
    private val REFRESH_REQUEST = 1
    internal val mWorker by lazy { MessageWorker(this) }
    internal val mAdapter by lazy { MessageAdapter(this) }
    private val mBottomSheet by lazy { MessageBottomSheet(this) }
    private var mAllMenuItem: MenuItem? = null //编辑/全部
    private var mCancelMenuItem: MenuItem? = null //取消
    // Handles each page result. On page 0 it rebuilds the list; otherwise it appends. The list is
    // hidden only when items is a non-null empty list, so a null result leaves it visible.
    private val mMessageListCb: (Boolean, String, List<MessageItemData>?) -> Unit = { success, msg, items ->
        if (success) {
            loadingView.dismiss()
            if (refreshRecyclerView.page == 0) {
                mAdapter.clear()
                if (items?.isEmpty() == true) refreshRecyclerView.visibility = View.GONE
                else refreshRecyclerView.visibility = View.VISIBLE
            }
            mAdapter.addData(items)
            val count = items?.size ?: 0
            // A page with fewer than 30 items (e.g. 12) ends loading with no more data; 30 or more
            // keeps load-more enabled.
            if (count < 30) {
                refreshRecyclerView.endRefreshingWithNoMoreData()
            } else {
                refreshRecyclerView.endRefreshingWithSuccess()
            }
            // New rows can change the selection, so the "N selected" title is recounted while
            // editing.
            if (mAdapter.isEditable) supportActionBar?.title = "已选${mAdapter.getSelectMessages().size}条"
        } else {
            // The failure view's retry restarts from the first page, not the failed page.
            loadingView.fail(msg) {
                mWorker.refresh()
            }
            refreshRecyclerView.endRefreshingWithFailed(msg)
            showToast(msg)
        }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MessageActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.statusBarDarkMode(this, true)
        setContentView(R.layout.activity_message)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        DelayClick(readBtn).onClick {
            AlertDialog.Builder(this)
                    .setMessage("确定已读这些消息？")
                    .setPositiveButton("确定") { _, _ ->
                        readMessages()
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }
        DelayClick(deleteBtn).onClick(MessageActivityOnCreateClosure3(this))
        mBottomSheet.onSheetSelect = MessageActivityOnCreateClosure4(this)
        refreshRecyclerView
                .setOnRefresh { mWorker.refresh() }
                .setOnLoadData { mWorker.loadData(it) }
        // The cast is needed because refreshRecyclerView expects a RecyclerView.Adapter of plain
        // ViewHolder.
        refreshRecyclerView.adapter = mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The callback is attached before the first refresh, so the first page is not lost.
        mWorker.messageListCb = mMessageListCb
        mWorker.refresh()
    }

    override fun onDestroy() {
        mWorker.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_message_action, menu)
        // These items are kept for later changes to their title and visibility. With a null menu
        // they stay null, and those ?. calls then do nothing.
        mAllMenuItem = menu?.findItem(R.id.all)
        mCancelMenuItem = menu?.findItem(R.id.cancel)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The first tap enters edit mode. While already editing, the same item opens the
            // bottom sheet instead.
            R.id.all -> { //点击 编辑（进入多选） or 全部
                if (mAdapter.isEditable) {
                    mBottomSheet.show()
                } else {
                    mAdapter.isEditable = true
                    mAllMenuItem?.title = "全部"
                    mAdapter.resetEditable()
                    mCancelMenuItem?.isVisible = true
                    actionView.visibility = View.VISIBLE
                    // The buttons stay disabled until onMessageSelect reports at least one
                    // selected message.
                    readBtn.isEnabled = false
                    deleteBtn.isEnabled = false
                }
                supportActionBar?.title = "已选${mAdapter.getSelectMessages().size}条"
            }
            R.id.cancel -> { //点击 取消（编辑时）
                cancelEditModel()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private var isSelectAll = false

    // Undoes what entering edit mode set up. It does not touch the enabled state of the buttons,
    // because entering edit mode disables them again.
    internal fun cancelEditModel() {
        mAdapter.isEditable = false
        mAdapter.resetEditable()
        mAllMenuItem?.title = "编辑"
        supportActionBar?.title = "系统消息"
        mCancelMenuItem?.isVisible = false
        actionView.visibility = View.GONE
    }

    // The buttons are enabled exactly when the selection is non-empty.
    override fun onMessageSelect(select: Boolean, value: MessageEntity) {
        supportActionBar?.title = "已选${mAdapter.getSelectMessages().size}条"
        if (!select) isSelectAll = false
        if (mAdapter.getSelectMessages().isEmpty()) {
            readBtn.isEnabled = false
            deleteBtn.isEnabled = false
        } else {
            readBtn.isEnabled = true
            deleteBtn.isEnabled = true
        }
    }

    override fun onItemLongClick(value: MessageEntity, view: View) {
        val popupMenu = PopupMenu(this, view, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.menu_message_item, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(MessageActivityOnItemLongClickClosure(this, value))
        popupMenu.show()
    }

    override fun onItemClick(value: MessageEntity) {
        startActivityForResult(MessageDetailActivity.newIntent(this, value), REFRESH_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes regardless of resultCode, so any return from the detail screen reloads page 0.
        if (requestCode == REFRESH_REQUEST) mWorker.refresh()
    }

    override fun onBackPressed() {
        // In edit mode, confirming finishes the whole screen rather than only leaving edit mode.
        if (mAdapter.isEditable) {
            AlertDialog.Builder(this)
                    .setMessage("当前处于编辑模式下，确定要退出？")
                    .setPositiveButton("确定") { _, _ ->
                        finish()
                    }
                    .setNegativeButton("取消", null)
                    .show()
        } else super.onBackPressed()
    }

    internal fun readMessages() {
        ProgressDialog.show(this)
        // On success the list reloads and edit mode ends. On failure the selection and edit mode
        // remain and only a toast is shown.
        mWorker.readMessages(mAdapter.getSelectMessages().toMutableList(), { result, msg ->
            ProgressDialog.dismiss()
            if (result) {
                mWorker.refresh()
                cancelEditModel()
            } else showToast(msg)
        })
    }

    // Works on whatever list it is given, which is copied into a mutable list before being passed
    // to the worker.
    internal fun deleteMessage(items: List<MessageEntity>) {
        ProgressDialog.show(this)
        mWorker.deleteMessages(items.toMutableList(), { result, msg ->
            ProgressDialog.dismiss()
            if (result) {
                mWorker.refresh()
                cancelEditModel()
            } else showToast(msg)
        })
    }

}
