package com.j176163009.gkv.mvp.model.entity

/**
 * 列表数据
 */
data class EnterListData(var ts: String,
                         var data: MutableList<MoveInData>,
                         var errorCode: String,
                         var errorMsg: String
)
