/*
 * Shows the transfer confirmation screen, naming the recipient by the masked form of the "phone"
 * extra sent by TransferMoneyActivity. It is wired to the MortgageSuccess presenter and contract
 * rather than a transfer-specific one. Its toolbar back action simply finishes the screen.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.mvp.contact.MortgageSuccessContact
import com.j176163009.gkv.mvp.presenter.MortgageSuccessPresenter

import kotlinx.android.synthetic.main.activity_transfer_success.*

class TransferSuccessActivity : BaseActivity<MortgageSuccessPresenter>(), MortgageSuccessContact.View {
    override fun initPresenter(): MortgageSuccessPresenter {
        return MortgageSuccessPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_success
    }

    override fun initView() {
        changeActionBarColor()
        toolbar.setNavigationOnClickListener { finish() }
        var phone = intent.getStringExtra("phone")
        // If the "phone" extra is absent, an empty string is inserted in its place, so the text
        // still renders.
        phoneContent.text = "向${phone?.maskMobile() ?: ""}转账"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_transfer_success)
        initView()
    }

    private fun changeActionBarColor() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }
}
