package com.jaltero.modules.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.mEndpoint
import com.jaltero.ncbase.network.mHeaders
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_inventory_statistic.*

class InventoryStatisticActivity : AppCompatActivity() {
    private var mUrl: String = ""

    companion object {
        fun newIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, InventoryStatisticActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_statistic)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener{
            finish()
        }
        // A missing extra falls back to an empty string, so loadUrl is never given null.
        mUrl = intent.getStringExtra("url") ?: ""
        initWebView()

        // The same mHeaders pairs are also stored as cookies for mEndpoint in initWebView.
        if (mHeaders.isNullOrEmpty())
            webview.loadUrl(mUrl)
        else
            webview.loadUrl(mUrl, mHeaders!!)

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        //Web view settings
        webview.settings.allowFileAccess = false
        webview.settings.domStorageEnabled = true
        webview.settings.databaseEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Remote debugging of web contents is on only when the installed app carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loadingPage.dismiss()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)

                if (uri.scheme == "js") {
                    if (uri.authority == "webview") {
                        //web-view是定义的标识
                        if (uri.getQueryParameter("type") == "detail") {
                            //调用跳转stock material detail
                            startActivity(StockMaterialDetailActivity.newIntent(this@InventoryStatisticActivity))
                        }
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Request-based overload used on newer API levels, with the same js: handling as the
            // string version.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val scheme = request?.url?.scheme
                if (scheme == "js") {
                    // web-view是web端和原生定义的Uri标识
                    if (request?.url?.authority == "webview") {
                        if (request.url.getQueryParameter("type") == "detail") {
                            startActivity(StockMaterialDetailActivity.newIntent(this@InventoryStatisticActivity))
                        }
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)

        val webCookies = NCCookieManager.getInstance(this).cookies
        for (webCookie in webCookies) {
            // Each cookie is written as name=value only, with no domain, path or expiry
            // attributes.
            cookieManager.setCookie(mEndpoint, "${webCookie.name()}=${webCookie.value()}")
        }

        if (!mHeaders.isNullOrEmpty()) {
            for ((key, value) in mHeaders!!) {
                cookieManager.setCookie(mEndpoint, "$key=$value")
            }
        }
        // Writes the cookie store to persistent storage.
        cookieManager.flush()
    }
}
