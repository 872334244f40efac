/*
 * Groups five string-valued figures, including buy count, amount and supplier share.
 */
package com.j176163009.gkv.mvp.model.entity

data class DXTPay(var new_user:String,//下级新用户
                  var buy_num:String,//购买数量
                  var spread_app:String,
                  var buy_money:String,//购买金额
                  var pay_share:String //供货商分成
)
