/*
 * Runs the home screen: a three-page ViewPager kept in step with a bottom navigation bar, plus two
 * notification badges and handling of scanned codes. In onCreate the pager adapter receives the
 * task, menu and profile fragments, and two listeners map each page index to its navigation item
 * and back. Each onResume queries two endpoints whose results show or hide the badges, and every
 * subscription goes into a CompositeDisposable that is cleared in onDestroy. Text from the
 * listener given to CillicoHelper and text from the camera scan activity both reach
 * decodeProductCode, which routes by prefix and field count. A second back press within two
 * seconds opens the launcher instead of the default back handling.
 */
package com.jaltero

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import androidx.viewpager.widget.ViewPager
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.activity.ZXingActivity
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.helper.AuthUserHelper
import com.jaltero.modules.comm.adapters.CommFragmentPagerAdapter
import com.jaltero.modules.index.IndexMenuNewFragment
import com.jaltero.modules.index.IndexMyFragment
import com.jaltero.modules.index.IndexTaskFragment
import com.jaltero.modules.index.api.apiService
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.modules.inventory.InventoryHostActivity
import com.jaltero.modules.inventory.MaterialPrepareOutFragment
import com.jaltero.ncbase.PDAHelper.CillicoHelper
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.StatusBarHelper
import com.jaltero.util.ToastUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_main.*

class NCMainActivity : BaseActivity() {
    // Time in milliseconds of the last back press that showed the toast. Starting at 0 means the
    // first press always counts as more than 2000 ms since the last one.
    private var mExitTime: Long = 0

    // Assigned at the end of onCreate. onResume and onPause use it, and both run after onCreate.
    private lateinit var mPDAHelper: CillicoHelper
    // Sends scanned text into the same decodeProductCode path that the camera scan result uses.
    private val pdaResultListener = object : CillicoHelper.OnScanResultListener {
        override fun onScanResult(content: String) {
            decodeProductCode(content)
        }
    }
    // The order of fragments given to this adapter in onCreate sets the page indices 0, 1 and 2
    // that both navigation listeners rely on.
    private val mAdapter by lazy { CommFragmentPagerAdapter(supportFragmentManager) }
    private val mDisposables = CompositeDisposable()
    // The fragments are created once, when the activity object is built, and are then handed to
    // the adapter.
    private val mTaskFragment =
        IndexTaskFragment()
    private val mMenuFragment =
        IndexMenuNewFragment()
    private val mMyFragment = IndexMyFragment()

