/*
 * Groups province, city, district and address strings, express and goods details, and a state
 * string, along with a non-nullable list of UserExpressList entries; TrackLogisData carries one of
 * these in its data field.
 */
package com.j176163009.gkv.mvp.model.entity

data class TrackLogisDatas(
        var province: String,
        var city: String,
        var district: String,
        var address: String,
        var expressNum: String,
        var expressName: String,
        var expressImg: String,
        var expressMobile: String,
        var goodsImg: String,
        var goodsName: String,
        var goodsId: String,
        var state: String,
        var userExpressList: List<UserExpressList>
)
