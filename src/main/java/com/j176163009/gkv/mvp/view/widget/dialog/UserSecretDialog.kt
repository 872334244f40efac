/*
 * Shows a privacy notice that must be acknowledged. Its text carries a tappable policy title that
 * opens UserSecretActivity. The "iKnow" button records in the "welcome" preferences that the first
 * launch is over, then closes the dialog. Back and outside taps cannot close it, so the button is
 * the only way out.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.activity.UserSecretActivity
import org.jetbrains.anko.startActivity

class UserSecretDialog(welcomeActivity: Context? = null) : DialogFragment(),View.OnClickListener {
    /**
     * Uses the context passed to the constructor, or else the hosting activity on first use.
     */
    val welcomeActivity: Context by lazy { welcomeActivity ?: requireActivity() }
    override fun onClick(view: View) {
        if(view.id == R.id.iKnow){
            // Mode 0 is Context.MODE_PRIVATE. apply() writes the flag in the background, so the
            // dismiss does not wait for the disk.
            val first = welcomeActivity.getSharedPreferences("welcome",0).edit()
            first.putBoolean("isFirstIn", false) //这句话的意思是不是第一次进入
            first.apply()
            dismiss()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity!!.setFinishOnTouchOutside(false)
    }
    override fun onStart() {
        super.onStart()
        val window: Window? = dialog!!.window
        val dm = DisplayMetrics()
        window!!.run {
            setBackgroundDrawableResource(R.color.transparent)
            val params: WindowManager.LayoutParams = this.attributes
            params.windowAnimations = R.style.dialogWindowAnim
            this.attributes = params
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_user_secret, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // Set only for a fresh dialog, so the back key and outside taps never close it.
        isCancelable = false
        initView()
    }

    private fun initView() {
        requireView().findViewById<Button>(R.id.iKnow).setOnClickListener(this)
        setTextStyle()
    }
    /**
     * Offsets 22 to 31 (end exclusive) cover the bracketed policy title in text1, brackets
     * included. The clickable span and the color span both use this range, so any edit to text1
     * needs new offsets.
     */
    private fun setTextStyle(){
        val spanString = SpannableStringBuilder()
        val text1 = "欢迎您使用东西小屋APP,请你充分阅读并理解《隐私权保护政策》：\n1.为了帮助您浏览、发布、评论、下载短视频及缓存相关文件，我们会申请部分必要储存权限。\n2.我们将会努力采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息。\n3.我们尊重您的选择权，您可以访问、更正、删除您的个人信息并管理的授权。"
        spanString.append(text1)

        spanString.setSpan(object: ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                // Drops the default link underline while keeping the span clickable.
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {
                welcomeActivity.startActivity<UserSecretActivity>()
            }

        },22,31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.userSecret).text = spanString
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#875DE7")),22,31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan. The
        // text is assigned again after the color span is added, so the view shows the colored
        // title.
        requireView().findViewById<TextView>(R.id.userSecret).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.userSecret).text = spanString

    }
}
