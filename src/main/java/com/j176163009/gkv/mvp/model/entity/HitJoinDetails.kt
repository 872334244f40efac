/*
 * Holds one participant's profile, rank and vote count, with the vote count kept as a string.
 */
package com.j176163009.gkv.mvp.model.entity

data class HitJoinDetails(
        var userName: String,
        var headUrl: String,
        var mobile: String,
        var rank: String,
        var voteNum: String,
        var headUrlList:List<Any>
)
