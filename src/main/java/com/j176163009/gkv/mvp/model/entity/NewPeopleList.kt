package com.j176163009.gkv.mvp.model.entity

/**
 * The new-user activity: its banner image and the goods on offer.
 */
data class NewPeopleList(
    var activityImg: String,
    var newExclusiveApplyList: List<NewExclusiveApplyList>
)