    companion object {
        // Request code that onActivityResult matches to recognise the result of the scan activity.
        const val QRCODE_REQUEST = 0
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, NCMainActivity::class.java)
            // CLEAR_TOP removes any activities above an existing instance of this activity in the
            // task instead of stacking a new one on top of them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.translucent(this)
        StatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            val authUser = AuthUserHelper.getAuthUser(this)
            // Uses the company name of the stored auth user as the title. The value is
            // force-unwrapped, so a stored user must exist here.
            it.title = authUser!!.companyName
        }
        doCheckPermission()
        mAdapter.setFragments(mTaskFragment, mMenuFragment, mMyFragment)
        viewPager.adapter = mAdapter
        // Maps each navigation item to a page index. This mapping must match the setFragments
        // order and the reverse mapping in onPageSelected. Returning true shows the item as
        // selected.
        navigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_task -> {
                    viewPager.currentItem = 0
                }
                R.id.navigation_menu -> {
                    viewPager.currentItem = 1
                }
                R.id.navigation_my -> {
                    viewPager.currentItem = 2
                }
            }
            return@setOnNavigationItemSelectedListener true
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            // Keeps the bottom bar in step when the user swipes between pages.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        navigation.selectedItemId = R.id.navigation_task
                    }
                    1 -> {
                        navigation.selectedItemId = R.id.navigation_menu
                    }
                    2 -> {
                        navigation.selectedItemId = R.id.navigation_my
                    }
                }
            }
        })
        // Must run after setContentView, because addBadge looks up the views inside navigation.
        initBadge()
        mPDAHelper = CillicoHelper(this, pdaResultListener)
    }

    override fun onResume() {
        super.onResume()
        mPDAHelper.onResume()
        checkNotification()
        SystemConfigHelper.loadConfig()
    }

    override fun onPause() {
        super.onPause()
        mPDAHelper.onPause()
    }

    override fun onDestroy() {
        // Disposing the pending requests stops their callbacks from changing badge views after the
        // activity is destroyed.
        mDisposables.clear()
        super.onDestroy()
    }

    // Small icon views placed over navigation items 0 (task) and 2 (my). They are created on first
    // use in initBadge and start hidden.
    private val mTaskBadge by lazy { ImageView(this) }
    private val mMyBadge by lazy { ImageView(this) }
    private fun initBadge() {
        mTaskBadge.setImageResource(R.mipmap.ic_notify)
        mTaskBadge.visibility = View.GONE
        mMyBadge.setImageResource(R.mipmap.ic_notify)
        mMyBadge.visibility = View.GONE
        addBadge(0, mTaskBadge)
        addBadge(2, mMyBadge)
    }

    private fun addBadge(position: Int, badge: View) {
        // Reaches into the child views of the bottom navigation: its first child is expected to be
        // the menu view, and that view's child at position is the item. If either cast fails, item
        // is null and the badge is not added.
        val item = (navigation.getChildAt(0) as? BottomNavigationMenuView)?.getChildAt(position) as? BottomNavigationItemView
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The view is centred horizontally, then the margins push it down and to the right so it
        // sits near the icon's top-right.
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = resources.getDimension(R.dimen.margin_4).toInt()
        params.leftMargin = resources.getDimension(R.dimen.margin_12).toInt()
        item?.addView(badge, params)
    }

    private fun checkNotification() {
        apiService(this).indexTasks()
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<IndexTaskEntity>>() {
                override fun onSuccess(data: List<IndexTaskEntity>?) {
                    // The badge shows if any task has a quantity above 0, and a null quantity
                    // counts as 0. For example, quantities [0, null, 3] make it visible, while [0,
                    // null] hide it.
                    var badgeVisible = false
                    data?.forEach {
                        if ((it.quantity?.toDouble() ?: 0.0) > 0.0)
                            badgeVisible = true
                    }
                    mTaskBadge.visibility = if (badgeVisible) View.VISIBLE else View.GONE
                }

                override fun onFailed(code: Int, msg: String) {
                    // On failure the badge is hidden rather than left in its previous state.
                    mTaskBadge.visibility = View.GONE
                }

                // Registered so that onDestroy can dispose the request.
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
        apiService(this).remindMessage()
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Int>() {
                override fun onSuccess(data: Int?) {
                    // A null or non-positive count hides the badge. For example, 0 gives GONE and
                    // 2 gives VISIBLE.
                    mMyBadge.visibility = if ((data ?: 0) <= 0) View.GONE else View.VISIBLE
                }

                override fun onFailed(code: Int, msg: String) {
                    mMyBadge.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_new, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.mainScan -> {
                val intent = Intent(this, ZXingActivity::class.java)
                // The result comes back in onActivityResult under QRCODE_REQUEST.
                startActivityForResult(intent, QRCODE_REQUEST)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            QRCODE_REQUEST -> {
                // Cancelled or failed scans are ignored. The scanned text is read from the
                // "content" extra.
                if (resultCode == Activity.RESULT_OK)
                    decodeProductCode(data?.getStringExtra("content"))
            }
            else -> {}
        }
    }

    // Routes scanned text. Null or blank input is ignored. Codes starting with "SP" open a
    // warehouse bin. "TASK|PM" codes open material prepare-out. Codes with more than six fields
    // open the flutter process-flow page. Anything else shows a toast.
    private fun decodeProductCode(content: String?) {
        if (content == null || content.isBlank())
            return
        // An "SP" code never falls through. For example, "SP|15" opens bin 15, while "SP|x" or a
        // code with a single field returns silently.
        if (content.startsWith("SP")) {
            val qrCodeData = content.split("|")
            if (qrCodeData.size >= 2) {
                // warehouseBinId
                val warehouseBinId = qrCodeData[1].trim().toIntOrNull() ?: return
                ARouter.getInstance().build("/inventory/InventoryLocationInfoActivity").withInt("warehouseBinId", warehouseBinId).navigation()
            }
            return
        }

        // Trailing empty fields are dropped, so "TASK|PM|" counts as the two fields ["TASK",
        // "PM"].
        val words = content.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // "TASK|PM" opens prepare-out with no arguments, "TASK|PM|1" passes (1, ""), and
        // "TASK|PM|1|X" passes (1, "X"). Any other third field falls through, and with four fields
        // or fewer it reaches the toast.
        if (words.size >= 2 && words[0] == "TASK" && words[1] == "PM") {
            if (words.size == 2) {
                InventoryHostActivity.startInventoryHostActivity(this, InventoryHostActivity.MATERIAL_PREPARE_OUT)
                return
            } else if (words.size == 3) {
                if (words[2] == "1") {
                    InventoryHostActivity.startInventoryHostActivity(this, InventoryHostActivity.MATERIAL_PREPARE_OUT, MaterialPrepareOutFragment.newArguments(1, ""))
                    return
                }
            } else if (words.size == 4) {
                if (words[2] == "1") {
                    InventoryHostActivity.startInventoryHostActivity(this, InventoryHostActivity.MATERIAL_PREPARE_OUT, MaterialPrepareOutFragment.newArguments(1, words[3]))
                    return
                }
            }
        }

        // Seven or more fields, such as "a|b|c|d|e|f|g", send the whole raw text as the result
        // parameter of the flutter route. Shorter codes show a toast saying the product code has
        // no batch information.
        if (words.count() > 6) {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/production/process_flow?result=" + content).navigation()
        } else {
            this.showToast("该产品二维码不包含批量信息")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 2000 ms after the recorded one, shows the
            // toast and records the time. A second press within 2000 ms starts the home screen.
            // The back key is consumed in both cases.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.show(this, "再按一次回到桌面")
                mExitTime = System.currentTimeMillis()
            } else {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
