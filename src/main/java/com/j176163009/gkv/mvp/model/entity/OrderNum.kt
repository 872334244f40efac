/*
 * Wraps an OrderNums payload with ts, errorCode and errorMsg strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class OrderNum(var ts:String,
                    var errorCode:String,
                    var errorMsg:String,
                    var data:OrderNums)
