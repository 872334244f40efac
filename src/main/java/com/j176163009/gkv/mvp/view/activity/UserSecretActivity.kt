/*
 * Shows the web page at ShareContent.user_url in a LollipopFixedWebView, with JavaScript, DOM
 * storage and wide-viewport settings turned on. Link navigation stays inside the same WebView
 * through the inner client, and the toolbar's back button closes the activity.
 */
package com.j176163009.gkv.mvp.view.activity

import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.RaidersContact
import com.j176163009.gkv.mvp.presenter.RaidersPresenter
import com.j176163009.gkv.mvp.view.widget.LollipopFixedWebView
import com.j176163009.gkv.mvp.view.widget.ShareContent

class UserSecretActivity :BaseActivity<RaidersPresenter>(),RaidersContact.View{

    override fun initPresenter(): RaidersPresenter {
        return RaidersPresenter(this)
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_user_secret
    }

    override fun initView() {
        changeActionBarColor()
        setWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun setWebView() {
        val user_url = ShareContent.user_url
        findViewById<LollipopFixedWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<LollipopFixedWebView>(R.id.webView).webViewClient = webViewClient()
        // This is the same settings object whose javaScriptEnabled was just set, so the values
        // below are added to it.
        val webSettings = findViewById<LollipopFixedWebView>(R.id.webView).settings;
        webSettings.let {
            it.blockNetworkImage = false
            it.domStorageEnabled = true
            it.supportMultipleWindows()
            it.allowContentAccess = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            //设置是否使用viewport
            it.useWideViewPort = true
            // Together with useWideViewPort, this zooms the page out so the full viewport width
            // fits the screen.
            it.loadWithOverviewMode = true
            it.savePassword = true
            it.saveFormData = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.loadsImagesAutomatically = true
        }
        // A default WebChromeClient is set before loadUrl, so it is in place for the first page.
        findViewById<LollipopFixedWebView>(R.id.webView).webChromeClient=WebChromeClient()
        findViewById<LollipopFixedWebView>(R.id.webView).loadUrl(user_url)
    }

    private fun changeActionBarColor(){
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setStatusBarColor(resources.getColor(R.color.white),0, this, true)
    }

    private inner class webViewClient : WebViewClient() {
        /**
         * Keeps navigation inside this WebView: each URL the page tries to open is loaded here,
         * and returning true tells WebView the load has been handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling stops the load on any certificate error, so a page whose certificate
            // fails to verify is not shown.
            handler!!.cancel()
        }
    }

}
