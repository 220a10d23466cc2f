/*
 * Shows a pager of device-board fragments, one per machine group fetched from the worker when the
 * screen is created, with a row of dot indicators that follows the selected page. Two lists are
 * kept in step: fragments backs the pager adapter, and mGroups supplies the group numbers shown in
 * the move dialog. Fragments report move and delete requests through OnMovePageConfirmListener,
 * and the toolbar menu adds a group through a name dialog. Each worker callback either updates
 * both lists and rebuilds the indicators or shows the returned message as a toast.
 */
package com.jaltero.modules.procedure

import android.app.ActionBar
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.BaseActivity
import com.jaltero.modules.procedure.adapters.DevicePageAdapter
import com.jaltero.modules.procedure.entities.MachineBean
import com.jaltero.modules.procedure.entities.MachineGroups
import com.jaltero.modules.procedure.views.MoveViewDialog
import com.jaltero.modules.procedure.workers.DeviceBoardWorker
import com.jaltero.ncbase.utils.StatusBarUtil
import com.jaltero.util.DPUtil
import com.jaltero.util.ToastUtil
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_device_board.*

class DeviceBoardActivity : BaseActivity(), DeviceBoardFragment.OnMovePageConfirmListener {

    companion object {
        fun newIntent(context: Context) = Intent(context, DeviceBoardActivity::class.java)
    }

    private var dialogView: View? = null
    // Created on the first move request and reused afterwards; its group numbers are refreshed
    // whenever mGroups changes.
    private var moveDialog: MoveViewDialog? = null
    // The list order is the page order, so index n here is pager item n.
    private val fragments = arrayListOf<DeviceBoardFragment>()
    private val viewpageadapter by lazy {
        DevicePageAdapter(fragments, supportFragmentManager)
    }
    private val mWorker by lazy {
        DeviceBoardWorker(this)
    }
    // Rebuilt by showIndexView with one dot per fragment, so indexes line up with pager positions.
    private val imageviews = arrayListOf<ImageView>()
    private var mGroups = arrayListOf<MachineGroups>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.statusBarDarkMode(this, true)
        setContentView(R.layout.activity_device_board)
        initToolbar()
        initData()
    }

    private fun initData() {
        mWorker.getMachineGroups { success, data, message ->
            if (success) {
                initFragments(data)
            } else {
                ToastUtil.show(this, message)
            }
        }
    }

    private fun initFragments(data: ArrayList<MachineGroups>?) {
        // A null result counts as an empty list, so the pager still gets its adapter, just with no
        // pages.
        mGroups.addAll(data ?: arrayListOf())
        data?.forEach {
            val fragment = DeviceBoardFragment.newInstance(it.name,it.id,it.status)
            fragments.add(fragment)
        }
        initViewPage()
    }

    private fun initViewPage() {
        viewpager.adapter = viewpageadapter
        // The dots are built for page 0 before the listener is added, because the pager opens on
        // that page.
        showIndexView(0)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectImageView(position)
            }
        })
    }

    override fun onMoveDialog(deviceBoardFragment: DeviceBoardFragment, oldGroup: Int, oldId: Int, bean: MachineBean) {
        if (moveDialog == null) {
            moveDialog = MoveViewDialog(this)
            setBottomDialogNumber()
        }
        // The listener is replaced on every request so that it captures this request's fragment
        // and bean.
        moveDialog?.setOnConfirmListener { page, newGroup, newNumber ->
            if (page == viewpager.currentItem) {
                // newNumber is 1-based, so choosing position 3 moves the bean to index 2 of the
                // current page, without a worker call.
                deviceBoardFragment.moveInPageIndex(bean,newNumber-1,true)
            } else {
                // Moves to another page go through the worker, and only the source fragment is
                // reloaded afterwards.
                moveOtherPage(oldGroup, oldId, newGroup, newNumber, deviceBoardFragment)
            }
        }
        moveDialog?.show()
    }

    override fun onDeletePage(currentFragment: DeviceBoardFragment, groupId: Int?) {
        // The adapter must be notified right after the list changes, or the pager would still show
        // the removed page.
        fragments.remove(currentFragment)
        viewpageadapter.notifyDataSetChanged()
        showIndexView(viewpager.currentItem)
        // Dropping the group with the same id keeps the move dialog's choices in line with the
        // pages that remain.
        val remaining = mGroups.filter { it.id != groupId }
        mGroups.clear()
        mGroups.addAll(remaining)
        setBottomDialogNumber()
    }

    private fun moveOtherPage(oldGroup: Int, oldId: Int, newGroup: Int, newNumber: Int, deviceBoardFragment: DeviceBoardFragment) {
        mWorker.moveMachine(oldGroup, oldId, newGroup, newNumber) { success, data, message ->
            if (success) {
                deviceBoardFragment.initData()
            } else {
                ToastUtil.show(this, message)
            }
        }
    }

    private fun setBottomDialogNumber() {
        moveDialog?.setNumberData(mGroups)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.title = "设备看板"
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_device, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_add_device -> {
                addDeviceDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun addDeviceDialog() {
        // A new view is inflated each time, so the name field always starts empty.
        dialogView = View.inflate(this, R.layout.layout_edit_page_name, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialogView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dialog.dismiss() }
        dialogView?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            dialog.dismiss()
            // The text is read when confirm is tapped; empty input is passed on unchanged.
            addFragment(dialogView?.findViewById<EditText>(R.id.et_page_name)?.editableText.toString())
        }
        dialog.show()
    }

    private fun addFragment(title: String) {
        mWorker.addGroup(title) { success, data, message ->
            if (success) {
                // If the worker returns no group, the fragment is built with id 0 and status 0,
                // and mGroups is left unchanged.
                val fragment = DeviceBoardFragment.newInstance(data?.name,data?.id ?: 0,data?.status ?: 0)
                data?.let { mGroups.add(it) }
                setBottomDialogNumber()
                fragments.add(fragment)
                viewpageadapter.notifyDataSetChanged()
                showIndexView(viewpager.currentItem)
            } else {
                ToastUtil.show(this, message)
            }
        }
    }

    private fun showIndexView(i: Int) {
        // With zero or one page no dots are built, and the method returns before touching the row.
        if (fragments.size <= 1) return
        ll_postion.visibility = View.VISIBLE
        ll_postion.removeAllViews()
        imageviews.clear()
        // This loop variable hides the parameter i, and the parameter is used again only after the
        // loop ends.
        for (i in 0 until fragments.size) {
            val view = ImageView(this)
            view.setBackgroundResource(R.drawable.select_fragment_index)
            imageviews.add(view)

            val params = LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT)
            params.leftMargin = DPUtil.dpToPx(5, this)
            ll_postion.addView(view, params)
        }
        selectImageView(i)
    }

    private fun selectImageView(i: Int) {
        for (index in 0 until imageviews.size) {
            // Only the dot at index i is selected; an index outside the range leaves every dot
            // unselected.
            imageviews[index].isSelected = index == i
        }
    }

    override fun onDestroy() {
        // Pending worker requests are cancelled before the activity's own teardown runs.
        mWorker.cancel()
        super.onDestroy()
    }

}
