/*
 * Carries one store's order details, including its goods list, across Android Parcel boundaries.
 * The secondary constructor reads fields in the exact order writeToParcel writes them, and CREATOR
 * rebuilds instances for the framework.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class StoreOrderList(
    var storeId: Int,
    var storeType: String?,
    var storeName: String?,
    var headImg: String?,
    var freight: String?,
    var weight: String?,
    var tokenAmount: String?,
    var subtotal: String?,
    var deliveryTypeList: List<String>?,
    var freeFreightLine: String?,
    var shareDiscountAmount: String?,
    var orderGoodsList: List<OrderGoodsList>?
) : Parcelable {
    /**
     * Reads must match writeToParcel's order field by field, because reordering either side shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(OrderGoodsList)
    ) {
    }

    /**
     * Null strings and lists are written as null markers, so the nullable properties come back as
     * null after reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(storeId)
        parcel.writeString(storeType)
        parcel.writeString(storeName)
        parcel.writeString(headImg)
        parcel.writeString(freight)
        parcel.writeString(weight)
        parcel.writeString(tokenAmount)
        parcel.writeString(subtotal)
        parcel.writeStringList(deliveryTypeList)
        parcel.writeString(freeFreightLine)
        parcel.writeString(shareDiscountAmount)
        parcel.writeTypedList(orderGoodsList)
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreOrderList> {
        override fun createFromParcel(parcel: Parcel): StoreOrderList {
            return StoreOrderList(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<StoreOrderList?> {
            return arrayOfNulls(size)
        }
    }
}
