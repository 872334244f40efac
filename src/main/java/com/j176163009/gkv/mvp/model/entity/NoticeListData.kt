package com.j176163009.gkv.mvp.model.entity

/**
 * The list comes in data. The errorCode is a string, so a success check compares it with "200",
 * not the number.
 */
data class NoticeListData(
        var ts: String,// String(必填) - 时间戳
        var errorCode: String,// String(必填) - 代码<br>200 请求成功
        var errorMsg: String,// String(必填) - 错误信息
        var data: List<NoticeData>
)
