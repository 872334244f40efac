/*
 * Holds four non-null Int counters, one per wait-prefixed order stage.
 */
package com.j176163009.gkv.mvp.model.entity

data class OrderNums(var waitPay:Int,
                     var waitSend:Int,
                     var waitReceipt:Int,
                     var waitComment:Int)
