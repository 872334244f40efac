/*
 * A static result screen: its presenter is created but never called here. initView, run from
 * onCreate after the base class's setup, only colours the status bar white and makes the toolbar's
 * back arrow close the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MortgageSuccessContact
import com.j176163009.gkv.mvp.presenter.MortgageSuccessPresenter

import kotlinx.android.synthetic.main.activity_mortgage_success.*

/**
 * 抵押成功: the merchant entry application is sent and its DXT pledged.
 */
class MortgageSuccessActivity : BaseActivity<MortgageSuccessPresenter>(), MortgageSuccessContact.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_mortgage_success
    }

    override fun initPresenter(): MortgageSuccessPresenter {
        return MortgageSuccessPresenter(this)
    }

    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
