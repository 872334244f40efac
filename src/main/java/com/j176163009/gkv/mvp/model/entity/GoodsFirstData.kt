/*
 * Top-level goods category that can be passed through Android Parcels. The parcel constructor
 * reads fields in the order writeToParcel writes them: id, title, pic, pid, state, ord, then
 * children. Changing either side means changing the other to match. CREATOR rebuilds instances
 * through that constructor.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class GoodsFirstData(
        var id: Int,
        var title: String? = null,
        var pic: String? = null,
        var pid: Int,
        var state: Int,
        var ord: Int,
        var children: MutableList<SecondGoodsData>
) : Parcelable {
    /**
     * title and pic can come back null, since readString returns null for a written null. The
     * children list is filled in place by readList into a new ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            ArrayList<SecondGoodsData>().apply { parcel.readList(this, SecondGoodsData::class.java.classLoader) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(pic)
        parcel.writeInt(pid)
        parcel.writeInt(state)
        parcel.writeInt(ord)
        // Written with writeList so it matches the readList in the parcel constructor
        parcel.writeList(children)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsFirstData> {
        override fun createFromParcel(parcel: Parcel): GoodsFirstData {
            return GoodsFirstData(parcel)
        }

        override fun newArray(size: Int): Array<GoodsFirstData?> {
            return arrayOfNulls(size)
        }
    }
}
