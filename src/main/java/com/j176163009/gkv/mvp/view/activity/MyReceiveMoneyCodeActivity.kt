/*
 * Shows a QR code built from the stored "phone" value, along with a masked form of that value.
 * Both appear in two image/text pairs, and a button saves a picture of the receiveCode1 view as a
 * JPEG. onCreate runs initView, which sets up the toolbar and status bar, wires the save button,
 * and then builds the code. Saving needs the storage permissions to be granted at tap time.
 */
package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.os.Bundle
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.mvp.contact.MyReceiveCodeContact
import com.j176163009.gkv.mvp.presenter.MyReceiveCodePresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.ImageUtils
import com.j176163009.gkv.mvp.view.widget.loadavatar.Utils.FileUtil
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_my_receive_money_code.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyReceiveMoneyCodeActivity : BaseActivity<MyReceiveCodePresenter>(), MyReceiveCodeContact.View {

    /**
     * 各种回调
     */

    override fun initPresenter(): MyReceiveCodePresenter {
        return MyReceiveCodePresenter(this)
    }


    override fun initView() {
        changeActionBarColor()
        setClick()
        initCodeData()
    }

    /**
     * 生成二维码
     */
    private fun initCodeData() {
        // A null stored value becomes the empty string. The check below then skips all setup, so
        // the views keep what the layout gives them.
        val uid = StringBuilder(getString("phone") ?: "")
        if(uid.toString()!=""){
            val bitmap = CodeUtils.createImage(uid.toString(), AppUtil.dp2px(143f), AppUtil.dp2px(143f), null)
            receiveMoneyCode.setImageBitmap(bitmap)
            // Keeps the first 3 and the last (length - 7) characters and masks the middle with
            // four stars, e.g. "13812345678" becomes "138****5678". A stored value shorter than 7
            // characters keeps only its first three.
            phone.text = uid.toString().maskMobile()
            receiveMoneyCode1.setImageBitmap(bitmap)
            phone1.text = uid.toString().maskMobile()
        }
    }

    /**
     * 各种修改
     */
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.enter_title_bg), 0, this, false)
    }

    private fun setClick() {
        ensure.setOnClickListener {
            // The storage permissions are requested on each tap. The capture runs only in
            // onGranted, and the denied path just shows a toast.
            AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted { permissions ->
                    ImageUtils.layoutView(receiveCode1, receiveCode1.measuredWidth, receiveCode1.measuredHeight)
                    // The name is "receive_money", then the current day as eight digits, then
                    // ".jpg". Every save made on the same day therefore uses the same file name.
                    val formatter = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                    val dates = Date()
                    FileUtil.saveFile(
                        this,
                        "receive_money" + formatter.format(dates) + ".jpg",
                        ImageUtils.loadBitmapFromView(receiveCode1)
                    )
                }
                .onDenied {
                    AppUtil.showToast("没有权限无法保存呦")
                }
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API held for this activity once it is destroyed.
        UMShareAPI.get(this).release()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_receive_money_code
    }

}
