/*
 * Holds one refund record, with amounts, times and status all kept as mutable Strings, so any
 * parsing or formatting is left to the code that reads it.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * As a data class, equals and copy cover all eleven non-null fields.
 */
data class RefundData(
    /**
     * 状态
     */
    var state: String,
    /**
     * 审核时间（剩余）
     */
    var countDownTime: String,
    /**
     * 商品图片
     */
    var goodsImg: String,
    /**
     * 产品名称
     */
    var goodsName: String,
    /**
     * 退款原因
     */
    var refundReason: String,
    /**
     * 退款金额
     */
    var refundAmount: String,
    /**
     * 申请时间
     */
    var applyAt: String,
    /**
     * 退款编号
     */
    var refundNo: String,
    /**
     * 拒绝理由
     */
    var rejectReason: String,
    /**
     * 退款方式
     */
    var refundType: String,
    /**
     * 退款到余额的金额
     */
    var balanceRefundAmount: String
) {
}
