/*
 * Carries one order line's goods, spec, price and delivery fields and makes it Parcelable so it
 * can be passed between Android components. The secondary constructor and writeToParcel must keep
 * the same field order and read/write types, because a Parcel is read back in sequence with no
 * field names. CREATOR connects the two by calling that constructor.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderGoodsList(
        var goodsId:Int?,
        var specId:Int?,
        var goodsImg:String?,
        var goodsName:String?,
        var goodsSubtitle:String?,
        var specKeyName:String?,
        var specKey:String?,
        var goodsNum:String?,
        var goodsPrice:String?,
        var deliveryType:String?,
        var serviceRate:String?,
        var givingToken:String?,
        var activityType:String?,
        var childTag: String? = "",
        var type: Int = 0) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. goodsId and specId always
     * come back as non-null Ints, even though the properties are nullable.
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
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The !! throws NullPointerException when goodsId or specId is null, so both must be set
        // before parceling.
        parcel.writeInt(goodsId!!)
        parcel.writeInt(specId!!)
        parcel.writeString(goodsImg)
        parcel.writeString(goodsName)
        parcel.writeString(goodsSubtitle)
        parcel.writeString(specKeyName)
        parcel.writeString(specKey)
        parcel.writeString(goodsNum)
        parcel.writeString(goodsPrice)
        parcel.writeString(deliveryType)
        parcel.writeString(serviceRate)
        parcel.writeString(givingToken)
        parcel.writeString(activityType)
        parcel.writeString(childTag)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderGoodsList> {
        override fun createFromParcel(parcel: Parcel): OrderGoodsList {
            return OrderGoodsList(parcel)
        }

        override fun newArray(size: Int): Array<OrderGoodsList?> {
            return arrayOfNulls(size)
        }
    }

}
