/*
 * Pairs a timestamp, error code and message with a list of DailySaleDatas entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class DailySaleData(var ts:String,
                         var errorCode:String,
                         var errorMsg:String,
                         var data:List<DailySaleDatas>
                         )
