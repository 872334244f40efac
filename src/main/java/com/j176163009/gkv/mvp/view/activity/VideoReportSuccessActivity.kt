/*
 * Confirmation page shown after a video report, with only a back arrow that closes it. It reuses
 * the mortgage-success presenter and contract, and nothing here calls the presenter; initView runs
 * from onCreate after super.onCreate.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MortgageSuccessContact
import com.j176163009.gkv.mvp.presenter.MortgageSuccessPresenter

import kotlinx.android.synthetic.main.activity_video_report_success.*

/**
 * 举报成功: the report of a video was received.
 */
class VideoReportSuccessActivity : BaseActivity<MortgageSuccessPresenter>(), MortgageSuccessContact.View {

    override fun getLayoutId(): Int = R.layout.activity_video_report_success

    override fun initPresenter(): MortgageSuccessPresenter = MortgageSuccessPresenter(this)

    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
