/*
 * Groups a payment response object with its signature and signature type.
 */
package com.j176163009.gkv.mvp.model.entity

data class PayResultData(var alipay_trade_app_pay_response: AlipayData,
                         var sign: String,
                         var sign_type: String)
