/*
 * Has the same ts, error code and message fields as SpikeTimeData, but its list holds
 * SpikeTimeList entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpikeTimeListData(
         var ts: String ,
         var errorCode: String ,
         var errorMsg: String,
         var data: List<SpikeTimeList>
)
