/*
 * Holds one notice category row: title, icon, date, unread count and two flags.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * The field `val` needs backticks because val is a Kotlin keyword.
 */
data class  NoticeData(
        var category: String,//": "-101",
        var title: String,// : "推荐给你&nbsp;&nbsp;&nbsp;",
        var `val`: String,// : "2",
        var icon: String,
        var date: String,// : "2019.10.23",
        var noReadNum: String,// : "21",
        val jumpVal: String,// String 跳转路径，<br>分享助手/通知消息：为空<br>
        val isShield: Boolean,
        val isDisturb: Boolean

)
