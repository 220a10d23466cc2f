package com.jaltero.activity.chart

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.mEndpoint
import com.jaltero.ncbase.network.mHeaders
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_inventory_statistic.*

/**
 * 网页报表（如生产日报）：extras "title" 标题，"url" 报表地址，带上登录的 cookie 打开
 */
class WebChartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_statistic)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener {
            finish()
        }
        initWebView()

        val url = intent.getStringExtra("url") ?: ""
        if (mHeaders.isNullOrEmpty())
            webview.loadUrl(url)
        else
            webview.loadUrl(url, mHeaders!!)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webview.settings.domStorageEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loadingPage.dismiss()
            }
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        for (cookie in NCCookieManager.getInstance(this).cookies) {
            cookieManager.setCookie(mEndpoint, "${cookie.name()}=${cookie.value()}")
        }
        cookieManager.flush()
    }
}
