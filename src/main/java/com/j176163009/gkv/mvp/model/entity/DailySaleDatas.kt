/*
 * Describes one goods entry: two ids, name, subtitle, image, and price fields.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Prices and limitNum are Strings, so they need parsing before arithmetic.
 */
data class DailySaleDatas(var id:Int, 
                          var goodsId:Int,
                          var goodsName:String,
                          var goodsSubtitle:String,
                          var goodsImg:String,
                          var goodsPrice:String,
                          var specialPrice:String,
                          var limitNum:String
                          )
