/*
 * Response envelope with a timestamp, error code and message, plus order entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class UserOrderInfoData(var ts: String, var errorCode: String, var errorMsg: String, var data: MutableList<UserOrderInfoListData>)
