/*
 * Second-level category entity that implements Parcelable, so Android can write it field by field
 * into a Parcel and rebuild it from one. The read order must mirror the write order exactly.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Describe:二级分类实体
 */
data class SecondGoodsData(
    var id: Int,
    var title: String?=null,
    var pic: String?=null,
    var pid: Int,
    var state: Int,
    var ord: Int,
    var children: List<ThirdGoodsData>? = null
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Children are read into a new
     * mutable list, so the rebuilt object never holds a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<ThirdGoodsData>().apply { parcel.readList(this, ThirdGoodsData::class.java.classLoader) }) {
    }

    /**
     * This field order is the parcel layout. Reordering, adding or removing a field needs the same
     * change in the Parcel constructor, or the read values shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(pic)
        parcel.writeInt(pid)
        parcel.writeInt(state)
        parcel.writeInt(ord)
        parcel.writeList(children)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondGoodsData> {
        override fun createFromParcel(parcel: Parcel): SecondGoodsData {
            return SecondGoodsData(parcel)
        }

        override fun newArray(size: Int): Array<SecondGoodsData?> {
            return arrayOfNulls(size)
        }
    }

}
