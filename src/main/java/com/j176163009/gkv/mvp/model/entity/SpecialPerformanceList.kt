/*
 * One performance entry: image, name and integer id, plus its nested SpecialApplyList items.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpecialPerformanceList(
        var activityImg: String,
        var name: String,
        var id: Int,
        var specialApplyList: List<SpecialApplyList>
)
