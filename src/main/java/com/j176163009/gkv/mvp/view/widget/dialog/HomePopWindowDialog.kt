/*
 * Shows a promotional banner in a non-cancelable popup and turns a tap on the banner into
 * navigation inside the app. A tap on the close icon only dismisses. A banner tap first checks the
 * login requirement carried in data, then calls setData, which parses data.jumpVal. Depending on
 * the parsed jump type, setData starts an activity, switches a MainActivity tab, sends a
 * broadcast, or asks the host listener for a config picture. The host must call
 * set_account_config_list before the banner is tapped, or the invitation and strategy jumps do
 * nothing.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.mvp.model.entity.PopWindowDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.activity.GoodShopActivity
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.LimitTimeActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.NewPeopleDetailActivity
import com.j176163009.gkv.mvp.view.activity.RecommendDetailActivity
import com.j176163009.gkv.mvp.view.activity.TopActivity
import com.j176163009.gkv.mvp.view.activity.WebViewActivity
import com.j176163009.gkv.mvp.view.activity.WeeklyDetailActivity
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.LoginUtil
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageTenView
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_main.navigationBar

/**
 * Popup dialog that shows a banner image and, when the banner is tapped, jumps to the screen
 * described by data.jumpVal. The hosting activity and data are passed to the constructor, not
 * restored from arguments, so a copy the system recreates closes.
 */
class HomePopWindowDialog(activity: AppCompatActivity? = null, var data: PopWindowDatas = PopWindowDatas("", "", "", "", "", false, false, "")) : DialogFragment(), View.OnClickListener {
    /**
     * Uses the activity passed to the constructor, or else the fragment's own host cast to
     * AppCompatActivity on first use. The JVM name keeps the generated getter from clashing with
     * Fragment.getActivity().
     */
    @get:JvmName("getActivity_2") val activity: AppCompatActivity by lazy { activity ?: requireActivity() as AppCompatActivity }
    /**
     * Stays null until set_account_config_list is called; the safe calls in setData then skip the
     * config request.
     */
    private var onWithDrawMoneyDetailDialog: OnHomePopWindowDialog? = null
    /**
     * A banner tap always dismisses, whether it routed somewhere or sent the user to login. When
     * data.isLogin is true and the "user_state" flag is false, only the login screen opens and no
     * jump happens.
     */
    override fun onClick(view: View) {
        if(view.id == R.id.close){
            dismiss()
        }else if(view.id == R.id.bannerImg){
            if(data.isLogin){
                if(!getBoolen("user_state")){
                    LoginUtil.turnToLogin(activity)
                }else{
                    setData()
                }
            }else{
                setData()
            }
            dismiss()
        }
    }

