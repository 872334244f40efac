package com.j176163009.gkv.mvp.model.entity

//推荐商家信息表
data class RecommdMerchantData(
    var ts:String,
    var errorCode:String,
    var errorMsg:String,
    var data:List<RecommdMerchantDataList>
)
