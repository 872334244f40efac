/*
 * Holds one category entry's fields and flattens them to and from an Android Parcel so the entry
 * can be passed between components.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 操作说明：商品列表左边三级分类
 */

data class ThirdGoodsData(var id:Int,
                          var title: String?=null,
                          var pic:String?=null,
                          var pid:Int,
                          var state:Int,
                          var ord:Int): Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. Nullable strings come back as
     * null, and swapping any two reads would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(pic)
        parcel.writeInt(pid)
        parcel.writeInt(state)
        parcel.writeInt(ord)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, because Android finds the Parcelable creator through a static field
     * with that name.
     */
    companion object CREATOR : Parcelable.Creator<ThirdGoodsData> {
        override fun createFromParcel(parcel: Parcel): ThirdGoodsData {
            return ThirdGoodsData(parcel)
        }

        override fun newArray(size: Int): Array<ThirdGoodsData?> {
            return arrayOfNulls(size)
        }
    }
}
