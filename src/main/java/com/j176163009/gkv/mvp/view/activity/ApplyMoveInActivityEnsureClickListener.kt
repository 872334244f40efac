/*
 * Handles the entry form's submit button. It reads every text field from the activity and builds
 * three product entries plus the two ID-card image references. It then runs a chain of checks that
 * stops at the first failure and shows a toast. Only when every check passes does it open a
 * confirmation dialog. That dialog's confirm button hands all collected values to the
 * yes-listener, which asks for the payment password and sends the request. Its cancel button just
 * closes it.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.EditText

import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.model.entity.EnteringProduct
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import com.j176163009.gkv.mvp.view.widget.emailaddress.EmailAutoCompleteTextView

import kotlin.jvm.internal.Ref

/**
 * type selects between creating a new entry ("commit") and modifying an existing one, and id is
 * only used in the modify case.
 */
class ApplyMoveInActivityEnsureClickListener(
    val activity: ApplyMoveInActivity,
    val type: String,
    val id: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The invite code is held in a Ref so the yes-listener reads it through element when the
        // password is finished; it is assigned only here.
        val recommendInviteCode = Ref.ObjectRef<String>()
        recommendInviteCode.element = (activity.findViewById(R.id.inviteCode) as EditText).text.toString()
        val companyName = (activity.findViewById(R.id.companyName) as EditText).text.toString()
        val goodsBrand = (activity.findViewById(R.id.goodsBrand) as EditText).text.toString()
        val deliveryCycle = (activity.findViewById(R.id.deliveryCycle) as EditText).text.toString()
        val name = (activity.findViewById(R.id.name) as EditText).text.toString()
        val mobile = (activity.findViewById(R.id.mobile) as EditText).text.toString()
        val email = (activity.findViewById(R.id.email) as EmailAutoCompleteTextView).text.toString()
        val productName1 = (activity.findViewById(R.id.productName1) as EditText).text.toString()
        val sellingPoint1 = (activity.findViewById(R.id.sellingPoint1) as EditText).text.toString()
        val productPrice1 = (activity.findViewById(R.id.productPrice1) as EditText).text.toString()
        val productName2 = (activity.findViewById(R.id.productName2) as EditText).text.toString()
        val sellingPoint2 = (activity.findViewById(R.id.sellingPoint2) as EditText).text.toString()
        val productPrice2 = (activity.findViewById(R.id.productPrice2) as EditText).text.toString()
        val productName3 = (activity.findViewById(R.id.productName3) as EditText).text.toString()
        val sellingPoint3 = (activity.findViewById(R.id.sellingPoint3) as EditText).text.toString()
        val productPrice3 = (activity.findViewById(R.id.productPrice3) as EditText).text.toString()
        val voteRewardToken =
            (activity.findViewById(R.id.voteRewardToken) as EditText).text.toString()
        val pullVoteToken = (activity.findViewById(R.id.pullVoteToken) as EditText).text.toString()
        val totalToken = (activity.findViewById(R.id.totalToken) as EditText).text.toString()

        // The product image values are read from the activity at click time, so uploads finishing
        // after this click are not picked up by this dialog.
        val mTitles = mutableListOf(
            EnteringProduct(
                productName1, productPrice1, sellingPoint1,
                activity.upLoadPic1
            ),
            EnteringProduct(
                productName2, productPrice2, sellingPoint2,
                activity.upLoadPic2
            ),
            EnteringProduct(
                productName3, productPrice3, sellingPoint3,
                activity.upLoadPic3
            )
        );


        // Holds the front then back ID-card upload results; the order is kept when it is sent as
        // enteringIdCard.
        val enteringIdCard = mutableListOf(
            activity.upLoadFront,
            activity.upLoadBack
        );

        // strIsNotEmpty receives the invite code, the category id as text and all seventeen text
        // values; if it rejects them the first toast is shown and nothing else runs.
        if (
            !strIsNotEmpty(
                companyName, recommendInviteCode.element,
                activity.goodCateId.toString(),
                goodsBrand, deliveryCycle, name, mobile, email,
                productName1, sellingPoint1, productPrice1,
                productName2, sellingPoint2, productPrice2,
                productName3, sellingPoint3, productPrice3
            )
        ) {
            AppUtil.showToast("请输入完整内容")
        } else if (//!isFile
            !(activity.product1 &&
                    activity.product2 &&
                    activity.product3 &&
                    activity.card_front &&
                    activity.card_back &&
                    activity.headPic &&
                    activity.bussinessPic)
        ) {
            // Reached when any of the seven upload flags on the activity is false, meaning a
            // product, ID-card, head or business-licence image is not yet marked as uploaded.
            AppUtil.showToast("请输入完整内容")
        } else if (!CommonUtils.isMobileNO(mobile)) {//!isMobile
            // Mobile format is only checked after all fields and images pass, so a missing image
            // is reported before a bad number.
            AppUtil.showToast(R.string.phone_error)
        } else if (!CommonUtils.isEmail(email)) {//!isEmail
            // The email format is checked last of the text rules, just before the token amounts.
            AppUtil.showToast("请输入正确的邮箱")
        } else if (
            (voteRewardToken.toDoubleOrNull() ?: 0.0) > (totalToken.toDoubleOrNull() ?: 0.0)
        ) {
            // Blank or unparsable amounts count as 0.0. For example, voteRewardToken "5" with an
            // empty totalToken compares 5.0 > 0.0 and fails here.
            AppUtil.showToast("总数量不能小于投票奖励数量")
        } else if (
            (pullVoteToken.toDoubleOrNull() ?: 0.0) > (totalToken.toDoubleOrNull() ?: 0.0)
        ) {
            // Uses the same 0.0 default for blank or unparsable amounts; the vote reward and pull
            // vote amounts are each compared with the total on its own, not summed.
            AppUtil.showToast("总数量不能小于拉票奖励数量")
        } else {
            val build = CustomEnterDialog.Builder(activity).apply {
                // The amount shown is dxtOfNumbers plus totalToken. For example, "100" and "50.5"
                // give 150.5, and getTranslatToNumber formats "150.5" for display. Inside apply,
                // this is the builder, which is also passed to both listeners so they can dismiss
                // it.
                setContent(
                    "确认抵押",
                    "是否确定抵押${
                        getTranslatToNumber(
                            ((activity.dxtOfNumbers.toDoubleOrNull() ?: 0.0)
                                + (totalToken.toDoubleOrNull() ?: 0.0)).toString()
                        )
                    }枚DXT?", "确定"
                ).addViewOnclick(
                    R.id.yes,
                    ApplyMoveInActivityYesClickListener(
                        this@ApplyMoveInActivityEnsureClickListener,
                        companyName,
                        recommendInviteCode,
                        deliveryCycle,
                        goodsBrand,
                        name,
                        mobile,
                        email,
                        mTitles,
                        voteRewardToken,
                        pullVoteToken,
                        totalToken,
                        enteringIdCard,
                        this
                    )
                )
                    .addViewOnclick(R.id.no, ApplyMoveInActivityCancelClickListener(this))
            }.build();
            // Nothing is sent yet; the request only happens after the yes button and password
            // entry.
            build.show();
        }
    }


}
