/*
 * Shows the payment-success screen. Both the toolbar navigation and the system back button open
 * OrderActivity with type 0 and finish this screen, so leaving never returns to the order
 * confirmation page.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.MortgageSuccessContact
import com.j176163009.gkv.mvp.presenter.MortgageSuccessPresenter

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.jetbrains.anko.startActivity

class PaySuccessActivity : BaseActivity<MortgageSuccessPresenter>(), MortgageSuccessContact.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun initView() {
        changeActionBarColor()
        toolbar.setNavigationOnClickListener {
            startActivity<OrderActivity>("type" to 0)
            finish()
        }
    }

    override fun initPresenter(): MortgageSuccessPresenter {
        return MortgageSuccessPresenter(this)
    }

    override fun onBackPressed() {
        // super already handles the back press. OrderActivity is then started explicitly, so back
        // leads there instead of to whatever was below.
        super.onBackPressed()
        startActivity<OrderActivity>("type" to 0)
        finish()
    }

    private fun changeActionBarColor() {
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
