/*
 * Displays an HTML fragment passed in the intent extra "pic" in a WebView, under a white status
 * bar and a toolbar whose back button closes the screen. setWebView adds a style rule that limits
 * images to the page width and loads the markup with no base URL. The inner client keeps link
 * navigation inside the same WebView and cancels any load that hits an SSL error.
 */
package com.j176163009.gkv.mvp.view.activity

import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RaidersContact
import com.j176163009.gkv.mvp.presenter.RaidersPresenter

import kotlinx.android.synthetic.main.activity_rule_web.*

class RuleWebActivity : BaseActivity<RaidersPresenter>(),RaidersContact.View{
    override fun getLayoutId(): Int =R.layout.activity_rule_web
    override fun initView() {
        changeActionBarColor()
        setWebView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun initPresenter(): RaidersPresenter = RaidersPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun setWebView() {
        val data = intent.getStringExtra("pic")
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = webViewClient()
        webView.settings.blockNetworkImage = false
        // The added style limits every img to 100% width, so large pictures fit the screen width.
        webView.loadDataWithBaseURL(null, data + "<style>img{max-width:100%;}</style>", "text/html", "UTF-8", null)
    }


    private inner class webViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            // Returning true after loadUrl means this WebView handles each clicked link itself
            // instead of passing it to the system.
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?,
                                        error: SslError?) {
            handler!!.cancel()
        }
    }
}
