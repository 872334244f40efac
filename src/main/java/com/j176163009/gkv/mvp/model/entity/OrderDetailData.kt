package com.j176163009.gkv.mvp.model.entity

/**
 * This is the same envelope as NoticeListData, but data holds a single OrderDetailDatas object,
 * not a list.
 */
data class OrderDetailData(
        var ts: String,// String(必填) - 时间戳
        var errorCode: String,//String(必填) - 代码<br>200 请求成功
        var errorMsg: String,//String(必填) - 错误信息
        var data: OrderDetailDatas
)
