/*
 * Shows a store-share promotion dialog whose price drops one tier each time the user shares the
 * store within a time window. On open, it reads this phone's share records from the local
 * database. It finds the one for this store and picks a tier from the "@"-separated
 * shareDiscountAmount list, then animates a rising price number, a progress gauge and a hint line.
 * Tapping share hides the dialog and opens a share board. After a successful share,
 * CustomShareListener shows the same dialog again, updates the record through ShareHelper,
 * re-reads it and redraws with the same tier rules. A record whose last share is at least `time`
 * minutes old is deleted, and the display falls back to the first tier.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.j176163009.gkv.R
import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.db.AppDbHelper
import com.j176163009.gkv.mvp.db.ShareHelper
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ShareMsgData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.MyGradeView
import com.j176163009.gkv.mvp.view.widget.RiseNumberTextView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * All inputs come through constructor properties, so they are not kept in fragment arguments;
 * onActivityCreated therefore closes any copy the system recreates. shareDiscountAmount holds up
 * to six tier prices separated by "@", tokenAmount is the starting price, and goodsPrices is used
 * only for the final discount ratio.
 */
class ShareFirstDialog(mContext: AppCompatActivity? = null, var storeName: String? = null, var headImg: String? = null,
                       var tokenAmount: String? = null, var shareDiscountAmount: String? = null, var storeId: Int = 0, var goodsPrices: String = "")
    : DialogFragment(), View.OnClickListener, IListener {

    /**
     * Lazy, so requireActivity is only reached on first access, once the fragment is attached. A
     * context passed to the constructor takes priority over the host activity.
     */
    val mContext: AppCompatActivity by lazy { mContext ?: requireActivity() as AppCompatActivity }

    private var mShareAction: ShareAction? = null
    private var mShareListener: UMShareListener? = null
    /**
     * Expiry threshold in whole minutes; a record whose minute difference from now is at least
     * this value counts as expired. Its value is copied into the listener when share is tapped, so
     * later changes don't reach a share already in progress.
     */
    var time = 30

    override fun onClick(view: View) {
        when (view.id) {
            R.id.share -> {
                setShare()
            }
            R.id.close -> {
                // Close dismisses the dialog outright, unlike share, which only hides it.
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        }
    }

    /**
     * The dialog is hidden rather than dismissed so that its window and views stay alive. The
     * listener built here holds that dialog and shows it again after a successful share.
     */
    private fun setShare() {
        dialog?.hide()
        // A new listener is built on every tap and captures the current phone, amounts, store id
        // and threshold.
        mShareListener = CustomShareListener(mContext,
                dialog!!.findViewById<View>(R.id.riseNumberTextView) as RiseNumberTextView,
                dialog!!,
                getString("phone"),
                shareDiscountAmount,
                tokenAmount,
                storeId,
                goodsPrices,
                time)
        // The board lists five platforms and only collects the user's choice; the actual share is
        // sent by a second ShareAction inside the click callback.
        mShareAction = ShareAction(mContext)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener {
                    override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
                        // Fills the store id into the store_url pattern to build the shared page
                        // link.
                        val web = UMWeb(ShareContent.store_url.format(storeId.toString()))
                        web.title = "示例商城直选优质店铺-$storeName"//标题
                        web.description = "刚刚逛了这家店，好东西要一起分享，快来看看吧"//描述
                        // Any "https" in the head image URL is replaced with "http" before it is
                        // used as the thumbnail.
                        web.setThumb(UMImage(mContext, headImg?.replace("https", "http")))
                        // Sends to the chosen platform with the listener built in setShare, so the
                        // dialog's redraw runs only from that listener's onResult.
                        ShareAction(mContext)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share()
                    }
                })
        mShareAction!!.open()
    }

    /**
     * A nested class rather than an inner one, so it keeps no reference to the fragment and works
     * only with the dialog, activity and values passed in. Its setQueryData and setShareAnima
     * repeat the fragment's versions against the captured dialog.
     */
    private class CustomShareListener(var activity: AppCompatActivity, var firstShare: RiseNumberTextView,
                                      var dialog: Dialog, var phone: String, var shareDiscountAmount: String?,
                                      var tokenAmount: String?, var storeId: Int, var goodsPrices: String,
                                      var time: Int) : UMShareListener {
        private val mActivity = WeakReference(activity)

        override fun onStart(share_media: SHARE_MEDIA) {}

        /**
         * The order matters here. The dialog is shown first, then the record is updated with the
         * current timestamp, and only then is the list read again, so the redraw sees the count
         * just written.
         */
        override fun onResult(share_media: SHARE_MEDIA) {
            AppUtil.showToast("分享成功")
            dialog.show()
            val currentTimeMillis = System.currentTimeMillis()
            val dbHelper = MyApplication.appDbHelper!!
            val shareList = dbHelper.query(phone)
            // Receives the list read before the update; the new share for this store is recorded
            // with currentTimeMillis.
            ShareHelper.queryAndUpdateShareHelperData(dbHelper, currentTimeMillis, phone, storeId.toString(), shareList)
            // This second query reflects the update. currentTimeMillis becomes the comparison
            // time, and the captured threshold becomes nowTime.
            setQueryData(dbHelper.query(phone), tokenAmount, currentTimeMillis, activity.getString("phone"), dbHelper, time)
        }

        /**
         * 设置分享进度条和动画
         * position进度条要点亮的刻度位置,从 1 开始
         */
        private fun setShareAnima(position: Int, amount: String, tokenAmount: String) {
            // The float parsed from amount drives the rising-number animation, so amount must be a
            // plain decimal such as "80.00".
            dialog.findViewById<RiseNumberTextView>(R.id.riseNumberTextView)
                    .withNumber(amount.toFloat())
                    .start()
            // The gauge label embeds Arith.sub of amount and tokenAmount. In the first-share case
            // both come from tokenAmount, so the two inputs are equal.
            dialog.findViewById<MyGradeView>(R.id.first_share).setNicheng("分享抵扣￥${Arith.sub((amount.toDouble()), tokenAmount.toDouble())}")
            dialog.findViewById<MyGradeView>(R.id.first_share).setJindu(position)
            dialog.findViewById<MyGradeView>(R.id.first_share).start()
            val scaleAnimation = AnimationUtils.loadAnimation(UMSLEnvelopeBuild.mContext, R.anim.smooth_scale)
            dialog.findViewById<TextView>(R.id.share).startAnimation(scaleAnimation)
        }


        /**
         * Here `time` is a timestamp in milliseconds and `nowTime` is the threshold in minutes.
         */
        private fun setQueryData(query: List<ShareMsgData>, tokenAmount: String?, time: Long, phone: String, db: AppDbHelper?
                                 , nowTime: Int) {
            // An empty list means no earlier shares, so the first tier is shown.
            if (query.isNotEmpty()) {
                var isFirstShareStore = true
                for (data in query) {
                    //如果电话号码 和 商铺id相同，设置分享的第几次
                    if (data.phone == phone && data.storeId == storeId.toString()) {
                        //判断上次时间做出判断
                        //相隔nowTime分钟及以上，重新分享恢复为原价
                        if ((time / (1000 * 60)) - (data.time.toLong() / (1000 * 60)) >= nowTime) {
                            // Both timestamps are floored to whole minutes before subtracting. For
                            // example, now = 10,000,000 ms gives 166 and a stored 8,000,000 ms
                            // gives 133; the difference of 33 is at least 30, so the record is
                            // deleted and the first tier is shown.
                            db!!.delete(data.id)
                            val decimalFormat = DecimalFormat("#0.00")
                            setShareAnima(1, decimalFormat.format(tokenAmount!!.toDouble()).toString(), tokenAmount)
                            dialog.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"
                            isFirstShareStore = false
                            // After an expired record the loop goes on, so a later matching record
                            // for the same phone and store can still overwrite the display.
                            continue
                        }
                        // A count above the number of tiers becomes null and reaches the else
                        // branch. For example, "90@80@70" has three entries, so times 2 selects
                        // index 1 ("80"), while times 4 shows the first tier. Counts 1 to 6 select
                        // element n-1 and light gauge position n+1.
                        when (data.times.toInt().takeIf { it <= (shareDiscountAmount?.split("@")?.size ?: it) }) {
                            1 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[0].toDouble()))
                                //分享进度和进度条动画
                                setShareAnima(2, amount, tokenAmount!!)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "再来一次，价格更低哦"
                            }
                            2 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[1].toDouble()))
                                setShareAnima(3, amount, tokenAmount!!)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "这是最低折扣了吗？不是，再来！"
                            }
                            3 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[2].toDouble()))
                                setShareAnima(4, amount, tokenAmount!!)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "价格快到底了，加油哦！"
                            }
                            4 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[3].toDouble()))
                                setShareAnima(5, amount, tokenAmount!!)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "坚持到底，价格惊喜"
                            }
                            5 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[4].toDouble()))
                                setShareAnima(6, amount, tokenAmount!!)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "最后一次，立即下手！"
                            }
                            6 -> {
                                val decimalFormat = DecimalFormat("#0.00")
                                val amount = ""
                                        .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[5].toDouble()))
                                setShareAnima(7, amount, tokenAmount!!)
                                // At the sixth tier, the hint shows the remaining price as tenths
                                // of the full price. For example, goodsPrices "100" and a sixth
                                // tier of "35" give (100 - 35) / 100 × 10 = 6.5.
                                val discount = ((goodsPrices.toDouble() - (shareDiscountAmount!!.split("@")[5].toDouble()))
                                        / goodsPrices.toDouble() * 10)
                                val bigDecimal = BigDecimal(discount)
                                // The value is truncated, not rounded, to one decimal. For
                                // example, 66/99 × 10 = 6.666… becomes "6.6".
                                val value = bigDecimal.stripTrailingZeros().setScale(1, BigDecimal.ROUND_DOWN).toPlainString()
                                dialog.findViewById<TextView>(R.id.share_hint).text = "哇，你成功打了${value}折！"

                            }
                            else -> {//表明第一次分享
                                val decimalFormat = DecimalFormat("#0.00")
                                setShareAnima(1, decimalFormat.format(tokenAmount!!.toDouble()).toString(), tokenAmount)
                                dialog.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"
                            }
                        }
                        // Only the first matching record that has not expired is used; the loop
                        // stops there.
                        isFirstShareStore = false
                        break
                    }
                }

                // Still true when the records exist but none belong to this phone and store, so
                // the first tier is shown.
                if (isFirstShareStore) {
                    val decimalFormat = DecimalFormat("#0.00")

                    val amount = "" + decimalFormat.format(tokenAmount!!.toDouble())


                    setShareAnima(1, amount, tokenAmount!!)

                    dialog.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"

                }


            } else {

                val decimalFormat = DecimalFormat("#0.00")

                val amount = "" + decimalFormat.format(tokenAmount!!.toDouble())


                setShareAnima(1, amount, tokenAmount!!)

                dialog.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"


            }

        }

        /**
         * Error and cancel do nothing, so the dialog hidden in setShare is not shown again on
         * these paths.
         */
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {}
    }


    override fun notifyAllActivity(msgJson: String) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This applies to the host activity's window, not to this dialog.
        activity!!.setFinishOnTouchOutside(false)

        // The fragment registers itself with ListenerManager until onDestroy. notifyAllActivity is
        // implemented as a no-op.
        ListenerManager.getInstance().registerListtener(this)
    }

    /**
     * Balances the registration made in onCreate, so the manager drops this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

    /**
     * The window exists only once the dialog has been created, which is why this styling is done
     * in onStart. A transparent background lets the layout's own shape show, and the animation
     * style applies to show and hide.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val dm: DisplayMetrics = DisplayMetrics()
        val layoutParams = window!!.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
        layoutParams.windowAnimations = R.style.dialogWindowAnim
        window.attributes = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature must be requested before the dialog receives its content, and
        // onCreateView runs before the fragment attaches the inflated view to the dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_share_first, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost what its host handed it when it opened it, and
        // closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        // Only a freshly opened dialog reaches here, so the constructor values are present.
        initView()
    }

    /**
     * Wires both buttons to onClick, then draws the current tier from the stored records for the
     * phone key that setQueryData also matches on.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.share).setOnClickListener(this)//分享
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)//关闭
        val dbHelper = MyApplication.appDbHelper!!
        setQueryData(dbHelper.query(getString("phone")), dbHelper)

    }

    /**
     * Same tier rules as the listener's copy. Here the comparison time is taken now, and the
     * threshold comes from the `time` property.
     */
    private fun setQueryData(query: List<ShareMsgData>, dbHelper: AppDbHelper?) {
        val time = System.currentTimeMillis()
        if (query.isNotEmpty()) {
            var isFirstShareStore = true
            for (data in query) {
                //如果电话号码 和 商铺id相同，设置分享的第几次
                if (data.phone == getString("phone") && data.storeId == storeId.toString()) {
                    //判断上次时间做出判断
                    //相隔this.time分钟及以上，重新分享恢复为原价
                    if ((time / (1000 * 60)) - (data.time.toLong() / (1000 * 60)) >= this.time) {
                        // Expired after at least `time` whole minutes, counted the same way as in
                        // the listener. The record is removed, so the next successful share starts
                        // again from one.
                        dbHelper!!.delete(data.id)
                        val decimalFormat = DecimalFormat("#0.00")
                        setShareAnima(1, decimalFormat.format(tokenAmount!!.toDouble()).toString(), tokenAmount!!)
                        dialog!!.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"
                        isFirstShareStore = false
                        continue
                    }
                    // The tier count is accepted only when it is no larger than the number of
                    // "@"-separated tiers; any larger count shows the first tier.
                    when (data.times.toInt().takeIf { it <= (shareDiscountAmount?.split("@")?.size ?: it) }) {
                        1 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            // times n (1..6) reads element n-1 of the "@"-separated
                            // shareDiscountAmount and lights progress position n+1. Any other
                            // value, including 0 or a count past the list's end, falls to the
                            // first-share branch.
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[0].toDouble()))
                            //分享进度和进度条动画
                            setShareAnima(2, amount, tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "再来一次，价格更低哦"


                        }
                        2 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[1].toDouble()))
                            setShareAnima(3, amount, tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "这是最低折扣了吗？不是，再来！"
                        }
                        3 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[2].toDouble()))
                            setShareAnima(4, amount, tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "价格快到底了，加油哦！"
                        }
                        4 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[3].toDouble()))
                            setShareAnima(5, amount, tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "坚持到底，价格惊喜"
                        }
                        5 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[4].toDouble()))
                            setShareAnima(6, amount, tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "最后一次，立即下手！"
                        }
                        6 -> {
                            val decimalFormat = DecimalFormat("#0.00")
                            val amount = ""
                                    .plus(decimalFormat.format(shareDiscountAmount!!.split("@")[5].toDouble()))
                            setShareAnima(7, amount, tokenAmount!!)
                            // The shown tenths value is truncated to one decimal after trailing
                            // zeros are stripped. For example, a price of 200 and a sixth tier of
                            // 50 give 7.5, shown as "7.5".
                            val discount = ((goodsPrices.toDouble() - (shareDiscountAmount!!.split("@")[5].toDouble()))
                                    / goodsPrices.toDouble() * 10)

                            val bigDecimal = BigDecimal(discount)
                            val value = bigDecimal.stripTrailingZeros().setScale(1, BigDecimal.ROUND_DOWN).toPlainString()
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "哇，你成功打了${value}折！"
                        }
                        else -> {//表明第一次分享
                            val decimalFormat = DecimalFormat("#0.00")
                            setShareAnima(1, decimalFormat.format(tokenAmount!!.toDouble()).toString(), tokenAmount!!)
                            dialog!!.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"
                        }
                    }
                    // A current matching record ends the search, so at most one non-expired record
                    // drives the display.
                    isFirstShareStore = false
                    break
                }
            }

            // No record matched this phone and store, so the full price is shown at gauge position
            // one.
            if (isFirstShareStore) {
                val decimalFormat = DecimalFormat("#0.00")

                val amount = "" + decimalFormat.format(tokenAmount!!.toDouble())


                setShareAnima(1, amount, tokenAmount!!)

                dialog!!.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"

            }


        } else {

            // With no records at all, the display starts at the first tier with the full price.
            val decimalFormat = DecimalFormat("#0.00")

            val amount = "" + decimalFormat.format(tokenAmount!!.toDouble())


            setShareAnima(1, amount, tokenAmount!!)

            dialog!!.findViewById<TextView>(R.id.share_hint).text = "马上分享，立享折扣"


        }

    }

    /**
     * 设置分享进度条和动画
     * position进度条要点亮的刻度位置,从 1 开始
     */
    private fun setShareAnima(position: Int, amount: String, tokenAmount: String) {
        // The number animation, gauge label, gauge position and button pulse all read views from
        // the dialog. They must run after the layout is attached, as they are in initView and
        // onResult.
        dialog!!.findViewById<RiseNumberTextView>(R.id.riseNumberTextView)
                .withNumber(amount.toFloat())
                .start()
        dialog!!.findViewById<MyGradeView>(R.id.first_share).setNicheng("分享抵扣￥${Arith.sub((amount.toDouble()), tokenAmount.toDouble())}")
        dialog!!.findViewById<MyGradeView>(R.id.first_share).setJindu(position)
        dialog!!.findViewById<MyGradeView>(R.id.first_share).start()
        // The fragment's own activity supplies the context for loading the pulse animation that
        // plays on the share button.
        val scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.smooth_scale)
        dialog!!.findViewById<TextView>(R.id.share).startAnimation(scaleAnimation)
    }
}
