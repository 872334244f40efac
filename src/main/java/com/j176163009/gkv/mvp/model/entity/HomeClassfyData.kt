package com.j176163009.gkv.mvp.model.entity

/**
 * description 首页分类数据封装
 */
class HomeClassfyData (
    var  title: String,
    var  pic:Int
)
