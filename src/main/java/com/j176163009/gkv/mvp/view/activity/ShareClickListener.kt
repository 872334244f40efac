/*
 * On click, shares a goods detail link through ShareUtil.shareGoodsDetailUrlNet2 along with the
 * image and id. The URL comes from formatting ShareContent.goods_detail_url with a path segment
 * and the id. The segment and the title and content texts depend on activityType: "newExclusive"
 * uses "exclusive", "exchange" uses "exchange", "spikeActivity" uses "limited", and any other
 * value uses "detail". Only the fallback uses goodsName as the title. The newExclusive case also
 * wires the rule_tag image to open the invite rules.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil

/**
 * @param activity 分享逻辑所在的Activity
 */
internal class ShareClickListener(val activity:GoodsDetailActivity, private val activityType: String, private val id: Int, private val goodsImg: String, private val goodsName: String) : View.OnClickListener {


    override fun onClick(v: View?) {
        when (activityType) {
            "newExclusive" ->{
                // The template receives the segment first and the id as text second; for example
                // id 42 becomes the arguments "exclusive" and "42".
                var url = String.format(ShareContent.goods_detail_url, "exclusive", id.toString())
                ShareUtil.shareGoodsDetailUrlNet2(
                        activity  as AppCompatActivity,
                        url,
                        ShareContent.goods_new_people_title,
                        ShareContent.goods_new_people_content,
                        goodsImg,
                        id
                )
                // Attached on every newExclusive click, replacing any earlier click listener on
                // rule_tag; the other cases leave rule_tag alone.
                activity.findViewById<ImageView>(R.id.rule_tag).setOnClickListener(InviteClickListener(this))
            }
            //积分兑换活动详情页分享
            "exchange" ->{
                var url = String.format(ShareContent.goods_detail_url, "exchange", id.toString())
                ShareUtil.shareGoodsDetailUrlNet2(
                        activity as AppCompatActivity,
                        url,
                        ShareContent.goods_exchange_title,
                        ShareContent.goods_exchange_content,
                        goodsImg,
                        id
                )

            }
            "spikeActivity" -> {
                var url = String.format(ShareContent.goods_detail_url, "limited", id.toString())
                ShareUtil.shareGoodsDetailUrlNet2(
                        activity  as AppCompatActivity,
                        url,
                        ShareContent.goods_time_title,
                        ShareContent.goods_time_content,
                        goodsImg,
                        id
                )
            }
            else -> {
                // The fallback for any unmatched activityType is the plain detail link, titled
                // with the goods name instead of a fixed share title.
                var url = String.format(ShareContent.goods_detail_url, "detail", id.toString())
                ShareUtil.shareGoodsDetailUrlNet2(
                        activity  as AppCompatActivity,
                        url,
                        goodsName,
                        ShareContent.goods_share_contents,
                        goodsImg,
                        id
                )
            }
        }

    }

}
