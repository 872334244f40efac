/*
 * Mutable data holder for one list entry, with rank and vote count kept as strings, not numbers.
 */
package com.j176163009.gkv.mvp.model.entity

data class HitJoinDetailsList (
    var id: String,
    var userName: String,
    var headUrl: String,
    var mobile: String,
    var rank: String,
    var voteNum: String,
    var isVote: Boolean,
    var headUrlList: List<String>
)
