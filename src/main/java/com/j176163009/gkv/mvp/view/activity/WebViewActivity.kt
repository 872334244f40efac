/*
 * Opens one web page inside the app with JavaScript and DOM storage turned on. initView reads the
 * url, title, isShare and isLogin extras; missing strings become empty and missing flags become
 * false. The share button is shown only when isShare is set. When isLogin is set, login cookies
 * are written before the page first loads. Links stay in the same WebView, and back walks the page
 * history before it closes the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RaidersContact
import com.j176163009.gkv.mvp.presenter.RaidersPresenter
import com.j176163009.gkv.mvp.view.widget.JS2AndroidUtil
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * A web page of a banner, buoy or pop-up ("web_page" jumps): extras url, title, isLogin (the page
 * gets the login token as a cookie) and isShare (the page can be shared).
 */
class WebViewActivity : BaseActivity<RaidersPresenter>(), RaidersContact.View {

    override fun initPresenter(): RaidersPresenter {
        return RaidersPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        toolbar_title.text = title
        if (intent.getBooleanExtra("isShare", false)) {
            share.visibility = View.VISIBLE
            // The shared text is the page's own title at the moment of the tap, falling back to
            // the title extra while the page has none.
            share.setOnClickListener { ShareUtil.shareUrlNet(this, url, title, webView.title ?: title, R.drawable.logo) }
        }
        setWebView(url, intent.getBooleanExtra("isLogin", false))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(url: String, isLogin: Boolean) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = webViewClient()
        webView.webChromeClient = WebChromeClient()
        if (isLogin) {
            // This runs before loadUrl so the very first request already carries the cookies.
            JS2AndroidUtil.synCookies(this, url, webView)
        }
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back first steps through the pages visited inside the WebView; only when no history is
        // left does it close the activity.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    private inner class webViewClient : WebViewClient() {
        // Links open in this same page.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling stops the load on any certificate error, so such a page stays blank
            // instead of showing.
            handler!!.cancel()
        }
    }
}
