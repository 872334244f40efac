/*
 * Holds one income type string with its detail and trading-type string lists.
 */
package com.j176163009.gkv.mvp.model.entity

data class DXTIncomeDatas (var type:String,var dxtDetailList:List<String>,var dxtTradingTypeEnumList:List<String>,var dxtDetailEnum:String)
