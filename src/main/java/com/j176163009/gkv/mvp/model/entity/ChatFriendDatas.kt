/*
 * Represents one friend entry that can be found by name in a search, compared with a name by head
 * character, and carried through a Parcel.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.j176163009.gkv.mvp.view.widget.fakesearchview.SearchItem
import com.j176163009.gkv.mvp.view.widget.sidebar.Utils
import java.util.Locale

data class ChatFriendDatas(var friendsUid:Int,var userName:String,var hearUrl:String
,var headLetter:String):Parcelable,SearchItem, Comparable<String>{
    /**
     * Case-insensitive substring test of userName against the constraint using Locale.US; an empty
     * userName never matches.
     */
    override fun match(constraint: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(userName)) {
            false
        } else userName.lowercase(Locale.US)
                .contains(constraint.toString().lowercase(Locale.US))
    }

    /**
     * An empty headLetter gives 0; otherwise compares the other name's head character with
     * headLetter_2, so head 'B' against other 'C' returns -1 and equal heads return 0.
     */
    override fun compareTo(other: String): Int {
        val otherHead = Utils.getHeadChar(other)
        if (headLetter == "") {
            return if (headLetter == "") 0 else -1
        }

        return if (headLetter == "") {
            1
        } else if (otherHead > headLetter_2) {
            -1
        } else if (otherHead == headLetter_2) {
            0
        } else {
            1
        }
    }

    /**
     * Recomputed from userName on every access; throws if getHeadChar gives null.
     */
    val headLetter_2: Char
        get() = Utils.getHeadChar(userName)!!

    /**
     * Reads the int and then three strings in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().toString(), parcel.readString().toString(),
            parcel.readString().toString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(friendsUid)
        parcel.writeString(userName)
        parcel.writeString(hearUrl)
        parcel.writeString(headLetter ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatFriendDatas> {
        override fun createFromParcel(parcel: Parcel): ChatFriendDatas {
            return ChatFriendDatas(parcel)
        }

        override fun newArray(size: Int): Array<ChatFriendDatas?> {
            return arrayOfNulls(size)
        }
    }
}
