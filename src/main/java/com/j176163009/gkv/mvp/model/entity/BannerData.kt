/*
 * Holds a response's ts, errorCode and errorMsg strings with a Banners payload; equality is
 * identity.
 */
package com.j176163009.gkv.mvp.model.entity

class BannerData(
        var ts: String,
        var errorCode: String,
        var errorMsg: String,
        var data: Banners
)
