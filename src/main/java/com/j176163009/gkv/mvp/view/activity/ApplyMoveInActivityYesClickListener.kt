/*
 * Runs when the confirmation dialog's yes button is pressed. It closes that dialog and opens a
 * bottom payment-password dialog. When the password is complete, it gathers the captured form
 * values and the activity's uploaded image references into a map. The map is serialized to JSON
 * and passed to the presenter, as a new entry or as a change to entry outer.id.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.model.entity.EnteringProduct
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

import kotlin.jvm.internal.Ref

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class ApplyMoveInActivityYesClickListener constructor(
    private val outer: ApplyMoveInActivityEnsureClickListener,
    private val companyName: String,
    private val recommendInviteCode: Ref.ObjectRef<String>,
    private val deliveryCycle: String,
    private val goodsBrand: String,
    private val name: String,
    private val mobile: String,
    private val email: String,
    private val mTitles: MutableList<EnteringProduct>,
    private val voteRewardToken: String,
    private val pullVoteToken: String,
    private val totalToken: String,
    private val enteringIdCard: MutableList<String>,
    private val build: CustomEnterDialog.Builder
) :
    View.OnClickListener {


    override fun onClick(v: View?) {
        // 弹框
        val dialog = PayPassDialog(outer.activity, R.style.dialog_pay_theme);
        // The password dialog cannot be closed by tapping outside it; it fills the width, wraps
        // its height and is placed at the bottom with the dialogOpenAnimation style.
        dialog.apply {
            setAlertDialog(false).setWindowSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f).setOutColse(false)
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        };
        dialog.payViewPass.apply {
            setForgetText("忘记密码?");
            setHintText("输入支付密码");
            setForgetColor(outer.activity.resources.getColor(R.color.pink_money_color));
            setForgetSize(12f);
        }
        // The entered password is handled only in this callback, so nothing is sent until the
        // password view reports completion.
        dialog.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                // The form strings are trimmed here. The three token amounts, however, are sent
                // exactly as typed.
                var map = mutableMapOf<String, Any?>();
                map["companyName"]=companyName.trim();
                map["recommendInviteCode"]=recommendInviteCode.element.trim();
                map["goodsCateId"]=outer.activity.goodCateId.toString().trim();
                map["deliveryCycle"]=deliveryCycle.trim();
                map["goodsBrand"]=goodsBrand.trim();
                map["name"]=name.trim();
                map["mobile"]=mobile.trim();
                map["email"]=email.trim();

                // The products are serialized and parsed back into a JsonArray. The outer Gson
                // call then writes enteringProduct as a nested JSON array rather than a quoted
                // string.
                val parse = JsonParser().parse(Gson().toJson(mTitles))
                val jsonArray = parse.asJsonArray
                map["enteringProduct"]=jsonArray;
                // Only the MD5 digest of the typed password goes into the request body.
                map["payPwd"]=passContent.MD5();
                map["headImg"]= outer.activity.upLoadHead;
                map["businessLicenseImg"]= outer.activity.upBusinessImg;
                map["voteRewardToken"]= voteRewardToken;
                map["pullVoteToken"]= pullVoteToken;
                map["totalToken"]= totalToken;
                map["enteringIdCard"]= enteringIdCard;
                // Any type other than "commit" takes the modify path; both paths dismiss the
                // password dialog right after handing the body to the presenter.
                if(outer.type=="commit") {//提交
                    val body =
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                    outer.activity.mPresenter?.applyEntry(body);
                    dialog.dismiss()
                }else{
                    // The id is added only for modification, so a new entry's body never carries
                    // it.
                    map["id"]= outer.id
                    val body =
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                    outer.activity.mPresenter?.modifyEntering(body);
                    dialog.dismiss()
                }
            }

            override fun onPayClose() {
                dialog.dismiss()
            }

            override fun onPayForget() {
                // Opens the set-password screen while leaving the password dialog open.
                outer.activity.startActivity<SetPayPsdActivity>();
            }

        })
        // The confirmation dialog is closed as soon as the password dialog is set up, so
        // cancelling the password does not return to it.
        build.dismiss();
    }
}
