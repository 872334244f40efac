/*
 * One fan entry; isMutualFollow flags a two-way follow, and createAt stays an unparsed string.
 */
package com.j176163009.gkv.mvp.model.entity

data class MyFansDatas(var uid:Int,var userName:String,var headUrl:String,var signature:String,var isMutualFollow:Boolean,var createAt:String)
