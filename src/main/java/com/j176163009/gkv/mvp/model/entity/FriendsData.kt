/*
 * Holds a friend's name, selection flag and head letter, and orders a friend against another name
 * string by comparing head characters. The sort key comes from userName through Utils.getHeadChar,
 * not from the stored headLetter.
 */
package com.j176163009.gkv.mvp.model.entity

import com.j176163009.gkv.mvp.view.widget.sidebar.Utils

class FriendsData(var userName: String, var isSelect: Boolean, var headLetter: String) : Comparable<String> {

    val headLetterChar: Char
        get() = Utils.getHeadChar(userName)

    /**
     * An empty headLetter gives 0. Otherwise it returns -1 when the other string's head char is
     * greater than this friend's, 0 when they are equal, and 1 when it is smaller.
     */
    override fun compareTo(other: String): Int {

        val otherHeadChar = Utils.getHeadChar(other)

        val result: Int

        if (headLetter == "") {

            result = if (this.headLetter != "") {

                -1

            } else {

                0

            }

        } else if (this.headLetter == "") {

            result = 1
        }

        else{

            if (otherHeadChar > headLetterChar) {

                result = -1

            } else if (otherHeadChar == headLetterChar) {

                result = 0

            } else {

                result = 1

            }
        }


        return result
    }
}
