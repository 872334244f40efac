/*
 * Holds one ordered goods line (ids, status, contact, pricing and refund fields) and makes it
 * Parcelable so it can be written to and rebuilt from a Parcel. The secondary constructor reads
 * values back in the same order that writeToParcel writes them: two ints, then sixteen strings.
 * The CREATOR companion sends createFromParcel into that constructor.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class UserOrderGoodsList(
        var orderGoodsId: Int,
        var goodsId: Int,
        var orderStatus: String?,
        var orderType: String?,
        var phone: String?,
        var qq: String?,
        var payTokenAmount: String?,
        var goodsImg: String?,
        var goodsName: String?,
        var specName: String?,
        var givingToken: String?,
        var goodsPrice: String?,
        var goodsNum: String?,
        var tokenAmount: String?,
        var refundState: String?,
        var freight: String?,
        var payType: String?,
        var canRefundBalanceAmount: String?) : Parcelable {
    /**
     * The read order must match writeToParcel field by field, because adding or reordering a
     * property on one side only shifts every later value. Nulls read back by readString fit the
     * nullable String properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Writes orderGoodsId first and canRefundBalanceAmount last, and flags is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(orderGoodsId)
        parcel.writeInt(goodsId)
        parcel.writeString(orderStatus)
        parcel.writeString(orderType)
        parcel.writeString(phone)
        parcel.writeString(qq)
        parcel.writeString(payTokenAmount)
        parcel.writeString(goodsImg)
        parcel.writeString(goodsName)
        parcel.writeString(specName)
        parcel.writeString(givingToken)
        parcel.writeString(goodsPrice)
        parcel.writeString(goodsNum)
        parcel.writeString(tokenAmount)
        parcel.writeString(refundState)
        parcel.writeString(freight)
        parcel.writeString(payType)
        parcel.writeString(canRefundBalanceAmount)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is the field the Android framework looks up when it unparcels this type.
     */
    companion object CREATOR : Parcelable.Creator<UserOrderGoodsList> {
        override fun createFromParcel(parcel: Parcel): UserOrderGoodsList {
            return UserOrderGoodsList(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserOrderGoodsList?> {
            return arrayOfNulls(size)
        }
    }
}
