/*
 * Defines the callbacks from order-list rows to their host: delete, track, contact, select,
 * cancel, pay, confirm receipt and review. Each callback passes the identifiers or amounts the
 * host needs to act on that order.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsInfoList

// 删除点击监听
interface OnDeleteClickListener {
    // 条目删除点击
    fun onItemDelete(position: Int, orderId: Int)

    /**
     * Takes its argument as a String, unlike the Int positions of the other callbacks.
     */
    fun onItemTrack(position: String)

    // 联系
    fun onItemContact(qq: String, mobile: String)

    // 选中
    fun onItemCheck(position: Int, isChoose: Boolean)

    //取消订单
    fun onItemcancel(position: Int, orderId: Int)

    //立即支付
    fun onItemPay(orderId: String, payableAmount: String, tokenAmount: String, orderType: String, payTokenAmount:String)

    //确认收货
    fun onItemEnsureReceive(orderId:Int)

    /**
     * Passes the row position together with that order's goods list.
     */
    fun onCommend(position: Int, data: List<UserOrderGoodsInfoList>)

}
