/*
 * Binds each goods line of an order into an item_order_detail row: name, spec, image, price, and a
 * tag whose text, color and click action depend on the line's orderType, orderStatus and
 * refundState. Lines whose refund state is 1, 2 or 3 open ReFoundDetailActivity. Lines with no
 * such state under order status 1 or 2 pass the click to the OnRefoundClickListener, together with
 * a refundable amount that getRefoundBalanceAmount works out from the whole list. The listener
 * field is read only when the tag is clicked, so it can be registered after rows are bound; until
 * then those clicks do nothing.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsList
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.ReFoundDetailActivity
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

import org.jetbrains.anko.startActivity

/**
 * The constructor list is scanned as a whole by convert and getRefoundBalanceAmount. The click
 * handlers instead read the adapter's data by adapterPosition at click time.
 */
class OrderDetailAdapter(var list: List<UserOrderGoodsList>) : BaseQuickAdapter<UserOrderGoodsList, BaseViewHolder>(R.layout.item_order_detail, list) {
    /**
     * Order type "2" gets one token-priced layout. Any other type is routed first by orderStatus
     * ("1", "2", anything else), then by refundState ("2" success, "1" in progress, "3" failed,
     * anything else).
     */
    override fun convert(helper: BaseViewHolder, item: UserOrderGoodsList) {
        helper.setText(R.id.goods_name, item.goodsName)
        helper.setText(R.id.color, item.specName)

        // Visibility is set in both branches because row holders are reused, so a hidden view
        // could otherwise stay hidden for a line that needs it.
        if (item.orderType == "2") {
            helper.getView<TextView>(R.id.give_dxt).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.give_dxt).visibility = View.VISIBLE
            helper.setText(R.id.give_dxt, "赠送DXT≈" + item.givingToken?.getTranslatToNumber())
        }

        // Counts lines across the whole list whose refundState is 1, 3 or 2. The result does not
        // depend on the row being bound, so every row sees the same count.
        var index = 0
        for (obj in list) {
            if (obj.refundState == "1" || obj.refundState == "3" || obj.refundState == "2") {
                index += 1
            }
        }

