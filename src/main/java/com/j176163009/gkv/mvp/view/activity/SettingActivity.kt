/*
 * Shows the settings menu, which opens other screens, logs out, and checks for app updates. A tap
 * on versionInfo sends the installed version code to the presenter, and the answer comes back
 * through setVersionData. That method compares the server's version with the installed one and
 * either starts the update flow or shows a toast. The activity also registers with ListenerManager
 * in initView and unregisters in onDestroy, and these two calls must stay paired.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.mvp.contact.SettingContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.VersionData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.SettingPresenter
import com.j176163009.gkv.mvp.view.update.AppUpDateUtils
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils

import kotlinx.android.synthetic.main.activity_setting.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class SettingActivity: BaseActivity<SettingPresenter>(), SettingContact.View, IListener {

    /**
     * A null result is ignored. A missing versionCode counts as "0" and a missing isForcedUpdate
     * as "false". If the server sends "12" and 11 is installed, the update check starts; "11"
     * against 11 shows the up-to-date toast. A non-numeric code shows nothing at all.
     */
    override fun setVersionData(versionData: VersionData?) {
        versionData ?: return
        val versioncode = CommonUtils.getAppVersionCode(MyApplication.getInstence())
        val versionNum = versionData.versionCode ?: "0"
        val isForceUpdate = versionData.isForcedUpdate ?: "false"
        if (CommonUtils.isNumeric(versionNum)) {
            if (versionNum.toInt() > versioncode) {
                AppUpDateUtils.init(SettingActivity@this).isMain().checkVersion(versionData.packageUrl, versionData.notice, isForceUpdate)
            } else {
                AppUtil.showToast("当前已是最新版本")
            }
        }
    }

    override fun initView() {
        // Registration lets ListenerManager reach this activity through notifyAllActivity until
        // onDestroy removes it.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        setClick()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    private fun setClick() {
        loginOut.setOnClickListener {
            if (!NetworkUtils.isNetworkConnected(this)) {
                AppUtil.showToast(R.string.network_wrong)
                return@setOnClickListener
            } else {
                // Logout sends an empty JSON object as the request body.
                var params = mapOf<String,String>()
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter!!.loginOut(body)
            }
        }
        personalInfo.setOnClickListener {
            startActivity<PersonalInfoActivity>()
        }
        shipAddress.setOnClickListener {
            // The "type" extra tells ShipAddressActivity it was opened from settings, and "reset"
            // does the same for ResetPasswordActivity.
            startActivity<ShipAddressActivity>("type" to "setting")
        }
        tradePsd.setOnClickListener {
            startActivity<SetPayPsdActivity>()
        }
        loginPsd.setOnClickListener {
            startActivity<ResetPasswordActivity>("type" to "reset")
        }
        versionInfo.setOnClickListener {
            getVersionData()
        }
        feedBack.setOnClickListener {
            startActivity<FeedBackActivity>()
        }
        shielding.setOnClickListener {
            startActivity<ShieldingActivity>()
        }
    }


    /**
     * 获取最新的版本数据
     */
    private fun getVersionData() {
        // The request names the platform and the installed version code, both as strings.
        val params = LinkedHashMap<String,String>()
        val versioncode = CommonUtils.getAppVersionCode(SettingActivity@this)
        params["type"] = "Android"
        params["versionCode"] = versioncode.toString()
        mPresenter?.getVersionData(params)
    }



    override fun initPresenter() = SettingPresenter(this)

    override fun getLayoutId() = R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

    override fun notifyAllActivity(str: String) {
    }
}
