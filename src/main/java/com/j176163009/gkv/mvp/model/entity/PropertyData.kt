package com.j176163009.gkv.mvp.model.entity

/**
 * Function 商品规格数据
 */
data class PropertyData(var id:Int, var name:String, var propertyValList:List<PropertyVal>)