    // jumpVal is made of parts joined by ",,": the jump type, its target and an optional extra value
    private fun setData() {
        // For example, "activity,,recommended,,12" gives ["activity", "recommended", "12"] and
        // opens RecommendDetailActivity with specialId 12. A value without ",," (including an
        // empty one) yields a single part and nothing happens.
        val result = data.jumpVal.split(",,")
        if(result.isNotEmpty() && result.size > 1){
            when (result[0]) {
                "activity" -> {
                    when (result[1]) {
                        "storeRecommended" -> {
                            activity.startActivity<GoodShopActivity>()
                        }
                        "spikeActivity" -> {
                            activity.startActivity<LimitTimeActivity>()
                        }
                        "top" -> {
                            activity.startActivity<TopActivity>()
                        }
                        "weekFeatured" -> {
                            activity.startActivity<WeeklyDetailActivity>()
                        }
                        "recommended" -> {
                            // An extra value is used only if it is numeric; a non-numeric extra is
                            // ignored. With no extra, the jump is broadcast as "toCommendFragment"
                            // through ListenerManager instead.
                            if(result.size > 2){
                                if(CommonUtils.isNumeric(result[2])){
                                    activity.startActivity<RecommendDetailActivity>("specialId" to result[2].toInt())
                                }
                            }else{
                                ListenerManager.getInstance().sendBroadCast("toCommendFragment")
                            }
                        }
                        "newExclusive" -> {
                            activity.startActivity<NewPeopleDetailActivity>()
                        }
                    }
                }
                "system_page" -> {
                    when(result[1]){
                        "mall" -> {

                        }
                        "entering" -> {
                            // Tab switching needs the host to be MainActivity; from any other host
                            // this jump does nothing. Without login, the login screen opens
                            // instead.
                            if(activity is MainActivity){
                                if(!getBoolen("user_state")){
                                    LoginUtil.turnToLogin(activity)
                                }else{
                                    (activity as MainActivity).navigationBar.selectTab(3)
                                }
                            }
                        }
                        "earnings" -> {
                            if(activity is MainActivity){
                                if(!getBoolen("user_state")){
                                    LoginUtil.turnToLogin(activity)
                                }else{
                                    (activity as MainActivity).navigationBar.selectTab(2)
                                }
                            }
                        }
                        "invitation" -> {
                            // This jump, unlike "strategy", requires login before the listener is
                            // asked for the "INVITE_SHARE_PIC" config.
                            if(!getBoolen("user_state")){
                                LoginUtil.turnToLogin(activity)
                            }else{
                                onWithDrawMoneyDetailDialog?.get_account_config_list("INVITE_SHARE_PIC")
                            }
                        }
                        "strategy" -> {
                            onWithDrawMoneyDetailDialog?.get_account_config_list("RAIDERS_DETAIL_PIC")
                        }
                        "exchange" -> {
                            if(activity is MainActivity){
                                (activity as MainActivity).navigationBar.selectTab(1)
                            }
                        }
                        "classify" -> {
                            if(result.size > 2 ){
                                // Only sent when a third part exists; a receiver registered for
                                // the "classify" action reads that part from the "tJumpVal" extra.
                                sendBroadcast("classify",result[2])
                            }
                        }
                    }
                }
                "web_page" -> {
                    // The URL is the second part taken as is. The login, share and title flags
                    // come from data, with a null title sent as an empty string.
                    activity.startActivity<WebViewActivity>("url" to result[1], "isLogin" to data.isLogin,
                            "isShare" to data.isShare, "title" to (data.title ?: ""))
                }
                "goods" -> {
                    // "goods,,abc" is ignored because the id must be numeric.
                    if(CommonUtils.isNumeric(result[1])){
                        activity.startActivity<GoodsDetailActivity>("goodsId" to result[1].toInt())
                    }
                }
            }
        }

    }
    /**
     * A transparent window background lets the layout's own shape show. The attributes are read,
     * changed and assigned back so the window applies the animation style.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = dialog!!.window
        val dm = DisplayMetrics()
        window!!.run {
            setBackgroundDrawableResource(R.color.transparent)
            val params: WindowManager.LayoutParams = this.attributes
            params.windowAnimations = R.style.dialogLeftWindowAnim
            this.attributes = params
        }
    }
    /**
     * requestWindowFeature must run before the dialog's content is set, which onCreateView
     * precedes. With isCancelable false and touch outside disabled, only the close icon or a
     * banner tap can close the popup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false
        activity.setFinishOnTouchOutside(false)

        dialog!!.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_pop_window, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        initView()
    }

    /**
     * Both views route to onClick, and the banner picture from data.bannerImg is loaded into the
     * same view that takes the tap.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)
        requireView().findViewById<RoundAngleImageTenView>(R.id.bannerImg).setOnClickListener(this)
        Glide.with(activity).load(data.bannerImg).into(requireView().findViewById<RoundAngleImageTenView>(R.id.bannerImg))
    }
    /**
     * Any receiver registered for the action msg gets tJumpVal in the "tJumpVal" extra.
     */
    fun sendBroadcast(msg: String,tJumpVal: String) {
        val intent = Intent()
        intent.action = msg
        intent.putExtra("tJumpVal",tJumpVal)
        activity.sendBroadcast(intent)
    }
    /**
     * The MainActivity passed in is cast to OnHomePopWindowDialog and kept as the target of the
     * config requests from setData.
     */
    fun set_account_config_list(listener: MainActivity){
        this.onWithDrawMoneyDetailDialog = listener as OnHomePopWindowDialog
    }
    interface OnHomePopWindowDialog{
        /**
         * Receives the config key chosen in setData, either "INVITE_SHARE_PIC" or
         * "RAIDERS_DETAIL_PIC".
         */
        fun get_account_config_list(amount: String)
    }

}
