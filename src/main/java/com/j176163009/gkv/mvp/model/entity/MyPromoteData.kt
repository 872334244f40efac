package com.j176163009.gkv.mvp.model.entity

//我的推广页
data class MyPromoteData(
    var ts:String,
    var errorCode:String,
    var errorMsg:String,
    var data: List<MyPromoteListData>
)