        // The row body opens the goods detail page for this line's goodsId, whatever the order
        // type or refund state.
        helper.getView<RelativeLayout>(R.id.child)
                .setOnClickListener { v -> mContext!!.startActivity<GoodsDetailActivity>("goodsId" to item.goodsId) }
        Glide.with(mContext)
                .load(item.goodsImg)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.iv_goods_img))
        // True when exactly one line in the list has no refund state of 1, 2 or 3. For example,
        // with three lines in states "1", "2" and "0", index is 2 and size minus one is 2, so
        // isLast is true for every row.
        val isLast = index == list.size - 1
        if (item.orderType == "2") {
            // Token-paid orders show the payTokenAmount with a DXT suffix, put the count in the
            // tag in the default color, and set no tag click here.
            helper.setText(R.id.price, item.payTokenAmount?.getTranslatToNumber().toString() + "DXT")
            helper.setText(R.id.tag, "X" + item.goodsNum)
            helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.sort_default_color))
        } else {
            // In order statuses "1" and "2", every refund state keeps the pink tag color and the
            // "¥price X count" price text.
            when (item.orderStatus) {
                "1" -> when (item.refundState) {
                    "2" -> {
                        helper.setText(R.id.tag, "退款成功")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        // The orderGoodsId comes from data at the row's adapterPosition when the
                        // tag is clicked, while qq and phone come from the item captured at bind
                        // time.
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "1" -> {
                        helper.setText(R.id.tag, "退款中")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "3" -> {
                        helper.setText(R.id.tag, "退款失败")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        // The failed state is the only one that also passes payType to the refund
                        // detail screen; this holds in all three order-status branches.
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone,"payType" to item.payType)
                        }
                    }
                    else -> {
                        // No refund state yet, so the tag offers a refund. Order status "1" sends
                        // refundType "退款".
                        helper.setText(R.id.tag, "退款")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v ->
                            if (deleteListener != null) {
                                // The refundable amount is computed at click time from the
                                // constructor list and the current adapterPosition. isLast is
                                // passed into the listener parameter named first.
                                deleteListener!!.onItemRefound("${data[helper.adapterPosition].orderGoodsId}", item,"${item.qq}","${item.phone}","退款",isLast,getRefoundBalanceAmount(list,helper.adapterPosition,isLast))
                            }
                        }
                    }
                }
                "2" -> when (item.refundState) {
                    "2" -> {
                        helper.setText(R.id.tag, "退款成功")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "1" -> {
                        helper.setText(R.id.tag, "退款中")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "3" -> {
                        helper.setText(R.id.tag, "退款失败")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone,"payType" to item.payType)
                        }
                    }
                    else -> {
                        // Same as the status "1" branch except that refundType is "退货".
                        helper.setText(R.id.tag, "退款")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v ->
                            if (deleteListener != null) {
                                deleteListener!!.onItemRefound("${data[helper.adapterPosition].orderGoodsId}", item,"${item.qq}","${item.phone}","退货",isLast,getRefoundBalanceAmount(list,helper.adapterPosition,isLast))
                            }
                        }
                    }
                }
                else -> when (item.refundState) {
                    "2" -> {
                        helper.setText(R.id.tag, "退款成功")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "1" -> {
                        helper.setText(R.id.tag, "退款中")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone)
                        }
                    }
                    "3" -> {
                        helper.setText(R.id.tag, "退款失败")
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber() + " X " + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.pink_money_color))
                        helper.getView<TextView>(R.id.tag).setOnClickListener { v -> mContext!!.startActivity<ReFoundDetailActivity>("orderGoodsId" to "${data[helper.adapterPosition].orderGoodsId}",
                                "qq" to item.qq,"phone" to item.phone,"payType" to item.payType)
                        }
                    }
                    else -> {
                        // Other order statuses with no refund state show a plain price and the
                        // count in the default color. No tag click listener is set in this branch.
                        helper.setText(R.id.price, "¥" + item.goodsPrice?.getTranslatToNumber())
                        helper.setText(R.id.tag, "X" + item.goodsNum)
                        helper.getView<TextView>(R.id.tag).setTextColor(mContext.resources.getColor(R.color.sort_default_color))
                    }
                }
            }
        }
    }

    /**
     * Returns the amount the line at position may refund. It is the line's price times count minus
     * its tokenAmount, plus freight when isLast, capped by the list's canRefundBalanceAmount. The
     * result is formatted by Double.toString (for example "15.0"), except for the literal "0" in
     * the multi-line case.
     */
    private fun getRefoundBalanceAmount(list: List<UserOrderGoodsList>, position:Int, isLast:Boolean):String{
        val balanceAmount = (list[0].canRefundBalanceAmount ?: "0").toDouble()
        if (list.size>1){
            for (item in list) {
                val goodsPrice = item.goodsPrice ?: "0"
                var tempPrice = goodsPrice.toDouble()
                val goodsNum = item.goodsNum ?: "1"
                var tempNum = goodsNum.toDouble()
                tempPrice = Arith.mul(tempPrice,tempNum)
                val deductibleBalance = item.tokenAmount ?: "0"
                val tempBalance = deductibleBalance.toDouble()
                if (item.refundState=="1" || item.refundState=="2") {
                    val restbalance = Arith.sub(tempPrice,tempBalance)
                }
            }
            // With several lines, a ceiling of zero or less short-circuits to "0" without reading
            // the line at position.
            return if (balanceAmount<=0){
                "0"
            }else{
                //本订单能退的最多可退金额
                val deductibleBalance = list[position].tokenAmount ?: "0"
                val tempBalance = deductibleBalance.toDouble()
                val goodsNum = list[position].goodsNum ?: "1"
                var tempNum = goodsNum.toDouble()
                val goodsPrice = list[position].goodsPrice ?: "0"
                var tempPrice = goodsPrice.toDouble()
                tempPrice = Arith.mul(tempPrice,tempNum)
                // Reading Arith's mul, sub and add as product, difference and sum: price 10, count
                // 2 and tokenAmount 5 give 15.
                val restBalance = Arith.sub(tempPrice,tempBalance)
                // Only the line flagged isLast adds its freight. With freight 3, the example
                // becomes 18.
                if (isLast){
                    val refundFreight = list[position].freight ?: "0"
                    val tempRefundFreight = refundFreight.toDouble()
                    val currentRefundBalance = Arith.add(restBalance,tempRefundFreight)
                    // Keeps the smaller of ceiling and computed amount. A ceiling of 30 against 18
                    // returns "18.0"; a ceiling of 12 returns "12.0".
                    if (balanceAmount>currentRefundBalance){
                        currentRefundBalance.toString()
                    }else{
                        balanceAmount.toString()
                    }
                }else{
                    // Lines that are not last are capped the same way but without freight. A
                    // ceiling of 30 against 15 gives "15.0".
                    if (balanceAmount>restBalance){
                        restBalance.toString()
                    }else{
                        balanceAmount.toString()
                    }
                }
            }
        }else{
            //只有一条普通订单，计算本订单可退余额=单价+运费-抵扣
            val goodsPrice = list[0].goodsPrice ?: "0"
            var tempPrice = goodsPrice.toDouble()
            val goodsNum = list[0].goodsNum ?: "1"
            var tempNum = goodsNum.toDouble()
            tempPrice = Arith.mul(tempPrice,tempNum)
            val deductibleBalance = list[0].tokenAmount ?: "0"
            val tempBalance = deductibleBalance.toDouble()
            val restbalance = Arith.sub(tempPrice,tempBalance)
            // Freight is read at position while price, count and tokenAmount are read from the
            // first line, so both refer to the same line only when position is 0.
            val refundFreight = list[position].freight ?: "0"
            val tempRefundFreight = refundFreight.toDouble()
            val currentRefundBalance = Arith.add(restbalance,tempRefundFreight)
            // Returns the smaller of the ceiling and price times count minus tokenAmount plus
            // freight. For example, 10, 2, 5 and 3 against a ceiling of 30 give "18.0".
            return if (balanceAmount>currentRefundBalance){
                //返回可退余额
                currentRefundBalance.toString()
            }else{
                //所用余额比已退款的还少，就直接返回所用余额
                balanceAmount.toString()
            }
        }
    }

    /**
     * Stays null until setOnItemRefoundListener is called. The refund-click handlers check it each
     * time they run.
     */
    private var deleteListener: OnRefoundClickListener? = null
    //退货接口
    fun setOnItemRefoundListener(listener: OnRefoundClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.deleteListener = listener
    }

    /**
     * Implemented by the screen that hosts this adapter to start a refund for a line that has no
     * refund state yet.
     */
    interface OnRefoundClickListener {
        /**
         * first receives convert's isLast value, and refundType is "退款" or "退货" depending on the
         * order status.
         */
        fun onItemRefound(orderGoodsId: String, item: UserOrderGoodsList, qq:String,phone:String,refundType:String,first:Boolean,refoundBalanceAmount:String)
    }

}
