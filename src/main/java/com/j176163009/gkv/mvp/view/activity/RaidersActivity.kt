/*
 * Shows one image, whose address comes in the "pic" intent extra, in a WebView by wrapping it in a
 * generated img tag that is scaled to the view width. onCreate calls initView, which sets up the
 * toolbar back button and status bar colour, then configures and loads the WebView. The inner
 * client keeps link navigation inside the same view and cancels loads that hit certificate errors.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RaidersContact
import com.j176163009.gkv.mvp.presenter.RaidersPresenter

import kotlinx.android.synthetic.main.activity_raiders.*

class RaidersActivity : BaseActivity<RaidersPresenter>(), RaidersContact.View {

    override fun initView() {
        changeActionBarColor()
        setWebView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun initPresenter(): RaidersPresenter {
        return RaidersPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_raiders
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        // htmlEncode escapes quotes and angle brackets so the extra stays inside the src
        // attribute; a missing extra becomes the literal text null through toString.
        val html = "<img src=\"" + TextUtils.htmlEncode(intent.getStringExtra("pic").toString()) + "\" style=\"max-width: 100%;\" />"

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient()
        webView.settings.blockNetworkImage = false
        // A null base URL loads the markup with an about:blank origin, so only an absolute image
        // address resolves.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private inner class webViewClient : WebViewClient() {
        /**
         * Returning true after loadUrl keeps each tapped link inside this WebView instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Pages with invalid certificates are not loaded
            handler!!.cancel()
        }

    }
}
