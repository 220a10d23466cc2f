/*
 * Shows a quality report web page filtered by a procedure and a time range, restoring the last
 * filter on start and saving it on exit. onCreate reads the intent and the saved filter, then
 * builds the toolbar, the web view and two filter popups, then wires throttled clicks that open
 * them. Each filter listener updates the shared fields procedureId, state, startTime and endTime
 * and calls loadData, which appends them to the intent's url as query parameters. The app's
 * session cookies are copied into the WebView cookie store before any page is requested.
 */
package com.jaltero.modules.dashboard

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.BaseActivity
import com.jaltero.modules.dashboard.entities.ProcedureBean
import com.jaltero.modules.dashboard.view.ProcedureFilterView
import com.jaltero.modules.dashboard.view.TimeFilterView
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.mEndpoint
import com.jaltero.newcore.R
import com.jaltero.preferences.SearchHistoryPreferences
import com.jaltero.util.getMondayOrSunday
import kotlinx.android.synthetic.main.quality_report_activity.*
import java.util.concurrent.TimeUnit

class QualityReportActivity : BaseActivity() {

    /**
     * Time filter mode as handled in params: 0 today, 1 this week, 2 this month, 3 a custom range
     * shown as start/end; defaults to 1.
     */
    private var state: Int = 1
    private lateinit var mUrl: String
    private lateinit var mTitle: String
    private var procedureId: Long? = null
    private var procedureName: String? = null
    private var startTime: String = getMondayOrSunday(1) ?: ""
    private var endTime: String = getMondayOrSunday(2) ?: ""
    private var selectedProcedure: ProcedureBean? = null
    private lateinit var timeFilterView: TimeFilterView
    private lateinit var procedureFilterView: ProcedureFilterView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quality_report_activity)
        params()
        initView()
        initEvent()
    }

    // Restores the filter saved in onDestroy if it belongs to the current staff member
    private fun params() {
        mUrl = intent.getStringExtra("url")
        mTitle = intent.getStringExtra("title")
        SearchHistoryPreferences.getQrProcedureSearchKeys(this)?.run {
            // The saved record holds six pipe-separated fields in the order onDestroy writes them:
            // name, id, start, end, state and staff name; any other count discards it.
            val params = this.split("|")
            if (params.size != 6) return
            User.current(this@QualityReportActivity)?.run {
                // String interpolation in onDestroy turns null values into "null", so a record
                // saved without a chosen procedure, or by another staff member, is ignored.
                if (staffName != params[5] || params[0] == "null" || params[1] == "null") return
                procedureName = params[0]
                procedureId = params[1].toLong()
                startTime = params[2]
                endTime = params[3]
                state = params[4].toInt()
                selectedProcedure = ProcedureBean(procedureId, procedureName)
                when (state) {
                    0 -> tvTime.text = "今天"
                    1 -> tvTime.text = "本周"
                    2 -> tvTime.text = "本月"
                    3 -> tvTime.text = "$startTime/$endTime"
                }
                tvTime.setTextColor(resources.getColor(R.color.primary))
            }
        }
    }

    private fun initEvent() {
        // throttleFirst drops further clicks within one second of the first, so a quick double tap
        // opens the popup only once.
        RxView.clicks(findViewById(R.id.procedureNameFilter))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                procedureFilterView.show(findViewById(R.id.topLine), selectedProcedure)
                // The arrow turns up while the popup is open; the dismiss listener below turns it
                // back down.
                icProcedureIcon.setImageResource(R.drawable.ic_full_up_blue)
            }
        RxView.clicks(findViewById(R.id.timeFilter))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                timeFilterView.show(findViewById(R.id.topLine))
                icTimeIcon.setImageResource(R.drawable.ic_full_up_blue)
            }
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar!!.title = mTitle
        toolbar.setNavigationOnClickListener { finish() }
        initWebView()
        // params must run before this line so the popup starts with the restored procedure
        // selected.
        procedureFilterView = ProcedureFilterView(this, selectedProcedure)
        procedureFilterView.onSelectProductListener = {
            this@QualityReportActivity.selectedProcedure = it
            tvProcedureName.text = it?.procedureName
            tvProcedureName.setTextColor(resources.getColor(R.color.primary))
            procedureName = it?.procedureName
            procedureId = selectedProcedure?.id
            loadData()
        }
        procedureFilterView.setOnDismissListener {
            icProcedureIcon.setImageResource(R.drawable.ic_full_down_blue)
        }
        // Built with the restored state and range, so the popup opens on the last used time
        // filter.
        timeFilterView = TimeFilterView(this, fragmentManager, state, startTime, endTime)
        timeFilterView.onStateSelectListener = { state, time, start, end ->
            this@QualityReportActivity.state = state
            this@QualityReportActivity.startTime = start
            this@QualityReportActivity.endTime = end
            tvTime.text = time
            tvTime.setTextColor(resources.getColor(R.color.primary))
            loadData()
        }
        timeFilterView.setOnDismissListener {
            icTimeIcon.setImageResource(R.drawable.ic_full_down_blue)
        }
    }

    private fun initWebView() {
        webview.settings.apply {
            allowFileAccess = false
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the progress view that loadData shows before each request.
                layout_progress.hide()
            }
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val cookies = NCCookieManager.getInstance(this).cookies
        for (cookie in cookies) {
            // Each cookie is set as name=value for mEndpoint, so requests to that host carry the
            // app's session; flush persists them.
            cookieManager.setCookie(mEndpoint, "${cookie.name()}=${cookie.value()}")
        }
        cookieManager.flush()
    }

    fun loadData() {
        // Without a procedure no report is requested; the label falls back to its placeholder
        // text.
        if (procedureId == null) {
            tvProcedureName.text = "工序"
            layout_progress.hide()
            return
        }
        // With procedureId 12 this gives
        // mUrl?procedureId=12&start_time=<startTime>&end_time=<endTime>, the values inserted as
        // they are.
        val url = "$mUrl?procedureId=$procedureId&start_time=$startTime&end_time=$endTime"
        layout_progress.show()
        webview.loadUrl(url)
    }

    override fun onDestroy() {
        // Written in the exact field order params reads back on the next launch.
        SearchHistoryPreferences.addQrProcedureSearchKey(
            this,
            "$procedureName|$procedureId|$startTime|$endTime|$state|${User.current(this)?.staffName}"
        )
        procedureFilterView.destroy()
        super.onDestroy()
    }
}
