/*
 * Carries one buyer's review of one ordered goods item and lets it pass between Android components
 * as a Parcel. writeToParcel writes the ten fields in declaration order, the Parcel constructor
 * reads them back in that same order, and CREATOR rebuilds instances through that constructor, so
 * both sides must change together.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

//商品评价
data class CommentGoodsList(
        var orderGoodsId: Int,//订单商品ID

        var goodsId: Int,//商品ID

        var orderId: Int,//订单ID

        var content: String?,//评价内容

        var isAnonymous: Boolean,//是否匿名

        var result: String?,//评价等级

        var imgList: MutableList<String>?,//评论图片

        var desMatch: String?,//描述相符

        var logiService: String?,//物流服务

        var serviceAttitude: String?//服务态度
) : Parcelable {
        /**
         * The reads must match writeToParcel's order exactly, because a shifted read would put the
         * wrong value in every later field.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readByte() != 0.toByte(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(orderGoodsId)
                parcel.writeInt(goodsId)
                parcel.writeInt(orderId)
                parcel.writeString(content)
                // The Boolean is stored as one byte: true writes 1, and on reading any nonzero
                // byte gives true.
                parcel.writeByte(if (isAnonymous) 1 else 0)
                parcel.writeString(result)
                // A null imgList comes back as null from createStringArrayList, so code reading it
                // must still check for null.
                parcel.writeStringList(imgList)
                parcel.writeString(desMatch)
                parcel.writeString(logiService)
                parcel.writeString(serviceAttitude)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<CommentGoodsList> {
                override fun createFromParcel(parcel: Parcel): CommentGoodsList {
                        return CommentGoodsList(parcel)
                }

                override fun newArray(size: Int): Array<CommentGoodsList?> {
                        return arrayOfNulls(size)
                }
        }
}
