/*
 * Groups a banner image, title, type fields, jump value and two flags.
 */
package com.j176163009.gkv.mvp.model.entity

data class Platform(
    var secondType:String,
    var bannerImg: String,
    var type: String,
    var jumpVal: String,
    var title: String,
    var isLogin: Boolean,
    var isShare: Boolean)
