/*
 * Carries an order id and its goods comments between Android components by implementing
 * Parcelable; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class CommitCommentData(
    var orderId: Int,
    var commentGoodsList: List<CommentGoodsList>?
) : Parcelable {
    /**
     * Reads orderId first, then the typed list, mirroring writeToParcel; a null list written there
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(CommentGoodsList)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(orderId)
        parcel.writeTypedList(commentGoodsList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<CommitCommentData> {
        override fun createFromParcel(parcel: Parcel): CommitCommentData {
            return CommitCommentData(parcel)
        }

        override fun newArray(size: Int): Array<CommitCommentData?> {
            return arrayOfNulls(size)
        }
    }
}
