/*
 * Pairs a title with an Int-to-Boolean map and child payment entries.
 */
package com.j176163009.gkv.mvp.model.entity

data class PayTitleData(
        var title: String, // 标题
        var titleMap: Map<Int, Boolean>,
        var childDatas: List<ChildPayData>)
