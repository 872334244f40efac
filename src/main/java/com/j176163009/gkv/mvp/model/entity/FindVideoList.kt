/*
 * Video item as parsed from the server, plus two flags the client sets. The like property is a
 * second name for isLike, so reading or writing either one changes the same field.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One video of a feed, a user's works or drafts. Parcelable so whole lists can be handed to the
 * video detail screen; isShow and isChoose are set by the draft screen, not by the server.
 */
@Parcelize
data class FindVideoList(
    var id: Int,
    var uid: Int,
    var goodsId: Int,
    var url: String?,
    var title: String?,
    var userName: String?,
    var headUrl: String?,
    var commentNum: Int,
    var likeNum: Int,
    var viewNum: Int,
    var totalNum: Int,
    var duration: String?,
    var isFollow: Boolean,
    var isLike: Boolean,
    var isShow: Boolean,
    var isChoose: Boolean
) : Parcelable {

    // The feed screens set the like flag under this name.
    var like: Boolean
        get() = isLike
        /**
         * The JVM setter is renamed because setLike would clash with the setter Kotlin generates
         * for isLike.
         */
        @JvmName("setLikeFlag") set(value) {
            isLike = value
        }
}
