/*
 * Holds a followed user's id, name, avatar URL, signature, recent flag and head letter. It matches
 * the user against search text by name, orders the user against a string by head character, and
 * passes it between components as a Parcelable through the constructor and CREATOR pair.
 */
package com.j176163009.gkv.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.j176163009.gkv.mvp.view.widget.fakesearchview.SearchItem
import com.j176163009.gkv.mvp.view.widget.sidebar.Utils

import java.util.Locale

data class AtFriends(
    var followedUid: Int,
    var userName: String,
    var headUrl: String,
    var signature: String,
    var isRecent: Boolean,
    var headLetter: String
) : Comparable<String>, SearchItem, Parcelable {
    /**
     * Reads must keep the exact order writeToParcel writes: an int, three strings, a byte for
     * isRecent, then headLetter.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString().toString()
    ) {
    }

    override fun match(constraint: CharSequence?): Boolean {
        // Case-insensitive substring test under Locale.US; an empty userName never matches,
        // whatever the constraint is.
        return !TextUtils.isEmpty(userName) && userName.toLowerCase(Locale.US).contains(constraint.toString().toLowerCase(Locale.US), false)
    }

    /**
     * Returns 0 whenever the headLetter field is empty. Otherwise it compares Utils.getHeadChar of
     * userName with that of other: if those give 'A' and 'B', the result is -1.
     */
    override fun compareTo(other: String): Int {
        val otherHeadChar = Utils.getHeadChar(other)
        return if (headLetter == "") {
            if (headLetter != "") -1 else 0
        } else {
            if(headLetter == ""){
                1;
            }else if (otherHeadChar > getHeadLetter())
                -1
            else if (otherHeadChar == getHeadLetter()) 0 else 1
        }
    }

    fun getHeadLetter(): Char {
        return Utils.getHeadChar(userName)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(followedUid)
        parcel.writeString(userName ?: "")
        parcel.writeString(headUrl ?: "")
        parcel.writeString(signature ?: "")
        // The Boolean is stored as a byte, 1 or 0, which the constructor maps back with != 0.
        parcel.writeByte(if (isRecent) 1 else 0)
        parcel.writeString(headLetter ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AtFriends> {
        override fun createFromParcel(parcel: Parcel): AtFriends {
            return AtFriends(parcel)
        }

        override fun newArray(size: Int): Array<AtFriends?> {
            return arrayOfNulls(size)
        }
    }

}
