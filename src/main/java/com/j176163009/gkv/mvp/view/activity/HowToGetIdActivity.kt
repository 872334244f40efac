/*
 * Shows a help page whose only behaviour is a toolbar back arrow that finishes the activity and a
 * blue status bar. onCreate calls initView once, which sets up both.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.EmptyPageContact
import com.j176163009.gkv.mvp.presenter.EmptyPagePresenter

import kotlinx.android.synthetic.main.activity_how_to_get_id.*

/**
 * 如何获取ID
 */
class HowToGetIdActivity  : BaseActivity<EmptyPagePresenter>(), EmptyPageContact.View{
    // The presenter is created bound to this activity as its view.
    override fun initPresenter(): EmptyPagePresenter {
        return EmptyPagePresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
    }

    private fun changeActionBarColor() {
        // The back arrow closes only this activity.
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg),0,this,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    override fun getLayoutId(): Int = R.layout.activity_how_to_get_id
}
