/*
 * Wraps a mutable list of StoreClassfyData entries with a ts string and error fields.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreClassfy(var ts: String,
                        var errorCode: String,
                        var errorMsg: String,
                        var data: MutableList<StoreClassfyData>)
