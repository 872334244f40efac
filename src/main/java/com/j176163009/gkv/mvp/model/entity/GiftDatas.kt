/*
 * One gift entry: picture, reward token amount, and a selection flag defaulting to false.
 */
package com.j176163009.gkv.mvp.model.entity

data class GiftDatas(
    var pic: String,
    var rewardToken: Double,
    var isSelected: Boolean = false
)
