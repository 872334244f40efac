package com.j176163009.gkv.mvp.model.entity

/**
 *  提现界面 提现方式item实体类
 *
 */
data class WithdrawalDatas(var type: String, var `val`: String, var msg: String)
