package com.j176163009.gkv.mvp.model.entity

/**
 * Function 商品规格值数据
 */
data class PropertyVal(var id:Int, var proId:Int, var `val`:String, var isStock:Boolean) {
}
