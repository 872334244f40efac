/*
 * Bundles ts, an error code and message with a list of SpikeTime.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpikeTimeData(
         var ts: String ,
         var errorCode: String ,
         var errorMsg: String,
         var data: List<SpikeTime>
)
