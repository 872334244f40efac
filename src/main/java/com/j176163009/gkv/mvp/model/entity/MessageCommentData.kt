/*
 * Uses the same ts, errorCode and errorMsg fields as MerchantInformationData, but its data holds a
 * list of MessageCommentDatas instead of one object.
 */
package com.j176163009.gkv.mvp.model.entity

data class MessageCommentData(var ts: String,
                              var errorCode: String,
                              var errorMsg: String,
                              var data: List<MessageCommentDatas>)
