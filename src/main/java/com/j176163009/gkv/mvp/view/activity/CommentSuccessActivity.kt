/*
 * Shows a fixed confirmation screen with a white status bar and a toolbar whose navigation icon
 * closes it. The screen only builds MortgageSuccessPresenter through initPresenter and makes no
 * calls to it.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MortgageSuccessContact
import com.j176163009.gkv.mvp.presenter.MortgageSuccessPresenter

import kotlinx.android.synthetic.main.activity_comment_success.*

class CommentSuccessActivity : BaseActivity<MortgageSuccessPresenter>(), MortgageSuccessContact.View {
    override fun initPresenter(): MortgageSuccessPresenter {
        return MortgageSuccessPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        // Closing is the screen's only action.
        toolbar.setNavigationOnClickListener { finish() }
    }
    private fun changeActionBarColor() {
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_success
    }
}
