/*
 * Holds one item for an order exchange confirmation (address, token amounts, store details,
 * delivery options and one goods spec with count and price) and lets it travel between Android
 * components as a Parcel. writeToParcel flattens the fields in a fixed sequence, the Parcel
 * constructor reads them back in that same sequence, and CREATOR is the entry point the platform
 * uses to rebuild instances.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderExchangeEasureListData(
    //地址
    var addressInfo: AddressInfo?,
    //共享豆
    var userTokenAmount: String?,
    //申请（预计）共享豆
    var tokenAmount: String?,
    //商店id
    var storeId: Int,
    //商店类型
    var storeType: String?,
    //商店名称
    var storeName: String?,
    //商店头像
    var headImg: String?,
    //配送方式列表
    var deliveryTypeList: MutableList<String>?,
    //商品goodsId
    var goodsId: Int?,
    //商品specId
    var specId: Int?,
    //商品图片
    var goodsImg: String?,
    //商品名称
    var goodsName: String?,
    //商品描述
    var goodsSubtitle: String?,
    //商品规格名
    var specKeyName: String?,
    //商品规格id
    var specKey: String?,
    //商品数量
    var goodsNum: String?,
    //商品价格
    var goodsPrice: String?

) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly: adding, removing or reordering a field on one side
     * only shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AddressInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested AddressInfo is written with its class name so the constructor can rebuild it;
        // a null address is written as null and read back as null.
        parcel.writeParcelable(addressInfo, flags)
        parcel.writeString(userTokenAmount)
        parcel.writeString(tokenAmount)
        // storeId is a non-null Int, so it uses the raw writeInt that the constructor's readInt
        // expects.
        parcel.writeInt(storeId)
        parcel.writeString(storeType)
        parcel.writeString(storeName)
        parcel.writeString(headImg)
        // Pairs with createStringArrayList; a null list is read back as null.
        parcel.writeStringList(deliveryTypeList)
        // writeValue tags the value's type, so a null goodsId or specId survives the round trip
        // instead of turning into 0.
        parcel.writeValue(goodsId)
        parcel.writeValue(specId)
        parcel.writeString(goodsImg)
        parcel.writeString(goodsName)
        parcel.writeString(goodsSubtitle)
        parcel.writeString(specKeyName)
        parcel.writeString(specKey)
        parcel.writeString(goodsNum)
        parcel.writeString(goodsPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<OrderExchangeEasureListData> {
        override fun createFromParcel(parcel: Parcel): OrderExchangeEasureListData {
            return OrderExchangeEasureListData(parcel)
        }

        override fun newArray(size: Int): Array<OrderExchangeEasureListData?> {
            return arrayOfNulls(size)
        }
    }
}
