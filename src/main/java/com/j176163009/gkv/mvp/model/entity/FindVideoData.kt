/*
 * Parcelable reply that carries ts, errorCode and errorMsg beside a mutable list of FindVideoList
 * items; @Parcelize generates the parceling code.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FindVideoData(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: MutableList<FindVideoList>
) : Parcelable
