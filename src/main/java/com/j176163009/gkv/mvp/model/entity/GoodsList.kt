/*
 * Carries three nullable strings and a list of GoodsFirstData, and flattens them into a Parcel and
 * back; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class GoodsList(
    var ts: String? = null,
    var errorCode: String? = null,
    var errorMsg: String? = null,
    var data: List<GoodsFirstData>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ArrayList<GoodsFirstData>().apply {
            // readList fills this new list, and the class loader lets it rebuild the
            // GoodsFirstData items.
            parcel.readList(this, GoodsFirstData::class.java.classLoader)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ts)
        parcel.writeString(errorCode)
        parcel.writeString(errorMsg)
        // Must match the readList call in the Parcel constructor
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<GoodsList> {
        override fun createFromParcel(parcel: Parcel): GoodsList {
            return GoodsList(parcel)
        }

        override fun newArray(size: Int): Array<GoodsList?> {
            return arrayOfNulls(size)
        }
    }

}
