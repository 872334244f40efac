/*
 * Groups a list of GoodList entries under the category named by cateId and cateName.
 */
package com.j176163009.gkv.mvp.model.entity

data class TopHomeDatas (
        var cateId: String,
        var cateName: String,
        var goodsList: List<GoodList>
)
